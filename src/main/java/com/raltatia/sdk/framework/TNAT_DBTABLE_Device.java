/*
 * Defines the column keys of the device table and gives three operations on it, all using the
 * database from TNAT_INTERNAL_Globals.getDbInstance(). createContentValues turns device attributes
 * into one row's ContentValues for the caller to insert. getDeviceDataFromDB reads a fixed subset
 * of the oldest row into a Bundle keyed by these same constants. updateULTS writes the upload
 * timestamp into the newest row. Reads return null and the update returns false when no database
 * is available.
 */
package com.raltatia.sdk.framework;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

class TNAT_DBTABLE_Device {
    public final static String TAG = "TNAT_DBTABLE_Device";

    /**
     * Taken from TNAT_DB_Tables, the same source TNAT_DBTABLE_ENUM pairs with the table's creation
     * SQL.
     */
    public static final String DATABASE_TABLE = TNAT_DB_Tables.DATABASE_TABLE_DEVICE;

    /**
     * Row id used both to pick the oldest row when reading and to target the newest row when
     * updating.
     */
    public static final String KEY_ROWID = "_id";

    //Primary field for the device table
    public static final String UNIQUE_ID = "UID"; //Primary Key
    /**
     * Column keys are short codes. Changing a value changes the column every method here reads or
     * writes, so it must still match the table's real columns.
     */
    public static final String RESETTABLE_ID = "TD54";
    //Other fields for the device table
    public static final String DEV_MANU = "D0";
    public static final String DEV_MOD = "D1";
    public static final String OS_NAME = "D3";
    public static final String SDK_VERSION = "T7";
    public static final String DB_VERS = "T8";
    public static final String UL_TS = "T9";
    public static final String DEV_SCREEN_RES = "TD10";
    public static final String TOTAL_DEV_MEM = "TD11";
    public static final String TOTAL_DISK_STORAGE = "TD12";
    public static final String APP_PACK_NAME = "TD13";
    public static final String APP_BUILD_VRS = "TD14";

    public static final String DEV_LANG = "TD16";
    public static final String COUNTRY_LOCALE = "TD17";
    public static final String SIM_SP = "TD18";
    public static final String SIM_MCC = "TD19";
    public static final String SIM_MNC = "TD20";
    public static final String ROOTED_PHONE = "TD21";
    public static final String INSTALLER_NAME = "TD22";
    public static final String SLOT_COUNT = "TD23";
    public static final String ALL_SIM = "TD24";
    public static final String SDK_INSTALL_TS = "TD25";
    public static final String USER_AGENT = "TD26";

    public static final String DSC_HASH = "TD27";
    public static final String CHIPSET = "TD28";
    public static final String SIM_STATE = "TD29";
    public static final String SIM_SERVICE_TYPE = "TD30";
    public static final String SIM_CARRIER_ID = "TD31";
    public static final String SIM_GROUP_LEVELID1 = "TD32";
    public static final String SIM_SPECIFIC_CARRIER_ID = "TD33";
    public static final String SIM_SPECIFIC_CARRIER_NAME = "TD34";
    public static final String SIM_APN = "TD35";

    public static final String TAC = "TD36";
    public static final String CDTS = "CD";
    public static final String PLATFORM = "TD37";

    // wifi 6ghz
    public static final String WIFI_6GHZ_SUPPORT = "TD38";

    // SoC Manufacturer and SoC Model
    public static final String SOC_MANUFACTURER = "TD39";
    public static final String SOC_MODEL = "TD40";

    public static final String WIFI_BANDS_SUPPORT = "TD41";

    public static final String EXOPLAYER_VERSION = "TD42";
    public static final String ACTIVE_ESIM = "TD43";

    public static final String REDUCED_LOCATION_ACCURACY = "TD44";
    public static final String DEVICE_BOARD = "TD45";
    public static final String DEVICE_BRAND = "TD46";
    public static final String DEVICE_ID = "TD47";
    public static final String DEVICE_HOST = "TD48";


    public static final String RADIO_VERSION = "TD49";
    public static final String TARGET_SDK = "TD50";
    public static final String SLICING_SUPPORTED = "TD51";
    public static final String PHONE_TYPE = "TD52";
    public static final String API_VERSION = "TD53";

    /**
     * Holds no state; every member is static.
     */
    public TNAT_DBTABLE_Device() {
    }

