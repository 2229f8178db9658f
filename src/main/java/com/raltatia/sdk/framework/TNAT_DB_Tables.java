/*
 * Builds the SQLite CREATE TABLE statements for the local database and runs them with error
 * capture. A static initializer concatenates each table's column list into a final string when the
 * class first loads. createTables walks TNAT_DBTABLE_ENUM.values() in declaration order and hands
 * each entry's name and query to createTable. createTable executes the query and, on failure,
 * records the table name and stack trace in two static fields. createTables clears those fields
 * before the loop and reads them after it, so the fields carry state across the per-table calls
 * and the reset must come first.
 */
package com.raltatia.sdk.framework;

import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

/**
 * Every member is static and the public constructor does nothing, so callers use the class
 * directly and an instance carries no state of its own.
 */
class TNAT_DB_Tables {

    /**
     * Blank final, assigned exactly once in the static block, as are the other DATABASE_CREATE_*
     * strings. Each holds one complete CREATE TABLE statement, so it can be passed to
     * SQLiteDatabase.execSQL on its own.
     */
    public static final String DATABASE_CREATE_DEVICE;

    public static final String DATABASE_CREATE_CONNECTION;

    /**
     * The QoS statement is by far the longest, and it is one of three tables here, with VTableABR
     * and VTable, that declare DOUBLE columns.
     */
    public static final String DATABASE_CREATE_QOS;

    public static final String DATABASE_CREATE_WIFI;

    public static final String DATABASE_CREATE_VIDEO_ABR;

    public static final String DATABASE_CREATE_VIDEO;

    /**
     * These table-name fields have initializers and are declared above the static block. Java runs
     * static initializers in textual order, so they already hold their values when the block
     * appends them. If they were moved below the block, the SQL would contain the text "null" as
     * the table name.
     */
    public static String DATABASE_TABLE_DEVICE = "Device";

    public static String DATABASE_TABLE_CONNECTION = "Connection";

    public static String DATABASE_TABLE_QOS = "QoS";

    public static String DATABASE_TABLE_WIFI = "WifiVisibility";

    public static String DATABASE_TABLE_VIDEO_ABR = "VTableABR";

    public static String DATABASE_TABLE_VIDEO = "VTable";

    /**
     * Appended by the last builder in the static block. It needs the same placement above the
     * block as the other table names.
     */
    public static String DATABASE_TABLE_SECONDARY_CELL_INFO = "SCI";

    /**
     * Log tag passed with every message this class sends to TNAT_SDK_Logger.
     */
    public static final String TAG = "TNAT_DB_Tables";

    /**
     * Android's SQLiteDatabase creates this table itself to store the database locale. This class
     * never creates it; it only keeps the name as a constant.
     */
    public static String DATABASE_TABLE_META_DATA = "android_metadata";

    /**
     * SQLite creates this table on its own for tables declared with AUTOINCREMENT, and every table
     * built here uses it on _id. It stores the largest id handed out per table.
     */
    public static String DATABASE_TABLE_SQLITE_SEQUENCE = "sqlite_sequence";

    /**
     * Database file name constant. Methods here only receive an already opened SQLiteDatabase and
     * never open one by name.
     */
    public final static String DATABASE_NAME = "TNData";

    /**
     * Name of the most recent table whose creation threw. It stays null when every statement since
     * the last reset succeeded.
     */
    private static String errorTable;

    /**
     * Stack trace of the same failure that set errorTable. The two are always written together in
     * createTable and cleared together in createTables.
     */
    private static StackTraceElement[] stack;

    /**
     * Declared after the table-name fields, unlike the other create strings, but it is still a
     * blank final assigned once in the static block.
     */
    public static final String DATABASE_CREATE_SECONDARY_CELL_INFO;

