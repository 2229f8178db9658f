package app.bundle;

import android.util.JsonReader;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event.Application.Execution;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;

import java.io.IOException;
import java.util.Objects;

public final class EntryParser implements CrashlyticsReportJsonTransform.ObjectParser
{
    public static final EntryParser FRAME_PARSER = new EntryParser();
    
    @Override
    public Object parse(
        JsonReader     reader
    ) throws IOException {
        reader.beginObject();
        Long pc = null;
        String symbol = null;
        String file = null;
        Long offset = null;
        Integer importance = null;
        while (reader.hasNext()) {
            final String key = reader.nextName();
            switch (key) {
            case "pc":
                pc = reader.nextLong();
                continue;
            case "symbol":
                symbol = reader.nextString();
                Objects.requireNonNull(symbol, "Null symbol");
                continue;
            case "file":
                file = reader.nextString();
                continue;
            case "offset":
                offset = reader.nextLong();
                continue;
            case "importance":
                importance = reader.nextInt();
                continue;
            default:
                reader.skipValue();
            }
        }
        reader.endObject();
        String missing = "";
        if (pc == null) {
            missing = " pc";
        }
        if (symbol == null) {
            missing += " symbol";
        }
        if (offset == null) {
            missing += " offset";
        }
        if (importance == null) {
            missing += " importance";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new Execution.Thread.Frame(pc, symbol, file, offset, importance);
    }
}
