package com.raltatia.sdk.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.os.Parcel;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellInfoLteBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** The rules the SDK's database jobs rest on: conversions, DB error kinds, schema upgrade, file limits, archive. */
@RunWith(RobolectricTestRunner.class)
public class TUDataRulesTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TNAT_INTERNAL_Globals.setDbInstance(null);
        TNAT_INTERNAL_Globals.setReadDB(null);
        TNAT_DB_Helper.releaseDBInstance();
        TNAT_INTERNAL_Globals.setContext(context);
        TNAT_SDK_Helper.setupLogging();
    }

    private TUConnection_Result_Container connection(long startMillis) {
        return TUConnectivityReceiver.insertCurrentConnectionDataToObject(context, startMillis, TUConnectivityState.WIFI);
    }

    @Test
    public void valuesAreWrittenAsTextListsAndSanitised() throws Exception {
        String error = T_StaticDefaultValues.getDefaultErrorCodeString();
        assertEquals("[1,-2]", TUUtilityFunctions.getArrayAsString(new int[]{1, -2}));
        assertEquals("[]", TUUtilityFunctions.getArrayAsString(new long[0]));
        assertEquals("[a," + error + "," + error + "]", TUUtilityFunctions.getArrayAsArrayString(new String[]{"a", null, "b,c"}));
        assertEquals(Arrays.asList(3, 7), TUUtilityFunctions.getListOfIntsFromListOfStrings(Arrays.asList("3", "x", " 7")));
        List<Double[]> boxes = TUUtilityFunctions.getLocationArrayFromJSONString(new JSONArray("[[1,2,3,4],[5,6]]"));
        assertEquals(1, boxes.size());
        assertArrayEquals(new Double[]{1.0, 2.0, 3.0, 4.0}, boxes.get(0));
        assertArrayEquals(new String[]{"a", "b"}, TUUtilityFunctions.getVideoDecoderParams(new JSONArray("[[\"a\",\"b\"],[\"c\"]]")).get(0));
        assertEquals(T_StaticDefaultValues.getDefaultErrorCode(), TUUtilityFunctions.normalizeIfError(Integer.MAX_VALUE));
        assertEquals(T_StaticDefaultValues.getDefaultErrorCode(), TUUtilityFunctions.normalizeIfError(-1));
        assertEquals(0, TUUtilityFunctions.normalizeIfError(0));
        assertEquals(1, TUUtilityFunctions.getCurrentTimeSecondsRounded(1499));
        assertEquals(2, TUUtilityFunctions.getCurrentTimeSecondsRounded(1500));
        assertArrayEquals(new byte[]{10, -1}, TUConversions.hexStringToByteArray("0aFF"));
    }

    @Test
    public void databaseErrorsAreSortedThroughTheCauseChain() {
        assertEquals(TUDBError.DB_DISK_FULL, TUUtilityFunctions.getDBError(new RuntimeException(new SQLiteFullException())));
        assertEquals(TUDBError.DB_LOCKED, TUUtilityFunctions.getDBError(new SQLiteDatabaseLockedException()));
        assertEquals(TUDBError.DB_SQL_EXCEPTION, TUUtilityFunctions.getDBError(new SQLiteException("no such column")));
        assertEquals(TUDBError.NOT_DB_ERROR, TUUtilityFunctions.getDBError(new IOException("net")));
    }

    @Test
    public void clockSetBackBehindTheLastSeenTimeIsRefused() {
        assertTrue(TUUtilityFunctions.checkSystemTimeStability());
        TUConfiguration.setValueFromPreferenceKey(context, "LastSystemTimeCheck", String.valueOf(System.currentTimeMillis() + 7200000L));
        assertFalse(TUUtilityFunctions.checkSystemTimeStability());
    }

    @Test
    public void manifestPermissionsAreChecked() throws Exception {
        TUUtilityFunctions.checkMandatoryPermissions(context, TNAT_SDK_SystemConfiguration.getAllRequiredPermissions());
        try {
            TUUtilityFunctions.checkMandatoryPermissions(context, new String[]{"android.permission.CAMERA"});
            fail();
        } catch (TUException expected) {
        }
    }

    @Test
    public void databaseEmptinessStates() throws Exception {
        SQLiteDatabase db = TNAT_INTERNAL_Globals.getDbInstance();
        assertEquals(1, TUDBUtilityFunctions.isDbEmpty(db));
        assertTrue(TNAT_DB_InsertDataHelper.insertConnectionDataIntoDB(connection(System.currentTimeMillis())).getBoolean("Success"));
        assertEquals(0, TUDBUtilityFunctions.isDbEmpty(db));
        assertEquals(1, TUDBUtilityFunctions.getLastRecordPkey(db, "Connection"));
        db.execSQL("DROP TABLE WifiVisibility");
        assertEquals(-1, TUDBUtilityFunctions.isDbEmpty(db));
        db.close();
        assertEquals(-2, TUDBUtilityFunctions.isDbEmpty(db));
        TNAT_INTERNAL_Globals.getDbThreadExecutor().submit(() -> { }).get(5, TimeUnit.SECONDS); // the repair it started
    }

    @Test
    public void qosRowCarriesItsSecondaryCellRows() {
        TNAT_SDK_QOS_Result qos = new TNAT_SDK_QOS_Result(false);
        qos.setQosStartTime(1234L);
        qos.setSrResult(new TTQoSServerResponseResult());
        qos.setTpResult(new TTQoSThroughputResult());
        qos.setPingResult(new TTQoSPingResult());
        qos.setTuSignalStrength(new TUSignalStrength());
        TTQoSFileIO.updateBundleWithDeviceStateInformation(qos, context, TUConnectivityState.MOBILE,
                Collections.singletonList(CellInfoLteBuilder.newBuilder().build()), true);
        TTQoSFileIO.updateBundleWithServiceStateInformation(qos, context, TTQoSTestStatusEnum.NOT_PERFORMED.getValue());
        assertTrue(TNAT_DB_InsertDataHelper.insertQoSDataIntoDB(qos));
        assertEquals(1, TNAT_INTERNAL_Globals.getLastQOSId());
        Cursor cell = TUDBUtilityFunctions.getAllData(TNAT_INTERNAL_Globals.getDbInstance(), "SCI");
        assertTrue(cell.moveToFirst());
        assertEquals(1, cell.getInt(cell.getColumnIndex("CV0")));
        assertEquals(1234L, cell.getLong(cell.getColumnIndex("CV30")));
        cell.close();
    }

    @Test
    public void upgradedSchemaTakesInsertsAgain() throws Exception {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("TNData"), null);
        old.execSQL("CREATE TABLE Connection (_id INTEGER PRIMARY KEY AUTOINCREMENT, C0 INTEGER)");
        old.setVersion(TNAT_SDK_SystemConfiguration.getDatabaseVersion() - 1);
        old.close();

        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        boolean inserted = false;
        while (!inserted && System.nanoTime() < end) {
            inserted = TNAT_DB_InsertDataHelper.insertConnectionDataIntoDB(connection(System.currentTimeMillis())).getBoolean("Success");
            Thread.sleep(50);
        }
        assertTrue(inserted);
        assertEquals(TNAT_SDK_SystemConfiguration.getDatabaseVersion(), TNAT_INTERNAL_Globals.getDbInstance().getVersion());
    }

    @Test
    public void pastTheHardFileLimitTheOpenConnectionIsClosedAndNothingInserted() throws Exception {
        final AtomicInteger warnings = new AtomicInteger();
        TUBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                warnings.incrementAndGet();
            }
        }, new IntentFilter(TUSDKCallbacks.getMaximumDBFileSizeLimitExceeded_Action()));
        TUDBUtilityFunctions.setPrewarnedOfFileSize(false);
        new TNAT_DB_ConnInsert(connection(System.currentTimeMillis() - 60000)).run();
        TNAT_SDK_SystemConfiguration.setSoftFileSizeLimitation(1);
        assertFalse(TUDBUtilityFunctions.checkIsFileSizeLimitReached(context, "TNData"));
        assertFalse(TUDBUtilityFunctions.checkIsFileSizeLimitReached(context, "TNData"));
        TNAT_SDK_SystemConfiguration.setHardFileSizeLimitation(1);

        new TNAT_DB_ConnInsert(connection(System.currentTimeMillis())).run();

        Cursor rows = TUDBUtilityFunctions.getAllData(TNAT_INTERNAL_Globals.getDbInstance(), "Connection");
        assertEquals(1, rows.getCount());
        assertTrue(rows.moveToFirst());
        assertTrue(rows.getLong(rows.getColumnIndex("C5")) > 0);
        rows.close();
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(3);
        while (warnings.get() == 0 && System.nanoTime() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        assertEquals(1, warnings.get());
    }

    @Test
    public void archiveKeepsTheEntriesOfAFailedUploadUnlessOlderThanTheThreshold() throws Exception {
        TNAT_INTERNAL_Globals.getDbInstance();
        File archive = new File(context.getFilesDir(), "TEMPZIP.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
            out.putNextEntry(new ZipEntry("TNData_100.sqlite"));
            out.write(1);
        }
        TUUtilityFunctions.archiveExistingDBFile(context, "TNData", 100);
        assertEquals(2, entries(archive).size());
        assertTrue(entries(archive).contains("TNData_100.sqlite"));

        TUUtilityFunctions.archiveExistingDBFile(context, "TNData", 101);
        List<String> names = entries(archive);
        assertEquals(2, names.size());
        assertFalse(names.contains("TNData_100.sqlite"));
        assertTrue(TUUtilityFunctions.cleanUpTempDBFiles(context, null));
        assertFalse(archive.exists());
    }

    private static List<String> entries(File zip) throws IOException {
        List<String> names = new ArrayList<>();
        try (ZipFile file = new ZipFile(zip)) {
            names.addAll(Collections.list(file.entries()).stream().map(ZipEntry::getName).toList());
        }
        return names;
    }

    @Test
    public void serverTimeAndNullDeviceFieldsSurviveTheirRoundTrips() {
        Parcel parcel = Parcel.obtain();
        new TUHttpResponseDefault(200, Collections.emptyMap(), new byte[]{1}, 1234L).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(1234L, TUHttpResponseDefault.CREATOR.createFromParcel(parcel).getServerTimeInSecs());
        parcel.recycle();

        TUDeviceInformation info = new TUDeviceInformation(new TULoggerConfig(context, "dk", "TNATLogs", "1", "17", null));
        assertEquals(info, TUDeviceInformation.getFromJSON(info.toStringJSON()));
    }
}