    static {
        // Traced output begins "CREATE TABLE IF NOT EXISTS Device (_id INTEGER PRIMARY KEY
        // autoincrement, UID TEXT not null, D0 TEXT not null, ..." and ends "TD54 TEXT not null
        // )". Each append pair adds "name TYPE not null, ".
        StringBuilder deviceSql = new StringBuilder();
        deviceSql.append("CREATE TABLE IF NOT EXISTS ");
        // With AUTOINCREMENT, SQLite never reuses an _id, even after rows are deleted. New ids are
        // strictly larger than any handed out before, and the counter lives in sqlite_sequence.
        deviceSql.append(DATABASE_TABLE_DEVICE).append(" (_id INTEGER PRIMARY KEY autoincrement, ").append("UID").append(" TEXT not null, ");
        // Every column is NOT NULL and none has a DEFAULT. An insert that omits any column fails
        // with a NOT NULL constraint error rather than storing an empty value.
        deviceSql.append("D0").append(" TEXT not null, ").append("D1").append(" TEXT not null, ");
        deviceSql.append("D3").append(" TEXT not null, ").append("T7").append(" TEXT not null, ");
        deviceSql.append("T8").append(" INTEGER not null, ").append("T9").append(" INTEGER not null, ");
        // A column named CD is declared INTEGER here and again in the QoS table.
        deviceSql.append("CD").append(" INTEGER not null, ").append("TD10").append(" TEXT not null, ");
        deviceSql.append("TD11").append(" INTEGER not null, ").append("TD12").append(" INTEGER not null, ");
        deviceSql.append("TD13").append(" TEXT not null, ").append("TD14").append(" TEXT not null, ");
        deviceSql.append("TD16").append(" TEXT not null, ").append("TD17").append(" TEXT not null, ");
        deviceSql.append("TD18").append(" TEXT not null, ").append("TD19").append(" TEXT not null, ");
        deviceSql.append("TD20").append(" TEXT not null, ").append("TD21").append(" INTEGER not null, ");
        deviceSql.append("TD22").append(" TEXT not null, ").append("TD23").append(" INTEGER not null, ");
        deviceSql.append("TD24").append(" TEXT not null, ").append("TD25").append(" INTEGER not null, ");
        deviceSql.append("TD26").append(" TEXT not null, ").append("TD27").append(" TEXT not null, ");
        deviceSql.append("TD28").append(" TEXT not null, ").append("TD29").append(" INTEGER not null, ");
        deviceSql.append("TD30").append(" INTEGER not null, ").append("TD31").append(" INTEGER not null, ");
        deviceSql.append("TD32").append(" TEXT not null, ").append("TD33").append(" INTEGER not null, ");
        deviceSql.append("TD34").append(" TEXT not null, ").append("TD35").append(" TEXT not null, ");
        deviceSql.append("TD36").append(" TEXT not null, ").append("TD37").append(" INTEGER not null, ");
        deviceSql.append("TD38").append(" INTEGER not null, ").append("TD39").append(" TEXT not null, ");
        deviceSql.append("TD40").append(" TEXT not null, ").append("TD41").append(" TEXT not null, ");
        deviceSql.append("TD42").append(" TEXT not null, ").append("TD43").append(" INTEGER not null, ");
        deviceSql.append("TD44").append(" INTEGER not null, ").append("TD45").append(" TEXT not null, ");
        deviceSql.append("TD46").append(" TEXT not null, ").append("TD47").append(" TEXT not null, ");
        deviceSql.append("TD48").append(" TEXT not null, ").append("TD49").append(" TEXT not null, ");
        deviceSql.append("TD50").append(" TEXT not null, ").append("TD51").append(" INTEGER not null, ");
        deviceSql.append("TD52").append(" INTEGER not null, ").append("TD53").append(" INTEGER not null, ");
        // Only the last column omits the trailing comma and closes the parenthesis. A new column
        // must be appended before this line with its own ", " separator, or the statement is
        // rejected as a syntax error.
        DATABASE_CREATE_DEVICE = deviceSql.append("TD54").append(" TEXT not null )").toString();
        // Built the same way as Device. The output starts "CREATE TABLE IF NOT EXISTS Connection
        // (_id INTEGER PRIMARY KEY autoincrement, C0 INTEGER not null, C1 INTEGER not null, C3
        // TEXT not null, ...".
        StringBuilder connectionSql = new StringBuilder();
        connectionSql.append("CREATE TABLE IF NOT EXISTS ");
        connectionSql.append(DATABASE_TABLE_CONNECTION).append(" (_id INTEGER PRIMARY KEY autoincrement, ").append("C0").append(" INTEGER not null, ");
        connectionSql.append("C1").append(" INTEGER not null, ").append("C3").append(" TEXT not null, ");
        connectionSql.append("C4").append(" INTEGER not null, ").append("C5").append(" INTEGER not null, ");
        connectionSql.append("C6").append(" INTEGER not null, ").append("C7").append(" INTEGER not null, ");
        connectionSql.append("C8").append(" TEXT not null, ").append("C9").append(" TEXT not null, ");
        connectionSql.append("T11").append(" INTEGER not null, ").append("T12").append(" INTEGER not null, ");
        connectionSql.append("TC15").append(" TEXT not null, ").append("TC16").append(" TEXT not null, ");
        connectionSql.append("TC17").append(" INTEGER not null, ").append("TC18").append(" INTEGER not null, ");
        connectionSql.append("TC19").append(" INTEGER not null, ").append("TC20").append(" INTEGER not null, ");
        connectionSql.append("TC21").append(" INTEGER not null, ").append("TC22").append(" INTEGER not null, ");
        connectionSql.append("TC23").append(" INTEGER not null, ").append("TC24").append(" INTEGER not null, ");
        connectionSql.append("TC25").append(" TEXT not null, ").append("TC26").append(" TEXT not null, ");
        connectionSql.append("TC27").append(" INTEGER not null, ").append("TC28").append(" INTEGER not null, ");
        connectionSql.append("TC29").append(" INTEGER not null, ").append("TC30").append(" TEXT not null, ");
        connectionSql.append("TC31").append(" TEXT not null, ").append("TC32").append(" INTEGER not null, ");
        connectionSql.append("TC33").append(" TEXT not null, ").append("TC34").append(" TEXT not null, ");
        connectionSql.append("TC35").append(" TEXT not null, ").append("TC36").append(" INTEGER not null, ");
        connectionSql.append("TC37").append(" TEXT not null, ").append("TC38").append(" INTEGER not null, ");
        connectionSql.append("TC39").append(" INTEGER not null, ").append("TC40").append(" INTEGER not null, ");
        connectionSql.append("TC41").append(" INTEGER not null, ").append("TC42").append(" TEXT not null, ");
        // TC43 closes the Connection statement. Further columns belong on the lines above, each
        // ending in a comma.
        DATABASE_CREATE_CONNECTION = connectionSql.append("TC43").append(" INTEGER not null )").toString();
        // Built the same way, with table name QoS; columns run from CID and Q0 through TQ140.
        StringBuilder qosSql = new StringBuilder();
        qosSql.append("CREATE TABLE IF NOT EXISTS ");
        qosSql.append(DATABASE_TABLE_QOS).append(" (_id INTEGER PRIMARY KEY autoincrement, ").append("CID").append(" INTEGER not null, ");
        // Under SQLite type-affinity rules, a declared type containing "DOUB" gets REAL affinity.
        // So every DOUBLE column here stores floating-point values, while TEXT and INTEGER columns
        // keep their own affinities.
        qosSql.append("Q0").append(" INTEGER not null, ").append("Q1").append(" DOUBLE not null, ");
        qosSql.append("Q2").append(" DOUBLE not null, ").append("Q3").append(" TEXT not null, ");
        qosSql.append("Q4").append(" DOUBLE not null, ").append("Q5").append(" INTEGER not null, ");
        qosSql.append("Q6").append(" TEXT not null, ").append("T1").append(" TEXT not null, ");
        qosSql.append("T2").append(" TEXT not null, ").append("T3").append(" INTEGER not null, ");
        qosSql.append("T4").append(" INTEGER not null, ").append("T5").append(" INTEGER not null, ");
        qosSql.append("T6").append(" INTEGER not null, ").append("T10").append(" TEXT not null, ");
        qosSql.append("CD").append(" INTEGER not null, ").append("TQ11").append(" TEXT not null, ");
        qosSql.append("TQ13").append(" INTEGER not null, ").append("TQ14").append(" DOUBLE not null, ");
        qosSql.append("TQ15").append(" DOUBLE not null, ").append("TQ16").append(" INTEGER not null, ");
        qosSql.append("TQ17").append(" INTEGER not null, ").append("TQ18").append(" INTEGER not null, ");
        qosSql.append("TQ19").append(" INTEGER not null, ").append("TQ20").append(" INTEGER not null, ");
        qosSql.append("TQ21").append(" INTEGER not null, ").append("TQ22").append(" INTEGER not null, ");
        qosSql.append("TQ23").append(" INTEGER not null, ").append("TQ24").append(" INTEGER not null, ");
        qosSql.append("TQ25").append(" INTEGER not null, ").append("TQ26").append(" INTEGER not null, ");
        qosSql.append("TQ27").append(" INTEGER not null, ").append("TQ28").append(" INTEGER not null, ");
        qosSql.append("TQ29").append(" TEXT not null, ").append("TQ30").append(" TEXT not null, ");
        qosSql.append("TQ31").append(" TEXT not null, ").append("TQ32").append(" INTEGER not null, ");
        qosSql.append("TQ33").append(" INTEGER not null, ").append("TQ34").append(" TEXT not null, ");
        qosSql.append("TQ35").append(" INTEGER not null, ").append("TQ36").append(" INTEGER not null, ");
        qosSql.append("TQ37").append(" INTEGER not null, ").append("TQ38").append(" INTEGER not null, ");
        qosSql.append("TQ39").append(" INTEGER not null, ").append("TQ40").append(" INTEGER not null, ");
        qosSql.append("TQ41").append(" TEXT not null, ").append("TQ42").append(" INTEGER not null, ");
        qosSql.append("TQ43").append(" INTEGER not null, ").append("TQ44").append(" INTEGER not null, ");
        qosSql.append("TQ45").append(" INTEGER not null, ").append("TQ46").append(" INTEGER not null, ");
        qosSql.append("TQ47").append(" INTEGER not null, ").append("TQ48").append(" TEXT not null, ");
        qosSql.append("TQ49").append(" TEXT not null, ").append("TQ50").append(" TEXT not null, ");
        qosSql.append("TQ51").append(" TEXT not null, ").append("TQ52").append(" INTEGER not null, ");
        qosSql.append("TQ53").append(" INTEGER not null, ").append("TQ54").append(" INTEGER not null, ");
        qosSql.append("TQ55").append(" TEXT not null, ").append("TQ56").append(" INTEGER not null, ");
        qosSql.append("TQ57").append(" INTEGER not null, ").append("TQ58").append(" INTEGER not null, ");
        qosSql.append("TQ59").append(" INTEGER not null, ").append("TQ60").append(" INTEGER not null, ");
        qosSql.append("TQ61").append(" INTEGER not null, ").append("TQ62").append(" INTEGER not null, ");
        qosSql.append("TQ63").append(" INTEGER not null, ").append("TQ64").append(" INTEGER not null, ");
        qosSql.append("TQ65").append(" INTEGER not null, ").append("TQ66").append(" INTEGER not null, ");
        qosSql.append("TQ67").append(" INTEGER not null, ").append("TQ68").append(" INTEGER not null, ");
        qosSql.append("TQ69").append(" INTEGER not null, ").append("TQ70").append(" INTEGER not null, ");
        qosSql.append("TQ71").append(" INTEGER not null, ").append("TQ72").append(" INTEGER not null, ");
        qosSql.append("TQ73").append(" INTEGER not null, ").append("TQ74").append(" INTEGER not null, ");
        qosSql.append("TQ75").append(" INTEGER not null, ").append("TQ76").append(" INTEGER not null, ");
        qosSql.append("TQ77").append(" INTEGER not null, ").append("TQ78").append(" INTEGER not null, ");
        qosSql.append("TQ79").append(" INTEGER not null, ").append("TQ80").append(" INTEGER not null, ");
        qosSql.append("TQ81").append(" DOUBLE not null, ").append("TQ82").append(" INTEGER not null, ");
        qosSql.append("TQ83").append(" TEXT not null, ").append("TQ84").append(" INTEGER not null, ");
        qosSql.append("TQ85").append(" INTEGER not null, ").append("TQ86").append(" INTEGER not null, ");
        qosSql.append("TQ87").append(" INTEGER not null, ").append("TQ88").append(" TEXT not null, ");
        qosSql.append("TQ89").append(" TEXT not null, ").append("TQ90").append(" TEXT not null, ");
        qosSql.append("TQ91").append(" INTEGER not null, ").append("TQ92").append(" DOUBLE not null, ");
        qosSql.append("TQ93").append(" DOUBLE not null, ").append("TQ94").append(" TEXT not null, ");
        qosSql.append("TQ95").append(" INTEGER not null, ").append("TQ96").append(" INTEGER not null, ");
        qosSql.append("TQ97").append(" TEXT not null, ").append("TQ98").append(" INTEGER not null, ");
        qosSql.append("TQ99").append(" INTEGER not null, ").append("TQ100").append(" INTEGER not null, ");
        qosSql.append("TQ101").append(" INTEGER not null, ").append("TQ102").append(" INTEGER not null, ");
        qosSql.append("TQ103").append(" TEXT not null, ").append("TQ104").append(" TEXT not null, ");
        qosSql.append("TQ105").append(" TEXT not null, ").append("TQ106").append(" INTEGER not null, ");
        qosSql.append("TQ107").append(" INTEGER not null, ").append("TQ108").append(" INTEGER not null, ");
        qosSql.append("TQ109").append(" INTEGER not null, ").append("TQ110").append(" TEXT not null, ");
        qosSql.append("TQ111").append(" INTEGER not null, ").append("TQ112").append(" INTEGER not null, ");
        qosSql.append("TQ113").append(" INTEGER not null, ").append("TQ114").append(" INTEGER not null, ");
        qosSql.append("TQ115").append(" INTEGER not null, ").append("TQ116").append(" INTEGER not null, ");
        // The missing space after this comma does not matter, since SQLite only needs the comma to
        // separate column definitions.
        qosSql.append("TQ117").append(" TEXT not null, ").append("TQ118").append(" TEXT not null,");
        qosSql.append("TQ119").append(" TEXT not null, ").append("TQ120").append(" TEXT not null, ");
        qosSql.append("TQ121").append(" TEXT not null, ").append("TQ122").append(" INTEGER not null, ");
        qosSql.append("TQ123").append(" INTEGER not null, ").append("TQ124").append(" INTEGER not null, ");
        qosSql.append("TQ125").append(" INTEGER not null, ").append("TQ126").append(" TEXT not null, ");
        qosSql.append("TQ127").append(" TEXT not null, ").append("TQ128").append(" TEXT not null, ");
        qosSql.append("TQ129").append(" INTEGER not null, ").append("TQ130").append(" INTEGER not null, ");
        qosSql.append("TQ131").append(" INTEGER not null, ").append("TQ132").append(" INTEGER not null, ");
        qosSql.append("TQ133").append(" INTEGER not null, ").append("TQ134").append(" TEXT not null, ");
        qosSql.append("TQ135").append(" TEXT not null, ").append("TQ136").append(" INTEGER not null, ");
        qosSql.append("TQ137").append(" INTEGER not null, ").append("TQ138").append(" TEXT not null, ");
        // Two columns are appended on this final line, and only TQ140 carries the closing
        // parenthesis.
        DATABASE_CREATE_QOS = qosSql.append("TQ139").append(" TEXT not null, ").append("TQ140").append(" TEXT not null )").toString();
        // Unlike the other tables, the WifiVisibility columns mostly have spelled-out names,
        // followed by TWV1 to TWV5.
        StringBuilder wifiSql = new StringBuilder();
        wifiSql.append("CREATE TABLE IF NOT EXISTS ");
        // TIMESTAMP is stored as INTEGER, so whatever value is written must be a whole number
        // rather than formatted text to keep integer affinity.
        wifiSql.append(DATABASE_TABLE_WIFI).append(" (_id INTEGER PRIMARY KEY autoincrement, ").append("TIMESTAMP").append(" INTEGER not null, ");
        wifiSql.append("BSSID").append(" TEXT not null, ").append("SSID").append(" TEXT not null, ");
        wifiSql.append("RSSI").append(" INTEGER not null, ").append("FREQUENCY").append(" INTEGER not null, ");
        wifiSql.append("LOCATION").append(" TEXT not null, ").append("CAPABILITIES").append(" TEXT not null, ");
        wifiSql.append("TWV1").append(" INTEGER not null, ").append("TWV2").append(" INTEGER not null, ");
        wifiSql.append("TWV3").append(" INTEGER not null, ").append("TWV4").append(" INTEGER not null, ");
        // TWV5 closes the WifiVisibility statement.
        DATABASE_CREATE_WIFI = wifiSql.append("TWV5").append(" TEXT not null )").toString();
        // Built the same way for VTableABR, with columns TVA0 through TVA27.
        StringBuilder videoAbrSql = new StringBuilder();
        videoAbrSql.append("CREATE TABLE IF NOT EXISTS ");
        videoAbrSql.append(DATABASE_TABLE_VIDEO_ABR).append(" (_id INTEGER PRIMARY KEY autoincrement, ").append("TVA0").append(" INTEGER not null, ");
        videoAbrSql.append("TVA1").append(" INTEGER not null, ").append("TVA2").append(" INTEGER not null, ");
        videoAbrSql.append("TVA3").append(" INTEGER not null, ").append("TVA4").append(" TEXT not null, ");
        // TVA6 is the only DOUBLE, and so the only REAL-affinity column, in this table.
        videoAbrSql.append("TVA5").append(" INTEGER not null, ").append("TVA6").append(" DOUBLE not null, ");
        videoAbrSql.append("TVA7").append(" INTEGER not null, ").append("TVA8").append(" INTEGER not null, ");
        videoAbrSql.append("TVA9").append(" INTEGER not null, ").append("TVA10").append(" INTEGER not null, ");
        videoAbrSql.append("TVA11").append(" INTEGER not null, ").append("TVA12").append(" INTEGER not null, ");
        videoAbrSql.append("TVA13").append(" TEXT not null, ").append("TVA14").append(" TEXT not null, ");
        videoAbrSql.append("TVA15").append(" TEXT not null, ").append("TVA16").append(" INTEGER not null, ");
        videoAbrSql.append("TVA17").append(" INTEGER not null, ").append("TVA18").append(" INTEGER not null, ");
        videoAbrSql.append("TVA19").append(" TEXT not null, ").append("TVA20").append(" INTEGER not null, ");
        videoAbrSql.append("TVA21").append(" INTEGER not null, ").append("TVA22").append(" INTEGER not null, ");
        videoAbrSql.append("TVA23").append(" INTEGER not null, ").append("TVA24").append(" INTEGER not null, ");
        videoAbrSql.append("TVA25").append(" INTEGER not null, ").append("TVA26").append(" INTEGER not null, ");
        // TVA27 closes the VTableABR statement.
        DATABASE_CREATE_VIDEO_ABR = videoAbrSql.append("TVA27").append(" TEXT not null )").toString();
        // Built the same way for VTable. Its first two columns are QoSIDStart and QoSIDEnd, both
        // INTEGER, followed by TV0 to TV23.
        StringBuilder videoSql = new StringBuilder();
        videoSql.append("CREATE TABLE IF NOT EXISTS ");
        videoSql.append(DATABASE_TABLE_VIDEO).append(" (_id INTEGER PRIMARY KEY autoincrement, ").append("QoSIDStart").append(" INTEGER not null, ");
        videoSql.append("QoSIDEnd").append(" INTEGER not null, ").append("TV0").append(" INTEGER not null, ");
        videoSql.append("TV1").append(" INTEGER not null, ").append("TV2").append(" INTEGER not null, ");
        videoSql.append("TV3").append(" INTEGER not null, ").append("TV4").append(" INTEGER not null, ");
        videoSql.append("TV5").append(" INTEGER not null, ").append("TV6").append(" INTEGER not null, ");
        videoSql.append("TV7").append(" INTEGER not null, ").append("TV8").append(" INTEGER not null, ");
        videoSql.append("TV9").append(" INTEGER not null, ").append("TV10").append(" INTEGER not null, ");
        videoSql.append("TV11").append(" TEXT not null, ").append("TV12").append(" DOUBLE not null, ");
        videoSql.append("TV13").append(" TEXT not null, ").append("TV14").append(" TEXT not null, ");
        // From here on the separators are "," with no trailing space, so the generated SQL runs
        // names together as in "not null,TV17". SQLite parses this the same way.
        videoSql.append("TV15").append(" TEXT not null, ").append("TV16").append(" INTEGER not null,");
        videoSql.append("TV17").append(" INTEGER not null,").append("TV18").append(" INTEGER not null,");
        videoSql.append("TV19").append(" INTEGER not null,").append("TV20").append(" INTEGER not null,");
        videoSql.append("TV21").append(" INTEGER not null,").append("TV22").append(" INTEGER not null,");
        // Closes with ")" directly after "not null", which is equally valid SQL.
        DATABASE_CREATE_VIDEO = videoSql.append("TV23").append(" INTEGER not null)").toString();
        // Built the same way for table SCI, with columns CV0 through CV41, mostly INTEGER plus a
        // few TEXT.
        StringBuilder secondaryCellInfoSql = new StringBuilder();
        secondaryCellInfoSql.append("CREATE TABLE IF NOT EXISTS ");
        secondaryCellInfoSql.append(DATABASE_TABLE_SECONDARY_CELL_INFO).append(" (_id INTEGER PRIMARY KEY autoincrement, ").append("CV0").append(" INTEGER not null, ");
        secondaryCellInfoSql.append("CV1").append(" INTEGER not null, ").append("CV2").append(" INTEGER not null, ");
        secondaryCellInfoSql.append("CV3").append(" INTEGER not null, ").append("CV4").append(" INTEGER not null, ");
        secondaryCellInfoSql.append("CV5").append(" TEXT not null, ").append("CV6").append(" TEXT not null, ");
        secondaryCellInfoSql.append("CV7").append(" INTEGER not null, ").append("CV8").append(" INTEGER not null, ");
        secondaryCellInfoSql.append("CV9").append(" INTEGER not null, ").append("CV10").append(" INTEGER not null, ");
        secondaryCellInfoSql.append("CV11").append(" INTEGER not null, ").append("CV12").append(" INTEGER not null, ");
        secondaryCellInfoSql.append("CV13").append(" INTEGER not null, ").append("CV14").append(" INTEGER not null, ");
        secondaryCellInfoSql.append("CV15").append(" INTEGER not null, ").append("CV16").append(" INTEGER not null, ");
        secondaryCellInfoSql.append("CV17").append(" INTEGER not null, ").append("CV18").append(" INTEGER not null, ");
        secondaryCellInfoSql.append("CV19").append(" INTEGER not null, ").append("CV20").append(" INTEGER not null, ");
        secondaryCellInfoSql.append("CV21").append(" INTEGER not null, ").append("CV22").append(" INTEGER not null, ");
        secondaryCellInfoSql.append("CV23").append(" INTEGER not null, ").append("CV24").append(" INTEGER not null, ");
        secondaryCellInfoSql.append("CV25").append(" INTEGER not null, ").append("CV26").append(" INTEGER not null, ");
        secondaryCellInfoSql.append("CV27").append(" INTEGER not null, ").append("CV28").append(" INTEGER not null, ");
        secondaryCellInfoSql.append("CV29").append(" INTEGER not null, ").append("CV30").append(" INTEGER not null, ");
        secondaryCellInfoSql.append("CV31").append(" INTEGER not null, ").append("CV32").append(" TEXT not null, ");
        secondaryCellInfoSql.append("CV33").append(" TEXT not null, ").append("CV34").append(" INTEGER not null, ");
        secondaryCellInfoSql.append("CV35").append(" INTEGER not null, ").append("CV36").append(" INTEGER not null, ");
        secondaryCellInfoSql.append("CV37").append(" TEXT not null, ").append("CV38").append(" INTEGER not null, ");
        secondaryCellInfoSql.append("CV39").append(" INTEGER not null, ").append("CV40").append(" TEXT not null, ");
        // CV41 closes the SCI statement; it is the last string the static block assigns.
        DATABASE_CREATE_SECONDARY_CELL_INFO = secondaryCellInfoSql.append("CV41").append(" INTEGER not null )").toString();
    }

