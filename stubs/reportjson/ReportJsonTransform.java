// Stand-in for Crashlytics' CrashlyticsReportJsonTransform (renamed reportjson): report JSON, written and read.
package reportjson;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import encoders.DataEncoder;
import model.ItemList;
import model.Report;

public final class ReportJsonTransform {
    // Writes a report as JSON.
    public static final DataEncoder JSON_ENCODER = value -> {
        final Report report = (Report) value;
        final StringWriter json = new StringWriter();
        try (JsonWriter writer = new JsonWriter(json)) {
            writer.beginObject()
                .name("sdkVersion").value(report.sdkVersion)
                .name("gmpAppId").value(report.gmpAppId)
                .name("platform").value(report.platform)
                .name("installationUuid").value(report.installationUuid)
                .endObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return json.toString();
    };

    private ReportJsonTransform() {}

    public interface ObjectParser<T> {
        T parse(JsonReader reader) throws IOException;
    }

    public static <T> ItemList<T> parseArray(JsonReader reader, ObjectParser<T> parser) throws IOException {
        final List<T> items = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            items.add(parser.parse(reader));
        }
        reader.endArray();
        return new ItemList<>(items);
    }

    // Reads any JSON value: objects as maps, arrays as lists, numbers as doubles.
    public static Object readObject(JsonReader reader) throws IOException {
        switch (reader.peek()) {
        case BEGIN_OBJECT: {
            final Map<String, Object> object = new LinkedHashMap<>();
            reader.beginObject();
            while (reader.hasNext()) {
                final String name = reader.nextName();
                object.put(name, readObject(reader));
            }
            reader.endObject();
            return object;
        }
        case BEGIN_ARRAY: {
            final List<Object> array = new ArrayList<>();
            reader.beginArray();
            while (reader.hasNext()) {
                array.add(readObject(reader));
            }
            reader.endArray();
            return array;
        }
        case NUMBER:
            return reader.nextDouble();
        case BOOLEAN:
            return reader.nextBoolean();
        case NULL:
            reader.nextNull();
            return null;
        default:
            return reader.nextString();
        }
    }

    // Reads a custom attribute {"key": ..., "value": ...}.
    public static Map.Entry<String, String> readEntry(JsonReader reader) {
        try {
            String key = null;
            String value = null;
            reader.beginObject();
            while (reader.hasNext()) {
                final String name = reader.nextName();
                if (name.equals("key")) {
                    key = reader.nextString();
                } else if (name.equals("value")) {
                    value = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            if (key == null || value == null) {
                throw new IllegalStateException("Missing required properties:" + (key == null ? " key" : "")
                    + (value == null ? " value" : ""));
            }
            return new AbstractMap.SimpleImmutableEntry<>(key, value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
