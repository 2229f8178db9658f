package app.bundle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.TransportContext;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseCallbackTest {
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    @After
    public void close() {
        db.close();
    }

    private Object query(Function callback, String sql) {
        try (Cursor cursor = db.rawQuery(sql, null)) {
            return callback.apply(cursor);
        }
    }

    // An in-memory database opened through AndroidX sqlite's framework helper, as Room opens its own.
    private static SupportSQLiteDatabase openSupportDatabase() {
        return new FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
                .callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase database) {}

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase database, int oldVersion, int newVersion) {}
                })
                .build())
            .getWritableDatabase();
    }

    @Test
    public void roomCallbacksRunOnTheDatabase() throws Exception {
        final SupportSQLiteDatabase database = openSupportDatabase();
        new SqlStatementRunner("CREATE TABLE t (v INTEGER)", 0).apply(database);
        new SqlStatementRunner("INSERT INTO t VALUES (7)", 0).apply(database);
        try (Cursor cursor = database.query("SELECT COUNT(*) FROM t")) {
            assertTrue(cursor.moveToFirst());
            assertEquals(1L, cursor.getLong(0));
        }
        assertEquals(true, new BundleParser(0).apply(database));
        assertEquals(false, BundleDecoder.NO_FRAMES_PREDICATE.apply(database));
        assertEquals("main",
            ((List<android.util.Pair<String, String>>) FieldDecoder.ATTACHED_DATABASES.apply(database)).get(0).first);
        assertNull(ArgumentDecoder.EMPTY_ENTRY.apply(database));
        database.close();
    }

    @Test
    public void eventStoreCallbacksReadContextsPendingEventsAndPayloads() {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, extras TEXT)");
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 2, ?)",
            new Object[] {Base64.encodeToString(new byte[] {9, 8}, 0)});
        db.execSQL("INSERT INTO transport_contexts VALUES (2, 'log', 1, NULL)");
        final List<?> contexts = (List<?>) query(ArgumentDecoder.CODEC_ENTRY, "SELECT * FROM transport_contexts ORDER BY _id");
        final TransportContext first = (TransportContext) contexts.get(0);
        assertEquals("cct", first.getBackendName());
        assertEquals(Priority.HIGHEST, first.getPriority());
        assertArrayEquals(new byte[] {9, 8}, first.getExtras());
        assertEquals(Priority.VERY_LOW, ((TransportContext) contexts.get(1)).getPriority());
        assertNull(((TransportContext) contexts.get(1)).getExtras());

        assertEquals(true, query(BundleParser.MOVE_TO_NEXT, "SELECT 1 FROM transport_contexts WHERE backend_name = 'cct'"));
        assertEquals(false, query(BundleParser.MOVE_TO_NEXT, "SELECT 1 FROM transport_contexts WHERE backend_name = 'x'"));

        db.execSQL("CREATE TABLE event_payloads (seq INTEGER, bytes BLOB)");
        db.execSQL("INSERT INTO event_payloads VALUES (1, ?), (2, ?)",
            new Object[] {"ab".getBytes(StandardCharsets.UTF_8), "cd".getBytes(StandardCharsets.UTF_8)});
        assertEquals("abcd", new String((byte[]) query(FieldDecoder.CUE_ENTRY,
            "SELECT bytes FROM event_payloads ORDER BY seq"), StandardCharsets.UTF_8));
    }

    @Test
    public void recordFailureCountsAttemptsAndDropsEventsAtSixteen() {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, num_attempts INTEGER)");
        db.execSQL("INSERT INTO events VALUES (1, 15), (2, 3), (3, 0)");
        new SqlStatementRunner("UPDATE events SET num_attempts = num_attempts + 1 WHERE _id IN (1, 2)", 1).apply(db);
        try (Cursor cursor = db.rawQuery("SELECT _id, num_attempts FROM events ORDER BY _id", null)) {
            assertTrue(cursor.moveToNext());
            assertEquals(2, cursor.getInt(0));
            assertEquals(4, cursor.getInt(1));
            assertTrue(cursor.moveToNext());
            assertEquals(0, cursor.getInt(1));
            assertFalse(cursor.moveToNext());
        }
    }
}
