// Stand-in for Crashlytics' CrashlyticsReportJsonTransform: report JSON, written and read.
package com.google.firebase.crashlytics.internal.model.serialization;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.ImmutableList;
import com.google.firebase.encoders.DataEncoder;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CrashlyticsReportJsonTransform {
    // Writes a report as JSON.
    public static final DataEncoder CRASHLYTICS_REPORT_JSON_ENCODER = new DataEncoder() {
        @Override
        public void encode(Object value, Writer json) throws IOException {
            final CrashlyticsReport report = (CrashlyticsReport) value;
            final JsonWriter writer = new JsonWriter(json);
            writer.beginObject()
                .name("sdkVersion").value(report.sdkVersion)
                .name("gmpAppId").value(report.gmpAppId)
                .name("platform").value(report.platform)
                .name("installationUuid").value(report.installationUuid)
                .endObject();
            writer.flush();
        }

        @Override
        public String encode(Object value) {
            final StringWriter json = new StringWriter();
            try {
                encode(value, json);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return json.toString();
        }
    };

    private CrashlyticsReportJsonTransform() {}

    public interface ObjectParser<T> {
        T parse(JsonReader reader) throws IOException;
    }

    public static <T> ImmutableList<T> parseArray(JsonReader reader, ObjectParser<T> parser) throws IOException {
        final List<T> items = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            items.add(parser.parse(reader));
        }
        reader.endArray();
        return new ImmutableList<>(items);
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
    public static Map.Entry<String, String> parseCustomAttribute(JsonReader reader) {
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