    /**
     * Puts each argument under its column, one put per column, including nulls. Integers and longs
     * are stored as numbers. Many parameters share a type and are matched by position, and
     * resettableId comes last rather than in column order, so swapped arguments at a call site
     * compile without error. For example, db_version (int) and uls (long) land in DB_VERS and
     * UL_TS.
     */
    public static ContentValues createContentValues(final String UID,
                                                    final String dev_manu, final String dev_mod,
                                                    final String os_name, final String sdk_version, final int db_version, final long uls,
                                                    final long cdts, final String dev_screen_res, final long totalDevMem,
                                                    final long total_disk_storage, final String appPackName, final String app_build_version,
                                                    final String devLang, final String countryLocale, final String simSp,
                                                    final String simMCC, final String simMNC, final int rootedPhone, final String installer_name,
                                                    final int slotCount, final String allSim, final long sdkInstallTS, final String userAgent,
                                                    final String dscHash, final String chipset, final int simState, final int simServiceType,
                                                    final int simCarrierId, final String simGroupLevelId1, final int simSpecificCarrierId,
                                                    final String simSpecificCarrierName, final String simApn, final String cellTac, final int wifi6ghzSupport,
                                                    final String socManufacturer, final String socModel, final String wifiBandsSupport,
                                                    final String exoplayerVersion, final int eSimInfo, final int reducedLocationAccuracy,
                                                    final String deviceBoard, final String deviceBrand, final String deviceId,
                                                    final String deviceHost, final String radioVersion, final String targetSdk,
                                                    final int slicingSupported, final int phoneType, final int apiVersion, String resettableId) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(UNIQUE_ID, UID);
        initialValues.put(DEV_MANU, dev_manu);
        initialValues.put(DEV_MOD, dev_mod);
        initialValues.put(OS_NAME, os_name);
        initialValues.put(SDK_VERSION, sdk_version);
        initialValues.put(DB_VERS, db_version);
        initialValues.put(UL_TS, uls);
        initialValues.put(CDTS, cdts);
        initialValues.put(DEV_SCREEN_RES, dev_screen_res);
        initialValues.put(TOTAL_DEV_MEM, totalDevMem);
        initialValues.put(TOTAL_DISK_STORAGE, total_disk_storage);
        initialValues.put(APP_PACK_NAME, appPackName);
        initialValues.put(APP_BUILD_VRS, app_build_version);
        initialValues.put(DEV_LANG, devLang);
        initialValues.put(COUNTRY_LOCALE, countryLocale);
        initialValues.put(SIM_SP, simSp);
        initialValues.put(SIM_MCC, simMCC);
        initialValues.put(SIM_MNC, simMNC);
        initialValues.put(ROOTED_PHONE, rootedPhone);
        initialValues.put(INSTALLER_NAME, installer_name);
        initialValues.put(SLOT_COUNT, slotCount);
        initialValues.put(ALL_SIM, allSim);
        initialValues.put(SDK_INSTALL_TS, sdkInstallTS);
        initialValues.put(USER_AGENT, userAgent);
        initialValues.put(DSC_HASH, dscHash);
        initialValues.put(CHIPSET, chipset);
        initialValues.put(SIM_STATE, simState);
        initialValues.put(SIM_SERVICE_TYPE, simServiceType);
        initialValues.put(SIM_CARRIER_ID, simCarrierId);
        initialValues.put(SIM_GROUP_LEVELID1, simGroupLevelId1);
        initialValues.put(SIM_SPECIFIC_CARRIER_ID, simSpecificCarrierId);
        initialValues.put(SIM_SPECIFIC_CARRIER_NAME, simSpecificCarrierName);
        initialValues.put(SIM_APN, simApn);
        initialValues.put(TAC, cellTac);
        //fixed platform ID
        initialValues.put(PLATFORM, 1);

        initialValues.put(WIFI_6GHZ_SUPPORT, wifi6ghzSupport);

        initialValues.put(SOC_MANUFACTURER, socManufacturer);
        initialValues.put(SOC_MODEL, socModel);
        initialValues.put(WIFI_BANDS_SUPPORT, wifiBandsSupport);

        initialValues.put(EXOPLAYER_VERSION, exoplayerVersion);

        initialValues.put(ACTIVE_ESIM, eSimInfo);

        initialValues.put(REDUCED_LOCATION_ACCURACY, reducedLocationAccuracy);
        initialValues.put(DEVICE_BOARD, deviceBoard);
        initialValues.put(DEVICE_BRAND, deviceBrand);
        initialValues.put(DEVICE_ID, deviceId);
        initialValues.put(DEVICE_HOST, deviceHost);

        initialValues.put(RADIO_VERSION, radioVersion);
        initialValues.put(TARGET_SDK, targetSdk);
        initialValues.put(SLICING_SUPPORTED, slicingSupported);
        initialValues.put(PHONE_TYPE, phoneType);
        initialValues.put(API_VERSION, apiVersion);

