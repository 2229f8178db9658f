package com.raltatia.sdk.framework;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.RejectedExecutionException;

class TNAT_DB_InsertDataHelper {
    private static final String TAG = "TNAT_DB_InsertDataHelper";

    public TNAT_DB_InsertDataHelper() {}

    /**
     * Runs a DB insert on the single DB thread, so that inserts keep their order.
     */
    public static void executeDBOperationOnSingleThread(Runnable operation) {
        try {
            TNAT_INTERNAL_Globals.getDbThreadExecutor().execute(operation);
        } catch (RejectedExecutionException e) {
            TNAT_SDK_Logger.w(TAG, "DB operation rejected: " + e.getMessage());
        }
    }

    /**
     * @return "CONN_ID": the new row id, -1 if nothing was inserted; "Success": whether a row was inserted
     */
    public static Bundle insertConnectionDataIntoDB(TUConnection_Result_Container connResult) {
        long rowId = insert(TNAT_DBTABLE_Connection.createContentValues(connResult), TNAT_DB_Tables.DATABASE_TABLE_CONNECTION);
        Bundle result = new Bundle();
        result.putInt("CONN_ID", rowId > 0 ? (int) rowId : -1);
        result.putBoolean("Success", rowId > 0);
        return result;
    }

    /**
     * Inserts the QoS row, then one secondary-cell row per visible cell, keyed by the new QoS id.
     */
    public static boolean insertQoSDataIntoDB(TNAT_SDK_QOS_Result qos) {
        long rowId = insert(TNAT_DBTABLE_QoS.createContentValues(qos, System.currentTimeMillis()), TNAT_DB_Tables.DATABASE_TABLE_QOS);
        if (rowId <= 0) {
            return false;
        }
        TNAT_INTERNAL_Globals.setLastQOSId((int) rowId);
        List<TUVisibleCellInfo> cells = qos.getVisibleCells();
        if (cells != null && !cells.isEmpty()) {
            List<ContentValues> rows = new ArrayList<>();
            for (TUVisibleCellInfo cell : cells) {
                rows.add(noNulls(TNAT_DBTABLE_SecondaryCellInfo.createContentValues(cell, (int) rowId, qos.getQosStartTime())));
            }
            TNAT_DB_Helper.performSynchronizedDBOperation(null, TNAT_DB_Tables.DATABASE_TABLE_SECONDARY_CELL_INFO, TAG, null,
                    TNAT_DB_Helper.TNAT_DB_OPERATIONS.INSERT_BATCH, null, rows);
        }
        return true;
    }

    /**
     * Adaptive (ExoPlayer) tests go to the ABR table, the others to the video table.
     */
    public static boolean insertVideoDataIntoDB(TTQoSVideoResult videoResult) {
        ContentValues cv;
        String table;
        if (videoResult.isAdaptive()) {
            cv = TNAT_DBTABLE_VIDEO_ABR.createContentValues(videoResult);
            table = TNAT_DB_Tables.DATABASE_TABLE_VIDEO_ABR;
        } else {
            cv = TNAT_DBTABLE_VIDEO.createContentValues(videoResult);
            table = TNAT_DB_Tables.DATABASE_TABLE_VIDEO;
        }
        return insert(cv, table) > 0;
    }