    /**
     * Creating an instance has no effect, because no instance fields exist.
     */
    public TNAT_DB_Tables() {}

    /**
     * Runs one statement against db and reports success as a boolean. databaseString is used only
     * for error reporting and never affects the SQL that is executed.
     */
    public static boolean createTable(SQLiteDatabase db, String databaseString, String query) {
        try {
            // execSQL runs a single statement with no result set. Reaching the return line means
            // SQLite accepted it, and with IF NOT EXISTS that includes the case where the table
            // already existed.
            db.execSQL(query);
            return true;
        } catch (Exception e) {
            // Overwritten on each failure, so when several tables fail, the earlier names are
            // lost. Calling this method directly without createTables leaves the value set until
            // the next createTables resets it.
            TNAT_DB_Tables.errorTable = databaseString;
            TNAT_DB_Tables.stack = e.getStackTrace();
            // Logs the failure immediately for each table. The single summary with the stack trace
            // is left to createTables.
            TNAT_SDK_Logger.d(TAG, "Error Creating table: " + TNAT_DB_Tables.errorTable);
            return false;
        }
    }

    /**
     * Creates every table listed by TNAT_DBTABLE_ENUM on the given open database and logs at most
     * one error summary afterwards. Because each statement uses IF NOT EXISTS, running this on an
     * existing database leaves existing tables and their columns as they are. A column added to a
     * builder above therefore never reaches a database whose table already exists through this
     * path.
     */
    public static void createTables(SQLiteDatabase db) {
        TNAT_SDK_Logger.i(TAG, "Creating DB Tables");
        // Clearing both fields first prevents a failure from an earlier call from being reported
        // again after a run in which every table succeeds.
        TNAT_DB_Tables.errorTable = null;
        TNAT_DB_Tables.stack = null;
        // The boolean from createTable is ignored and the loop does not stop on a failure. A
        // statement that throws still lets the remaining tables be attempted, in the enum's
        // declaration order.
        for (TNAT_DBTABLE_ENUM table : TNAT_DBTABLE_ENUM.values()) {
            TNAT_DB_Tables.createTable(db, table.getTableName(), table.getQuery());
        }
        // Only the last failing table and its stack trace are reported
        if (TNAT_DB_Tables.errorTable != null) {
            // Arrays.toString renders the recorded trace as "[frame1, frame2, ...]". stack is
            // non-null here, because createTable sets it in the same catch block that sets
            // errorTable.
            TNAT_SDK_Logger.e(TAG, "Error Creating table: " + TNAT_DB_Tables.errorTable, Arrays.toString(TNAT_DB_Tables.stack));
        }
    }
}
