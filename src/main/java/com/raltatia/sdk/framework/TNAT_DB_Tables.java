package com.raltatia.sdk.framework;

import bundle.SqlColumns;
import strings.StringConcat;

import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

class TNAT_DB_Tables {

    public static final String DATABASE_CREATE_DEVICE;

    public static final String DATABASE_CREATE_CONNECTION;

    public static final String DATABASE_CREATE_QOS;

    public static final String DATABASE_CREATE_WIFI;

    public static final String DATABASE_CREATE_VIDEO_ABR;

    public static final String DATABASE_CREATE_VIDEO;

    public static String DATABASE_TABLE_DEVICE = "Device";

    public static String DATABASE_TABLE_CONNECTION = "Connection";

    public static String DATABASE_TABLE_QOS = "QoS";

    public static String DATABASE_TABLE_WIFI = "WifiVisibility";

    public static String DATABASE_TABLE_VIDEO_ABR = "VTableABR";

    public static String DATABASE_TABLE_VIDEO = "VTable";

    public static String DATABASE_TABLE_SECONDARY_CELL_INFO = "SCI";

    public static final String TAG = "TNAT_DB_Tables";

    public static String DATABASE_TABLE_META_DATA = "android_metadata";

    public static String DATABASE_TABLE_SQLITE_SEQUENCE = "sqlite_sequence";

    public final static String DATABASE_NAME = "TNData";

    private static String errorTable;

    private static StackTraceElement[] stack;

    public static final String DATABASE_CREATE_SECONDARY_CELL_INFO;

