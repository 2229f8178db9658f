package app.bundle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.util.JsonReader;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.FilesPayload;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event.Application.Execution;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform.ObjectParser;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReportParserTest {
    private static Object parse(ObjectParser<?> parser, String json) throws Exception {
        return parser.parse(new JsonReader(new StringReader(json.replace('\'', '"'))));
    }

    private static String missing(ObjectParser<?> parser, String json) {
        return assertThrows(IllegalStateException.class, () -> parse(parser, json)).getMessage();
    }

    @Test
    public void threadParserReadsNameImportanceAndFrames() throws Exception {
        final Execution.Thread thread = (Execution.Thread) parse(FieldDecoder.ATTACHED_DATABASES,
            "{'name':'main','importance':4,'extra':[1],"
            + "'frames':[{'pc':16,'symbol':'run','file':'A.java','offset':2,'importance':4},"
            + "{'pc':32,'symbol':'loop','offset':0,'importance':0}]}");
        assertEquals("main", thread.name);
        assertEquals(4, thread.importance);
        assertEquals(2, thread.frames.size());
        final Execution.Thread.Frame frame = thread.frames.get(0);
        assertEquals(16L, frame.pc);
        assertEquals("run", frame.symbol);
        assertEquals("A.java", frame.file);
        assertEquals(2L, frame.offset);
        assertNull(thread.frames.get(1).file);

        assertEquals("Missing required properties: importance frames",
            missing(FieldDecoder.ATTACHED_DATABASES, "{'name':'x'}"));
        assertEquals("Missing required properties: symbol importance",
            missing(FieldDecoder.ATTACHED_DATABASES, "{'name':'x','importance':0,'frames':[{'pc':1,'offset':0}]}"));
    }

    @Test
    public void fileParserDecodesBase64Contents() throws Exception {
        final FilesPayload.File file =
            (FilesPayload.File) parse(BundleParser.MOVE_TO_NEXT, "{'filename':'logs','contents':'aGk=','x':0}");
        assertEquals("logs", file.filename);
        assertArrayEquals("hi".getBytes(StandardCharsets.UTF_8), file.contents);
        assertEquals("Missing required properties: contents", missing(BundleParser.MOVE_TO_NEXT, "{'filename':'logs'}"));
        assertEquals("Missing required properties: filename contents", missing(BundleParser.MOVE_TO_NEXT, "{}"));
    }
}
