package com.raltatia.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import loopback.ExportUploadHandler;
import loopback.LoopbackServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The SDK's database jobs: connection insert and read-back, export to the stand-in server, failed upload, repair. */
@RunWith(RobolectricTestRunner.class)
public class TUDataExportTest {

    private Context context;
    private LoopbackServer server;
    private final ExportUploadHandler uploads = new ExportUploadHandler();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // a test is a new process for the broadcast manager, which holds the application
        ReflectionHelpers.setStaticField(TUBroadcastManager.class, "mInstance", null);
        TNAT_SDK_Helper.stop(false, false, false, true);
        TNAT_SDK_Logger.setIsShutdown(false);
        TNAT_INTERNAL_Globals.setDbInstance(null);
        TNAT_INTERNAL_Globals.setReadDB(null);
        TNAT_DB_Helper.releaseDBInstance();
        TNAT_INTERNAL_Globals.setExportPending(false);
        TUNetworkQueue_Controller.startQueueExecutions();
        // what runs once the deployment key was accepted
        TNAT_SDK_Helper.setupInitialNATFoundation(context, false);
        TNAT_INTERNAL_Globals.setDeploymentToken("test-deployment");
        TNAT_EXTERNAL_Globals.setisInitialized(true);
        TNAT_DB_InsertDataHelper.insertDeviceDataIntoDB(context); // the Device row of the start
        server = LoopbackServer.start(0).handle("/upload.php", uploads);
        setExportUrl("/upload.php");
    }

    @After
    public void tearDown() {
        TNAT_SDK_Helper.stop(false, false, false, true);
        server.close();
        TNAT_EXTERNAL_Globals.setisInitialized(false);
    }

    // The SDK's export URL setting (DSC key tutExportLogServerUrl) points at the loopback stand-in.
    private void setExportUrl(String path) throws Exception {
        Field dsc = TUDSCConfiguration.class.getDeclaredField("theInstance"); // holds the previous test's preferences
        dsc.setAccessible(true);
        dsc.set(null, null);
        new TUCPPSharedPreferences(context).putLatestConfiguration("tut",
                new JSONObject().put("tutExportLogServerUrl", server.url(path)).toString());
    }

    private static void awaitDbThread() throws Exception {
        TNAT_INTERNAL_Globals.getDbThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(5, TimeUnit.SECONDS);
    }

    private void insertConnection(long startMillis) throws Exception {
        TUConnection_Result_Container connection = TUConnectivityReceiver.insertCurrentConnectionDataToObject(
                context, startMillis, TUConnectivityState.WIFI);
        TNAT_DB_InsertDataHelper.executeDBOperationOnSingleThread(new TNAT_DB_ConnInsert(connection));
        awaitDbThread();
    }

    // Runs an export through the public API and waits until its end has been handled (inserts allowed again).
    private void exportAndWait() throws Exception {
        assertTrue(TNAT_SDK.exportDB(false));
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(8);
        while ((TNAT_INTERNAL_Globals.isExportPending() || TUNetworkQueue_Controller.isExportInQ()) && System.nanoTime() < end) {
            Thread.sleep(20);
        }
        assertFalse("export did not complete", TNAT_INTERNAL_Globals.isExportPending());
        awaitDbThread();
    }

    private static int count(Cursor cursor) {
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    // Opens the uploaded zip and returns, for each database it holds, its closed Connection rows.
    private List<Integer> connectionRowsIn(byte[] zip) throws IOException {
        List<Integer> rows = new ArrayList<>();
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
            assertTrue(entry.getName(), entry.getName().matches("TNData_\\d+\\.sqlite"));
            File copy = new File(context.getCacheDir(), entry.getName());
            try (FileOutputStream out = new FileOutputStream(copy)) {
                TUUtilityFunctions.copy(in, out);
            }
            SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            rows.add(count(db.rawQuery("SELECT _id FROM Connection WHERE C5 > 0", null)));
            Cursor device = db.rawQuery("SELECT UID FROM Device", null);
            assertTrue(device.moveToFirst());
            assertEquals(TUDeviceID.getDeviceIDPreference(context), device.getString(0));
            device.close();
            db.close();
        }
        return rows;
    }

    @Test
    public void connectionRowIsWrittenByItsRunnableAndReadThroughTheSdkCursor() throws Exception {
        long start = System.currentTimeMillis();
        insertConnection(start);

        Cursor cursor = TNAT_SDK.getConnectionDataAsCursor(1, 1);
        assertTrue(cursor.moveToFirst());
        assertEquals(Math.round(start / 1000.0), cursor.getLong(cursor.getColumnIndex("C4")));
        assertEquals(0, cursor.getLong(cursor.getColumnIndex("C5")));
        cursor.close();
        assertEquals(1, TNAT_SDK.getConnectionDataCount());
        assertFalse(TNAT_INTERNAL_Globals.isConnectionEntryPending());
    }

    @Test
    public void exportUploadsTheRowsAsZipAndClearsTheDatabase() throws Exception {
        insertConnection(System.currentTimeMillis());

        exportAndWait();

        assertEquals(1, uploads.getUploads().size());
        ExportUploadHandler.Upload upload = uploads.getUploads().get(0);
        assertEquals("payload", upload.fileField);
        assertTrue(upload.fileName, upload.fileName.matches("TNData_\\d+\\.zip"));
        assertEquals("test-deployment", upload.fields.get("deployment"));
        assertEquals(TUDeviceID.getDeviceIDPreference(context), upload.fields.get("deviceid"));
        assertEquals(64, upload.fields.get("hash").length());
        List<Integer> rows = connectionRowsIn(upload.fileBytes);
        assertEquals(1, rows.size());
        assertEquals(1, (int) rows.get(0));
        // cleared, and a new Device row for the fresh database
        assertEquals(0, TNAT_SDK.getConnectionDataCount());
        assertEquals(1, count(TNAT_SDK.getDeviceDataAsCursor()));
        assertFalse(new File(context.getFilesDir(), "TEMPZIP.zip").exists());
        insertConnection(System.currentTimeMillis());
        assertEquals(1, count(TNAT_SDK.getConnectionDataAsCursor(1, 1))); // ids start again from 1

        // the same archive found again at start was already sent: it is dropped, not uploaded twice
        File archive = new File(context.getFilesDir(), "TEMPZIP.zip");
        try (FileOutputStream out = new FileOutputStream(archive)) {
            out.write(upload.fileBytes);
        }
        TUExportDB.exportDatabaseBlocking(context, "TNData", "test-deployment", true, 0);
        assertEquals(1, uploads.getUploads().size());
        assertFalse(archive.exists());
    }

    @Test
    public void uploadCertificateThatIsNotBase64IsRefusedAndNotStored() {
        assertThrows(TUException.class, () -> TUSecurity.setCustomUploadCertificate(context, "A"));
        assertNull(TUSecurity.getCustomUploadCertificate(context));
    }

    @Test
    public void failedUploadKeepsTheZipAndTheNextStartSendsIt() throws Exception {
        insertConnection(System.currentTimeMillis());
        setExportUrl("/down.php");

        exportAndWait();

        assertTrue(uploads.getUploads().isEmpty());
        File kept = new File(context.getFilesDir(), "TEMPZIP.zip");
        assertTrue(kept.exists());
        assertEquals(0, TNAT_SDK.getConnectionDataCount());

        // a second failed export keeps the rows of the first in the same zip
        insertConnection(System.currentTimeMillis());
        exportAndWait();

        setExportUrl("/upload.php");
        TNAT_SDK_AutomationConfiguration.setDataCollectionAllowed(context, true);
        TNAT_SDK_Helper.start(false);
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(8);
        while (kept.exists() && System.nanoTime() < end) {
            Thread.sleep(20);
        }

        assertEquals(1, uploads.getUploads().size());
        assertEquals(2, connectionRowsIn(uploads.getUploads().get(0).fileBytes).size());
        assertFalse(kept.exists());
    }

    @Test
    public void periodicExportIsScheduledOnlyWhileEnabled() throws Exception {
        List<Long> periods = new ArrayList<>();
        TNAT_SDK.setPeriodicExportFrequency(1);
        TNAT_SDK_AutomationConfiguration.setDataCollectionAllowed(context, true);
        for (boolean enabled : new boolean[] {false, true}) {
            TNAT_SDK.enablePeriodicExporting(enabled);
            TNAT_INTERNAL_Globals.setExportTimer(new Timer() {
                @Override
                public void schedule(TimerTask task, long delay, long period) {
                    periods.add(period);
                }
            });
            TNAT_SDK_Helper.start(false);
            shadowOf(TNAT_SDK_HandlerThread.getMainSDKLooper()).idle(); // the collection has started
            TNAT_SDK_Helper.stop(false, false, false, true);
        }
        assertEquals(Arrays.asList(60000L), periods);
    }

    @Test
    public void corruptDatabaseMetByACountIsRepairedWithItsDeviceRow() throws Exception {
        insertConnection(System.currentTimeMillis());
        // another writer overwrites the file past its first page while the SDK runs (and bumps its change counter)
        try (RandomAccessFile file = new RandomAccessFile(context.getDatabasePath(TNAT_DB_Tables.DATABASE_NAME), "rw")) {
            byte[] garbage = new byte[(int) file.length() - 4096];
            Arrays.fill(garbage, (byte) 0x5A);
            file.seek(4096);
            file.write(garbage);
            file.seek(24);
            file.writeInt(12345);
        }
        insertConnection(System.currentTimeMillis());
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(8);
        while ((TNAT_INTERNAL_Globals.isDbErrorPending() || count(TNAT_SDK.getDeviceDataAsCursor()) == 0) && System.nanoTime() < end) {
            Thread.sleep(20);
        }
        assertEquals(1, count(TNAT_SDK.getDeviceDataAsCursor()));
    }

    @Test
    public void databaseFailureIsRepaired() throws Exception {
        insertConnection(System.currentTimeMillis());

        TNAT_SDK_Logger.e("test", "write failed", new SQLiteDiskIOException("disk I/O error"));
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(8);
        while (TNAT_INTERNAL_Globals.isDbErrorPending() && System.nanoTime() < end) {
            Thread.sleep(20);
        }
        awaitDbThread();

        assertFalse(TNAT_INTERNAL_Globals.isDbErrorPending());
        SQLiteDatabase db = TNAT_INTERNAL_Globals.getDbInstance();
        assertTrue(db.isDatabaseIntegrityOk());
        assertEquals(0, TNAT_SDK.getConnectionDataCount());
        assertEquals(1, count(TNAT_SDK.getDeviceDataAsCursor()));
        insertConnection(System.currentTimeMillis());
        assertEquals(1, TNAT_SDK.getConnectionDataCount());
    }
}