    static {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE IF NOT EXISTS ");
        SqlColumns.appendColumns(stringBuilder, DATABASE_TABLE_DEVICE, " (_id INTEGER PRIMARY KEY autoincrement, ", "UID", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder, "D0", " TEXT not null, ", "D1", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder, "D3", " TEXT not null, ", "T7", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder, "T8", " INTEGER not null, ", "T9", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder, "CD", " INTEGER not null, ", "TD10", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder, "TD11", " INTEGER not null, ", "TD12", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder, "TD13", " TEXT not null, ", "TD14", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder, "TD16", " TEXT not null, ", "TD17", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder, "TD18", " TEXT not null, ", "TD19", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder, "TD20", " TEXT not null, ", "TD21", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder, "TD22", " TEXT not null, ", "TD23", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder, "TD24", " TEXT not null, ", "TD25", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder, "TD26", " TEXT not null, ", "TD27", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder, "TD28", " TEXT not null, ", "TD29", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder, "TD30", " INTEGER not null, ", "TD31", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder, "TD32", " TEXT not null, ", "TD33", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder, "TD34", " TEXT not null, ", "TD35", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder, "TD36", " TEXT not null, ", "TD37", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder, "TD38", " INTEGER not null, ", "TD39", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder, "TD40", " TEXT not null, ", "TD41", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder, "TD42", " TEXT not null, ", "TD43", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder, "TD44", " INTEGER not null, ", "TD45", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder, "TD46", " TEXT not null, ", "TD47", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder, "TD48", " TEXT not null, ", "TD49", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder, "TD50", " TEXT not null, ", "TD51", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder, "TD52", " INTEGER not null, ", "TD53", " INTEGER not null, ");
        DATABASE_CREATE_DEVICE = StringConcat.appendAndFinish(stringBuilder, "TD54", " TEXT not null )");
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("CREATE TABLE IF NOT EXISTS ");
        SqlColumns.appendColumns(stringBuilder2, DATABASE_TABLE_CONNECTION, " (_id INTEGER PRIMARY KEY autoincrement, ", "C0", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder2, "C1", " INTEGER not null, ", "C3", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder2, "C4", " INTEGER not null, ", "C5", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder2, "C6", " INTEGER not null, ", "C7", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder2, "C8", " TEXT not null, ", "C9", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder2, "T11", " INTEGER not null, ", "T12", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder2, "TC15", " TEXT not null, ", "TC16", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder2, "TC17", " INTEGER not null, ", "TC18", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder2, "TC19", " INTEGER not null, ", "TC20", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder2, "TC21", " INTEGER not null, ", "TC22", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder2, "TC23", " INTEGER not null, ", "TC24", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder2, "TC25", " TEXT not null, ", "TC26", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder2, "TC27", " INTEGER not null, ", "TC28", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder2, "TC29", " INTEGER not null, ", "TC30", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder2, "TC31", " TEXT not null, ", "TC32", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder2, "TC33", " TEXT not null, ", "TC34", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder2, "TC35", " TEXT not null, ", "TC36", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder2, "TC37", " TEXT not null, ", "TC38", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder2, "TC39", " INTEGER not null, ", "TC40", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder2, "TC41", " INTEGER not null, ", "TC42", " TEXT not null, ");
        DATABASE_CREATE_CONNECTION = StringConcat.appendAndFinish(stringBuilder2, "TC43", " INTEGER not null )");
        StringBuilder stringBuilder3 = new StringBuilder();
        stringBuilder3.append("CREATE TABLE IF NOT EXISTS ");
        SqlColumns.appendColumns(stringBuilder3, DATABASE_TABLE_QOS, " (_id INTEGER PRIMARY KEY autoincrement, ", "CID", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "Q0", " INTEGER not null, ", "Q1", " DOUBLE not null, ");
        SqlColumns.appendColumns(stringBuilder3, "Q2", " DOUBLE not null, ", "Q3", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder3, "Q4", " DOUBLE not null, ", "Q5", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "Q6", " TEXT not null, ", "T1", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder3, "T2", " TEXT not null, ", "T3", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "T4", " INTEGER not null, ", "T5", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "T6", " INTEGER not null, ", "T10", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder3, "CD", " INTEGER not null, ", "TQ11", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ13", " INTEGER not null, ", "TQ14", " DOUBLE not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ15", " DOUBLE not null, ", "TQ16", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ17", " INTEGER not null, ", "TQ18", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ19", " INTEGER not null, ", "TQ20", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ21", " INTEGER not null, ", "TQ22", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ23", " INTEGER not null, ", "TQ24", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ25", " INTEGER not null, ", "TQ26", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ27", " INTEGER not null, ", "TQ28", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ29", " TEXT not null, ", "TQ30", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ31", " TEXT not null, ", "TQ32", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ33", " INTEGER not null, ", "TQ34", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ35", " INTEGER not null, ", "TQ36", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ37", " INTEGER not null, ", "TQ38", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ39", " INTEGER not null, ", "TQ40", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ41", " TEXT not null, ", "TQ42", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ43", " INTEGER not null, ", "TQ44", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ45", " INTEGER not null, ", "TQ46", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ47", " INTEGER not null, ", "TQ48", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ49", " TEXT not null, ", "TQ50", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ51", " TEXT not null, ", "TQ52", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ53", " INTEGER not null, ", "TQ54", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ55", " TEXT not null, ", "TQ56", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ57", " INTEGER not null, ", "TQ58", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ59", " INTEGER not null, ", "TQ60", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ61", " INTEGER not null, ", "TQ62", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ63", " INTEGER not null, ", "TQ64", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ65", " INTEGER not null, ", "TQ66", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ67", " INTEGER not null, ", "TQ68", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ69", " INTEGER not null, ", "TQ70", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ71", " INTEGER not null, ", "TQ72", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ73", " INTEGER not null, ", "TQ74", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ75", " INTEGER not null, ", "TQ76", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ77", " INTEGER not null, ", "TQ78", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ79", " INTEGER not null, ", "TQ80", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ81", " DOUBLE not null, ", "TQ82", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ83", " TEXT not null, ", "TQ84", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ85", " INTEGER not null, ", "TQ86", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ87", " INTEGER not null, ", "TQ88", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ89", " TEXT not null, ", "TQ90", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ91", " INTEGER not null, ", "TQ92", " DOUBLE not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ93", " DOUBLE not null, ", "TQ94", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ95", " INTEGER not null, ", "TQ96", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ97", " TEXT not null, ", "TQ98", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ99", " INTEGER not null, ", "TQ100", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ101", " INTEGER not null, ", "TQ102", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ103", " TEXT not null, ", "TQ104", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ105", " TEXT not null, ", "TQ106", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ107", " INTEGER not null, ", "TQ108", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ109", " INTEGER not null, ", "TQ110", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ111", " INTEGER not null, ", "TQ112", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ113", " INTEGER not null, ", "TQ114", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ115", " INTEGER not null, ", "TQ116", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ117", " TEXT not null, ", "TQ118", " TEXT not null,");
        SqlColumns.appendColumns(stringBuilder3, "TQ119", " TEXT not null, ", "TQ120", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ121", " TEXT not null, ", "TQ122", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ123", " INTEGER not null, ", "TQ124", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ125", " INTEGER not null, ", "TQ126", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ127", " TEXT not null, ", "TQ128", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ129", " INTEGER not null, ", "TQ130", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ131", " INTEGER not null, ", "TQ132", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ133", " INTEGER not null, ", "TQ134", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ135", " TEXT not null, ", "TQ136", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder3, "TQ137", " INTEGER not null, ", "TQ138", " TEXT not null, ");
        DATABASE_CREATE_QOS = stringBuilder3.append("TQ139").append(" TEXT not null, ").append("TQ140").append(" TEXT not null )").toString();
        StringBuilder stringBuilder4 = new StringBuilder();
        stringBuilder4.append("CREATE TABLE IF NOT EXISTS ");
        SqlColumns.appendColumns(stringBuilder4, DATABASE_TABLE_WIFI, " (_id INTEGER PRIMARY KEY autoincrement, ", "TIMESTAMP", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder4, "BSSID", " TEXT not null, ", "SSID", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder4, "RSSI", " INTEGER not null, ", "FREQUENCY", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder4, "LOCATION", " TEXT not null, ", "CAPABILITIES", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder4, "TWV1", " INTEGER not null, ", "TWV2", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder4, "TWV3", " INTEGER not null, ", "TWV4", " INTEGER not null, ");
        DATABASE_CREATE_WIFI = StringConcat.appendAndFinish(stringBuilder4, "TWV5", " TEXT not null )");
        StringBuilder stringBuilder5 = new StringBuilder();
        stringBuilder5.append("CREATE TABLE IF NOT EXISTS ");
        SqlColumns.appendColumns(stringBuilder5, DATABASE_TABLE_VIDEO_ABR, " (_id INTEGER PRIMARY KEY autoincrement, ", "TVA0", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder5, "TVA1", " INTEGER not null, ", "TVA2", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder5, "TVA3", " INTEGER not null, ", "TVA4", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder5, "TVA5", " INTEGER not null, ", "TVA6", " DOUBLE not null, ");
        SqlColumns.appendColumns(stringBuilder5, "TVA7", " INTEGER not null, ", "TVA8", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder5, "TVA9", " INTEGER not null, ", "TVA10", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder5, "TVA11", " INTEGER not null, ", "TVA12", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder5, "TVA13", " TEXT not null, ", "TVA14", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder5, "TVA15", " TEXT not null, ", "TVA16", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder5, "TVA17", " INTEGER not null, ", "TVA18", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder5, "TVA19", " TEXT not null, ", "TVA20", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder5, "TVA21", " INTEGER not null, ", "TVA22", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder5, "TVA23", " INTEGER not null, ", "TVA24", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder5, "TVA25", " INTEGER not null, ", "TVA26", " INTEGER not null, ");
        DATABASE_CREATE_VIDEO_ABR = StringConcat.appendAndFinish(stringBuilder5, "TVA27", " TEXT not null )");
        StringBuilder stringBuilder6 = new StringBuilder();
        stringBuilder6.append("CREATE TABLE IF NOT EXISTS ");
        SqlColumns.appendColumns(stringBuilder6, DATABASE_TABLE_VIDEO, " (_id INTEGER PRIMARY KEY autoincrement, ", "QoSIDStart", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder6, "QoSIDEnd", " INTEGER not null, ", "TV0", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder6, "TV1", " INTEGER not null, ", "TV2", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder6, "TV3", " INTEGER not null, ", "TV4", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder6, "TV5", " INTEGER not null, ", "TV6", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder6, "TV7", " INTEGER not null, ", "TV8", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder6, "TV9", " INTEGER not null, ", "TV10", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder6, "TV11", " TEXT not null, ", "TV12", " DOUBLE not null, ");
        SqlColumns.appendColumns(stringBuilder6, "TV13", " TEXT not null, ", "TV14", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder6, "TV15", " TEXT not null, ", "TV16", " INTEGER not null,");
        SqlColumns.appendColumns(stringBuilder6, "TV17", " INTEGER not null,", "TV18", " INTEGER not null,");
        SqlColumns.appendColumns(stringBuilder6, "TV19", " INTEGER not null,", "TV20", " INTEGER not null,");
        SqlColumns.appendColumns(stringBuilder6, "TV21", " INTEGER not null,", "TV22", " INTEGER not null,");
        DATABASE_CREATE_VIDEO = StringConcat.appendAndFinish(stringBuilder6, "TV23", " INTEGER not null)");
        StringBuilder stringBuilder7 = new StringBuilder();
        stringBuilder7.append("CREATE TABLE IF NOT EXISTS ");
        SqlColumns.appendColumns(stringBuilder7, DATABASE_TABLE_SECONDARY_CELL_INFO, " (_id INTEGER PRIMARY KEY autoincrement, ", "CV0", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder7, "CV1", " INTEGER not null, ", "CV2", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder7, "CV3", " INTEGER not null, ", "CV4", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder7, "CV5", " TEXT not null, ", "CV6", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder7, "CV7", " INTEGER not null, ", "CV8", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder7, "CV9", " INTEGER not null, ", "CV10", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder7, "CV11", " INTEGER not null, ", "CV12", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder7, "CV13", " INTEGER not null, ", "CV14", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder7, "CV15", " INTEGER not null, ", "CV16", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder7, "CV17", " INTEGER not null, ", "CV18", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder7, "CV19", " INTEGER not null, ", "CV20", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder7, "CV21", " INTEGER not null, ", "CV22", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder7, "CV23", " INTEGER not null, ", "CV24", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder7, "CV25", " INTEGER not null, ", "CV26", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder7, "CV27", " INTEGER not null, ", "CV28", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder7, "CV29", " INTEGER not null, ", "CV30", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder7, "CV31", " INTEGER not null, ", "CV32", " TEXT not null, ");
        SqlColumns.appendColumns(stringBuilder7, "CV33", " TEXT not null, ", "CV34", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder7, "CV35", " INTEGER not null, ", "CV36", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder7, "CV37", " TEXT not null, ", "CV38", " INTEGER not null, ");
        SqlColumns.appendColumns(stringBuilder7, "CV39", " INTEGER not null, ", "CV40", " TEXT not null, ");
        DATABASE_CREATE_SECONDARY_CELL_INFO = StringConcat.appendAndFinish(stringBuilder7, "CV41", " INTEGER not null )");
    }

    public TNAT_DB_Tables() {}

    public static boolean createTable(SQLiteDatabase db, String databaseString, String query) {
        try {
            db.execSQL(query);
            return true;
        } catch (Exception e) {
            TNAT_DB_Tables.errorTable = databaseString;
            TNAT_DB_Tables.stack = e.getStackTrace();
            TNAT_SDK_Logger.d(TAG, "Error Creating table: " + TNAT_DB_Tables.errorTable);
            return false;
        }
    }

    public static void createTables(SQLiteDatabase db) {
        TNAT_SDK_Logger.i(TAG, "Creating DB Tables");
        TNAT_DB_Tables.errorTable = null;
        TNAT_DB_Tables.stack = null;
        for (TNAT_DBTABLE_ENUM table : TNAT_DBTABLE_ENUM.values()) {
            TNAT_DB_Tables.createTable(db, table.getTableName(), table.getQuery());
        }
        // Only the last failing table and its stack trace are reported
        if (TNAT_DB_Tables.errorTable != null) {
            TNAT_SDK_Logger.e(TAG, "Error Creating table: " + TNAT_DB_Tables.errorTable, Arrays.toString(TNAT_DB_Tables.stack));
        }
    }
}