        // Written from the final parameter and later returned by getDeviceDataFromDB.
        initialValues.put(RESETTABLE_ID, resettableId);
        return initialValues;
    }

    /**
     * Get the first record of the device table
     * @return a bundle with the device data
     */
    public static Bundle getDeviceDataFromDB(){
        //check if there is data in the device table
        if(TNAT_DB_UtilityFunctions.isTableEmpty(DATABASE_TABLE)){
            // Returns null for an empty table before a query is run.
            return null;
        }

        //get the record data
        Bundle bundle;
        // Declared outside the try so the finally block can close it on every exit.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = TNAT_INTERNAL_Globals.getDbInstance();
            if (db == null) {
                return null;
            }

            // Selects eleven columns from the row with the lowest _id. getColumnIndex returns -1
            // for a column not selected, so any key added to the Bundle below must also be added
            // here.
            String query = "SELECT " + UNIQUE_ID + ", " + OS_NAME + ", " + TOTAL_DISK_STORAGE
                    + ", " + APP_BUILD_VRS + ", " + DEV_LANG + ", " + COUNTRY_LOCALE + ", " + ALL_SIM
                    + ", " + ROOTED_PHONE + ", " + USER_AGENT + ", " + DSC_HASH + ", " + RESETTABLE_ID +
                    " FROM " + DATABASE_TABLE + " ORDER BY " + KEY_ROWID + " ASC LIMIT 1";
            // No placeholders are used, so the selection arguments are empty.
            cursor = db.rawQuery(query, new String[]{});

            if (cursor != null) {
                // moveToFirst is false if no row remains, in which case the method falls through
                // to return null.
                if (cursor.moveToFirst()) {
                    bundle = new Bundle();
                    bundle.putString(UNIQUE_ID, cursor.getString(cursor.getColumnIndex(UNIQUE_ID)));
                    bundle.putString(OS_NAME, cursor.getString(cursor.getColumnIndex(OS_NAME)));
                    bundle.putString(APP_BUILD_VRS, cursor.getString(cursor.getColumnIndex(APP_BUILD_VRS)));
                    // TOTAL_DISK_STORAGE is read as a long and ROOTED_PHONE as an int; every other
                    // value is read as a string.
                    bundle.putLong(TOTAL_DISK_STORAGE, cursor.getLong(cursor.getColumnIndex(TOTAL_DISK_STORAGE)));
                    bundle.putString(DEV_LANG, cursor.getString(cursor.getColumnIndex(DEV_LANG)));
                    bundle.putString(COUNTRY_LOCALE, cursor.getString(cursor.getColumnIndex(COUNTRY_LOCALE)));
                    bundle.putString(ALL_SIM, cursor.getString(cursor.getColumnIndex(ALL_SIM)));
                    bundle.putInt(ROOTED_PHONE, cursor.getInt(cursor.getColumnIndex(ROOTED_PHONE)));
                    bundle.putString(USER_AGENT, cursor.getString(cursor.getColumnIndex(USER_AGENT)));
                    bundle.putString(DSC_HASH, cursor.getString(cursor.getColumnIndex(DSC_HASH)));
                    bundle.putString(RESETTABLE_ID, cursor.getString(cursor.getColumnIndex(RESETTABLE_ID)));

                    return bundle;
                }
            }
        } catch (Exception e) {
            // Errors are logged and turned into a null result; the finally block still closes the
            // cursor, including after the return of a filled Bundle.
            TNAT_SDK_Logger.e(TAG, "Error getting data from DB", e);
        } finally {
            TUDBUtilityFunctions.closeCursor(cursor);
        }

        return null;
    }

    /**
     * Set the upload timestamp of the last device record.
     * @param timestamp the timestamp to upload data
     */
    public static boolean updateULTS(final long timestamp) {
        // Updates only UL_TS, and only in the row whose primary key getLastRecordPkey reports. It
        // returns false only for a missing database or an exception.
        try {
            SQLiteDatabase localDb = TNAT_INTERNAL_Globals.getDbInstance();
            if (localDb == null) {
                return false;
            }
            //check if there is data in the device table
            final String tableToUpdate = DATABASE_TABLE;
            int lastRecordPkey = TUDBUtilityFunctions.getLastRecordPkey(localDb, tableToUpdate);
            // A key of 0 is taken as no rows; nothing is written, but true is still returned.
            if (lastRecordPkey == 0){
                return true;
            }
            //update the last record
            ContentValues values = new ContentValues();
            values.put(UL_TS, timestamp);

            // The WHERE clause quotes the key; for example, a key of 7 gives _id='7'. The write
            // goes through TNAT_DB_Helper rather than localDb directly.
            TNAT_DB_Helper.performSynchronizedDBOperation(
                    values,
                    tableToUpdate,
                    TAG,
                    KEY_ROWID + "='" + lastRecordPkey + "'",
                    TNAT_DB_Helper.TNAT_DB_OPERATIONS.UPDATE,
                    null,
                    null);
            // True means the update was handed over without an exception; it does not confirm that
            // a row changed.
            return true;
        } catch (Exception e) {
            // Logs a debug line with the current time, then logs the error with its exception.
            TNAT_SDK_Logger.d(TAG,"Error updating the Upload timestamp" + " at: " + System.currentTimeMillis());
            TNAT_SDK_Logger.e(TAG, "Error updating the Upload timestamp", e);
            return false;
        }
    }
}