    /**
     * Inserts one WifiVisibility row per access point of the scan bundle built by TNAT_LISTENER_Wifi.
     */
    public static boolean insertWifiData(Bundle wifiBundle) {
        ArrayList<ScanResult> scans = wifiBundle.getParcelableArrayList(TUSDKCallbacks.getWifiKeyScan());
        if (scans == null || scans.isEmpty()) {
            return false;
        }
        long timestamp = wifiBundle.getLong(TUSDKCallbacks.getWifiKeyTimestamp());
        String location = wifiBundle.getString(TUSDKCallbacks.getWifiKeyLocation());
        int locationAge = wifiBundle.getInt(TUSDKCallbacks.getLocAge());
        int locationUpToDate = wifiBundle.getInt(TUSDKCallbacks.getLocUptodate());
        List<ContentValues> rows = new ArrayList<>();
        for (ScanResult scan : scans) {
            int channelWidth = TUEnums.WIFI_CHANNEL_WIDTH.NOT_PERFORMED.getValue();
            int standard = TUEnums.WIFI_STANDARD.NOT_PERFORMED.getValue();
            String elements = T_StaticDefaultValues.getDefaultEmptyArrayString();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                channelWidth = scan.channelWidth;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                standard = scan.getWifiStandard();
                List<TNAT_DBTABLE_WifiVisibility.TUScanResultInfoElement> list = new ArrayList<>();
                for (ScanResult.InformationElement ie : scan.getInformationElements()) {
                    ByteBuffer buffer = ie.getBytes();
                    byte[] bytes = new byte[buffer.remaining()];
                    buffer.get(bytes);
                    list.add(new TNAT_DBTABLE_WifiVisibility.TUScanResultInfoElement(ie.getId(), ie.getIdExt(),
                            Base64.encodeToString(bytes, Base64.NO_WRAP)));
                }
                elements = TUUtilityFunctions.getArrayOfArraysAsString(list);
            }
            rows.add(noNulls(TNAT_DBTABLE_WifiVisibility.createContentValues(timestamp, scan.BSSID, scan.SSID, scan.level,
                    scan.frequency, location, scan.capabilities, locationAge, locationUpToDate, channelWidth, standard, elements)));
        }
        return TNAT_DB_Helper.performSynchronizedDBOperation(null, TNAT_DBTABLE_WifiVisibility.DATABASE_TABLE, TAG, null,
                TNAT_DB_Helper.TNAT_DB_OPERATIONS.INSERT_BATCH, null, rows) > 0;
    }

    /**
     * Inserts the Device row of a fresh (or just exported) database, created now, and records its creation time.
     */
    @SuppressWarnings({"MissingPermission", "deprecation"})
    public static boolean insertDeviceDataIntoDB(Context context) {
        long now = System.currentTimeMillis();
        int notPerformed = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
        String notPerformedString = T_StaticDefaultValues.getDefaultTestNotPerformedCodeString();
        String deviceId = TUDeviceInfo.getDeviceId(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        StatFs disk = new StatFs(Environment.getDataDirectory().getPath());
        TU_SIM_Config sim = TUConfiguration.getDataSIM(context);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String installer = null;
        String wifiBands = T_StaticDefaultValues.getDefaultEmptyArrayString();
        int wifi6ghz = notPerformed;
        try {
            installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            TUWifiManager wifi = TUWifiManager.getInstance(context);
            wifiBands = wifi.getDeviceWifiBandsSupported();
            wifi6ghz = wifi.is6GHzBandSupported() ? 1 : 0;
        } catch (Exception e) {
            TNAT_SDK_Logger.d(TAG, "Device information not read: " + e.getMessage());
        }
        ContentValues cv = TNAT_DBTABLE_Device.createContentValues(deviceId, Build.MANUFACTURER, Build.MODEL,
                "Android " + Build.VERSION.RELEASE, TNAT_SDK_SystemConfiguration.getSDKVersion(),
                TNAT_SDK_SystemConfiguration.getDatabaseVersion(), 0, now, metrics.widthPixels + "x" + metrics.heightPixels,
                memory.totalMem, disk.getTotalBytes(), TUHostApplicationInformation.getAppPackageName(context),
                TUHostApplicationInformation.getAppVersionBuild(context), Locale.getDefault().getLanguage(),
                Locale.getDefault().getCountry(), sim.getSp(), sim.getMcc(), sim.getMnc(), notPerformed, installer,
                TUConfiguration.getSlotCount(context), TUConfiguration.getSimConfiguration(context).getAllSIM(),
                TNAT_INTERNAL_Preference.getSDKInstallTimestamp(context), TUDeviceInfo.getUserAgent(), notPerformedString,
                Build.HARDWARE, sim.getSimState(), sim.getSimServiceType(), sim.getCarrierId(), sim.getGroupIdLevel1(),
                sim.getSpecificCarrierId(), sim.getSpecificCarrierName(), notPerformedString, notPerformedString, wifi6ghz,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Build.SOC_MANUFACTURER : notPerformedString,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Build.SOC_MODEL : notPerformedString, wifiBands, notPerformedString,
                notPerformed, notPerformed, Build.BOARD, Build.BRAND, Build.ID, Build.HOST, Build.getRadioVersion(),
                String.valueOf(context.getApplicationInfo().targetSdkVersion), notPerformed,
                telephony == null ? notPerformed : telephony.getPhoneType(), Build.VERSION.SDK_INT,
                TNAT_INTERNAL_Globals.getResettableId());
        boolean inserted = insert(cv, TNAT_DB_Tables.DATABASE_TABLE_DEVICE) > 0;
        if (inserted) {
            TNAT_INTERNAL_Globals.setDeviceTableCreationDate(now);
        }
        return inserted;
    }

    private static long insert(ContentValues cv, String table) {
        return TNAT_DB_Helper.performSynchronizedDBOperation(noNulls(cv), table, TAG, null,
                TNAT_DB_Helper.TNAT_DB_OPERATIONS.INSERT, null, null);
    }

    /**
     * Every column is NOT NULL: a missing value is stored as the error code, not as a failed insert.
     */
    static ContentValues noNulls(ContentValues cv) {
        List<String> nullKeys = new ArrayList<>();
        for (String key : cv.keySet()) {
            if (cv.get(key) == null) {
                nullKeys.add(key);
            }
        }
        for (String key : nullKeys) {
            cv.put(key, T_StaticDefaultValues.getDefaultErrorCodeString());
        }
        return cv;
    }
}
