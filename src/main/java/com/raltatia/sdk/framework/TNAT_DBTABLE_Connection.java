/*
 * Records network connections as rows in the connection table, and reads back the newest row's
 * identity, radio parameters and start and end timestamps. Every query uses the shared database
 * handle from TNAT_INTERNAL_Globals, and the "last" lookups order by _id descending with LIMIT 1,
 * so "last connection" means the most recently inserted row. A row counts as the open connection
 * while its ECTS column holds 0: createContentValues writes 0 there, updateECTS overwrites it with
 * a closing value, and resetCurrentConnectionBackToActive puts 0 back.
 * checkIfConditionsForConnectionInsertMet compares a candidate container against that newest row
 * and returns false when the candidate repeats a row that is still open. Four lock objects each
 * serialize one method only, so different methods here are not serialized against each other.
 */
package com.raltatia.sdk.framework;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Holds only static members. The public String constants are the table's column names, and
 * getLastConnectionInformation and getLastConnectionTimeInformation also use them as Bundle keys.
 */
class TNAT_DBTABLE_Connection {

    /**
     * Used as the log tag and also handed to performSynchronizedDBOperation in updateECTS.
     */
    public static final String TAG = "CTable";
    /**
     * Primary key column. Ordering by it in descending order with LIMIT 1 is how every "last
     * connection" query here picks the newest row.
     */
    private static final String KEY_ROWID = "_id";
    public static final String DATABASE_TABLE = TNAT_DB_Tables.DATABASE_TABLE_CONNECTION;
    /**
     * Each of these four monitors guards exactly one method: updateECTS, getLastConnectionID,
     * getLastConnectionInformation and getLastConnectionTimeInformation, in that order.
     */
    private static final Object syncUpdateECTS = new Object();
    private static final Object syncLastConnID = new Object();
    private static final Object syncLastConn = new Object();
    private static final Object syncLastConnTS = new Object();

    // Set to 0 while this is the current active connection
    public static final String ECTS = "C5"; //End of Connect Timestamp
    /**
     * Stored in seconds from getSCTSInSeconds. Both insert checks reject a candidate whose SCTS is
     * earlier than this stored value.
     */
    public static final String SCTS = "C4"; //Start of Connect Timestamp

    // Information current Connection information table keys
    public static final String CONNECTION_TYPE = "C0";
    public static final String TECHNOLOGY = "C1";
    public static final String SERVICE_PROVIDER = "C3";
    public static final String CID = "C6";
    public static final String LAC = "C7";
    public static final String BSSID = "C8";
    public static final String SSID = "C9";
    public static final String DHCP_RESPONSE = "T11";
    public static final String AUTH_TIME = "T12";
    public static final String MCC = "TC15";
    public static final String MNC = "TC16";
    public static final String TIMEZONE = "TC17";
    public static final String PCI = "TC18";
    public static final String MOBILE_CHANNEL = "TC19";
    public static final String WIFI_FREQ = "TC20";
    public static final String BSIC = "TC21";
    public static final String PSC = "TC22";
    public static final String BANDWIDTH = "TC23";
    public static final String CPID = "TC24";
    public static final String MCC_TOWER = "TC25";
    public static final String MNC_TOWER = "TC26";
    public static final String CELL_TYPE = "TC27";
    public static final String WIFI_CHANNEL_WIDTH = "TC28";
    public static final String WIFI_STANDARD = "TC29";
    public static final String CELL_BANDS = "TC30";
    public static final String PLMN_LIST = "TC31";
    public static final String METEREDNESS = "TC32";
    public static final String EQ_HOME_PLMN = "TC33";
    public static final String WIFI_SERVICE_PROVIDER = "TC34";
    public static final String NETWORK_CAPABILITIES = "TC35";
    public static final String MOBILE_DATA_ALLOWED = "TC36";
    public static final String MOBILE_DATA_DISABLED_REASONS = "TC37";
    public static final String WIFI_SECURITY_TYPE = "TC38";
    public static final String APP_CELL_DATA_RESTRICTED_STATE = "TC39";
    public static final String CELL_CONNECTION_STATUS = "TC40";
    public static final String NR_BEARER = "TC41";
    public static final String NETWORK_CONNECTION_TYPE = "TC42";
    public static final String PREFERRED_NETWORK_MODE = "TC43";

    /**
     * Returned only by getLastConnectionID. The other lookups fall back to
     * T_StaticDefaultValues.getDefaultErrorCode instead.
     */
    public static final int DEFAULT_ERROR = -1;

    public TNAT_DBTABLE_Connection() {}

    /**
     * This method determines whether conditions are satisfied to create connection row or not
     * @param conContainer filled connection container
     * @return true if conditions are met, false otherwise
     */
    public static boolean checkIfConditionsForConnectionInsertMet(TUConnection_Result_Container conContainer) {
        // An empty table skips all comparisons and returns true, so the first connection row is
        // always allowed.
        boolean conditionsAreMet = true;

        if (!TNAT_DB_UtilityFunctions.isTableEmpty(DATABASE_TABLE)) {
            TUConnectivityState connType = conContainer.getCONN_TYPE();
            int conNumber = connType.getRepNumber();
            // Rebuilds the enum from its rep number before switching. Any state not listed in the
            // cases, including unrecognised ones, takes the default branch.
            TUConnectivityState conState = TUConnectivityState.fromRepNumber(conNumber);

            switch(conState) {
                case WIFI:
                case WIFI_ROAMING:
                    conditionsAreMet = validateLastConnectionDataForWifi(conContainer);
                    break;
                case MOBILE:
                case MOBILE_ROAMING:
                case CALL_SERVICE_ONLY:
                case CALL_SERVICE_ONLY_ROAMING:
                    conditionsAreMet = validateLastConnectionDataForCellular(conContainer);
                    break;

                default:
                    conditionsAreMet = validateLastConnectionDataForUnknown(conContainer);
                    break;
            }
        }
        return conditionsAreMet;
    }

    /**
     * States that are neither Wi-Fi nor cellular are judged with the full cellular field
     * comparison.
     */
    private static boolean validateLastConnectionDataForUnknown(TUConnection_Result_Container conContainer) {
        return validateLastConnectionDataForCellular(conContainer);
    }

    /**
     * Allows an insert when the candidate starts no earlier than the newest row, and that row is
     * either closed (ECTS not 0) or differs in connection type, BSSID or SSID. Returns false if
     * the database handle is null, and true on any exception.
     */
    private static boolean validateLastConnectionDataForWifi(TUConnection_Result_Container conContainer) {
        boolean conditionsAreMet = true;

        SQLiteDatabase myDatabase = null;
        Cursor cursor = null;

        try {

            myDatabase = TNAT_INTERNAL_Globals.getDbInstance();

            // A missing database blocks the insert. An exception, by contrast, allows it.
            if (myDatabase == null) {
                return false;
            }

            // The five columns are read back by position 0 to 4 below, so reordering this SELECT
            // list means changing the getString indices too.
            String exec = "Select " +
                    CONNECTION_TYPE + ", " +
                    BSSID + ", " +
                    SSID + ", " +
                    SCTS + ", " +
                    ECTS +
                    " FROM " + DATABASE_TABLE +
                    " ORDER BY " + KEY_ROWID + " DESC LIMIT 1";

            cursor = myDatabase.rawQuery(exec, new String[] {});

            // If no row is returned, conditionsAreMet keeps its initial true.
            if (cursor.moveToFirst()) {
                int confCon = conContainer.getCONN_TYPE().getRepNumber();
                long confScts = conContainer.getSCTSInSeconds();
                String confBSSID = conContainer.getBSSID();
                String confSSID = conContainer.getSSID();

                // The numeric columns are read as strings and parsed. A null or non-numeric value
                // throws NumberFormatException, and the catch then returns true.
                int dbCon = Integer.parseInt(cursor.getString(0));
                String dbBSSID = cursor.getString(1);
                String dbSSID = cursor.getString(2);
                long dbScts = Long.parseLong(cursor.getString(3));
                long dbEcts = Long.parseLong(cursor.getString(4));

                boolean isConMet = dbCon == confCon;
                // The matches are chained: BSSID counts only if the type matched, and SSID only if
                // BSSID matched. So isSSIDMet alone implies all three.
                boolean isBSSIDMet = isConMet && TextUtils.equals(dbBSSID, confBSSID);
                boolean isSSIDMet = isBSSIDMet && TextUtils.equals(dbSSID, confSSID);
                boolean isConnStampMet = confScts >= dbScts;
                boolean isEctsValid = dbEcts == 0;

                // Example: stored SCTS 500, ECTS 0, same type, BSSID and SSID, and candidate SCTS
                // 600 gives false (same open network). With stored ECTS 900 it gives true. With
                // candidate SCTS 400 it gives false whatever the other fields are.
                conditionsAreMet = isConnStampMet && !(isEctsValid && isConMet && isBSSIDMet && isSSIDMet);


            }
        } catch (Exception ex) {
            // Any failure while reading or parsing permits the insert, not blocks it.
            conditionsAreMet = true;
        } finally {
            TUDBUtilityFunctions.closeCursor(cursor);
        }

        return conditionsAreMet;

    }

    /**
     * Allows an insert when the candidate's SCTS is at or after the newest row's, and that row is
     * either closed or differs in at least one of thirteen identity fields. Returns false on a
     * null database and true on any exception.
     */
    private static boolean validateLastConnectionDataForCellular(TUConnection_Result_Container conContainer) {
        boolean conditionsAreMet = true;
        SQLiteDatabase myDatabase = null;
        Cursor cursor = null;

        try {

            myDatabase = TNAT_INTERNAL_Globals.getDbInstance();

            if (myDatabase == null) {
                return false;
            }

            String exec = "Select " +
                    CONNECTION_TYPE + ", " +
                    TECHNOLOGY + ", " +
                    SCTS + ", " +
                    ECTS + ", " +
                    CID + ", " +
                    LAC + ", " +
                    PCI + ", " +
                    PSC + ", " +
                    CPID + ", " +
                    BSIC + ", " +
                    MOBILE_CHANNEL + ", " +
                    BANDWIDTH + ", " +
                    METEREDNESS + ", " +
                    MCC + ", " +
                    MNC +
                    " FROM " + DATABASE_TABLE +
                    " ORDER BY " + KEY_ROWID + " DESC LIMIT 1";

            cursor = myDatabase.rawQuery(exec, new String[]{});

            // Columns are looked up by name here, so the SELECT order does not matter. A column
            // missing from the result gives index -1, the getter throws, and the catch returns
            // true.
            if (cursor.moveToFirst()) {

                int dbConnType = cursor.getInt(cursor.getColumnIndex(CONNECTION_TYPE));
                int dbTech = cursor.getInt(cursor.getColumnIndex(TECHNOLOGY));
                long dbScts = cursor.getLong(cursor.getColumnIndex(SCTS));
                long dbEcts = cursor.getLong(cursor.getColumnIndex(ECTS));
                long dbCid = cursor.getLong(cursor.getColumnIndex(CID));
                int dbLac = cursor.getInt(cursor.getColumnIndex(LAC));
                int dbPci = cursor.getInt(cursor.getColumnIndex(PCI));
                int dbPsc = cursor.getInt(cursor.getColumnIndex(PSC));
                int dbCpid = cursor.getInt(cursor.getColumnIndex(CPID));
                int dbBsic = cursor.getInt(cursor.getColumnIndex(BSIC));
                int dbMobChannel = cursor.getInt(cursor.getColumnIndex(MOBILE_CHANNEL));
                int dbBandwidth = cursor.getInt(cursor.getColumnIndex(BANDWIDTH));
                int dbMeteredness = cursor.getInt(cursor.getColumnIndex(METEREDNESS));

                String dbMcc = cursor.getString(cursor.getColumnIndex(MCC));
                String dbMnc = cursor.getString(cursor.getColumnIndex(MNC));

                // Every one of the thirteen fields must be equal for the row to count as the same
                // connection. MCC and MNC are compared with TextUtils.equals, so two nulls count
                // as equal.
                boolean isDbTheSame =
                        dbConnType == conContainer.getCONN_TYPE().getRepNumber() &&
                                dbTech == conContainer.getTECH() &&
                                dbPci == conContainer.getPCI() &&
                                dbPsc == conContainer.getPSC() &&
                                dbCpid == conContainer.getCPID() &&
                                dbBsic == conContainer.getBSIC() &&
                                dbCid == conContainer.getCID() &&
                                dbLac == conContainer.getLAC() &&
                                dbMobChannel == conContainer.getMobileChannel() &&
                                dbBandwidth == conContainer.getBANDWIDTH() &&
                                dbMeteredness == conContainer.getMeteredness() &&
                                TextUtils.equals(dbMcc, conContainer.getMCC()) &&
                                TextUtils.equals(dbMnc, conContainer.getMNC());

                boolean isEctsNotZero = dbEcts != 0;

                // Example: stored SCTS 500, ECTS 0, all fields equal, candidate SCTS 600 gives
                // false. Changing just the PCI gives true. A stored ECTS of 700 with all fields
                // equal also gives true.
                conditionsAreMet = conContainer.getSCTSInSeconds() >= dbScts && (isEctsNotZero || !isDbTheSame);
            }

        } catch (Exception ex) {
            // As in the Wi-Fi check, an exception lets the insert go ahead.
            conditionsAreMet = true;
        } finally {
            TUDBUtilityFunctions.closeCursor(cursor);
        }

        return conditionsAreMet;

    }

    /**
     * Builds a complete row from the container for insertion. It sets no _id, so the database
     * assigns the key, which is what later makes this the newest row.
     */
    public static ContentValues createContentValues(TUConnection_Result_Container myConRes) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(CONNECTION_TYPE, myConRes.getCONN_TYPE().getRepNumber());
        initialValues.put(TECHNOLOGY, myConRes.getTECH());
        initialValues.put(SERVICE_PROVIDER, myConRes.getSP());
        initialValues.put(SCTS, myConRes.getSCTSInSeconds());
        // A new row always starts open. isCurrentConnectionActive reports true until updateECTS
        // writes a non-zero value here.
        initialValues.put(ECTS, 0);
        initialValues.put(CID, myConRes.getCID());
        initialValues.put(LAC, myConRes.getLAC());
        initialValues.put(BSSID, myConRes.getBSSID());
        initialValues.put(SSID, myConRes.getSSID());
        initialValues.put(DHCP_RESPONSE, myConRes.getDHCPResponseTime());
        initialValues.put(AUTH_TIME, myConRes.getAuthenticationTime());
        initialValues.put(MCC, myConRes.getMCC());
        initialValues.put(MNC, myConRes.getMNC());
        initialValues.put(TIMEZONE, myConRes.getTZONE());
        initialValues.put(PCI, myConRes.getPCI());
        initialValues.put(MOBILE_CHANNEL, myConRes.getMobileChannel());
        initialValues.put(WIFI_FREQ, myConRes.getWifiFreq());
        initialValues.put(BSIC, myConRes.getBSIC());
        initialValues.put(PSC, myConRes.getPSC());
        initialValues.put(BANDWIDTH, myConRes.getBANDWIDTH());
        initialValues.put(CPID, myConRes.getCPID());
        initialValues.put(MCC_TOWER, myConRes.getMCC_CELL());
        initialValues.put(MNC_TOWER, myConRes.getMNC_CELL());
        initialValues.put(CELL_TYPE, myConRes.getCellType());
        initialValues.put(WIFI_CHANNEL_WIDTH, myConRes.getChannelWidth());
        initialValues.put(WIFI_STANDARD, myConRes.getWifiStandard());
        initialValues.put(CELL_BANDS, myConRes.getCELL_BANDS());
        initialValues.put(PLMN_LIST, myConRes.getPLMN_LIST());
        initialValues.put(METEREDNESS, myConRes.getMeteredness());
        initialValues.put(EQ_HOME_PLMN, myConRes.getEqHomePlmnList());
        initialValues.put(WIFI_SERVICE_PROVIDER, myConRes.getWifiServiceProvider());
        initialValues.put(NETWORK_CAPABILITIES, myConRes.getNetworkCapabilities());
        initialValues.put(MOBILE_DATA_ALLOWED, myConRes.getMobileDataAllowed());
        initialValues.put(MOBILE_DATA_DISABLED_REASONS, myConRes.getMobileDataDisabledReasons());
        initialValues.put(WIFI_SECURITY_TYPE, myConRes.getWifiSecurityType());
        // This column does not come from the container: every new row gets the default "not
        // performed" enum value.
        initialValues.put(APP_CELL_DATA_RESTRICTED_STATE, T_StaticDefaultValues.getDefaultEnumNotPerfomedValue());
        initialValues.put(CELL_CONNECTION_STATUS, myConRes.getCellConnectionStatus());
        initialValues.put(NR_BEARER, myConRes.getNRBearer());
        initialValues.put(NETWORK_CONNECTION_TYPE, myConRes.getNetworkConnectionType());
        initialValues.put(PREFERRED_NETWORK_MODE, myConRes.getPreferredNetworkMode());

        return initialValues;

    }

    /**
     * returns Connection_Id for current connection.
     */
    public static int getLastConnectionID() {
        // Only calls to this method are serialized here. updateECTS reads the same key under its
        // own lock.
        synchronized (syncLastConnID) {
            int toReturn = DEFAULT_ERROR;

            // An empty table returns DEFAULT_ERROR (-1) without touching the database. So does any
            // exception from the lookup, which is logged.
            if (!TNAT_DB_UtilityFunctions.isTableEmpty(DATABASE_TABLE)) {
                try {
                    SQLiteDatabase myDatabase = TNAT_INTERNAL_Globals.getDbInstance();
                    // The key of the newest row as reported by
                    // TUDBUtilityFunctions.getLastRecordPkey.
                    toReturn = TUDBUtilityFunctions.getLastRecordPkey(myDatabase, DATABASE_TABLE);
                } catch (Exception ex) {
                    TNAT_SDK_Logger.e(TAG, "Error retrieving a Connection ID", ex);
                }
            }

            return toReturn;
        }
    }

    /**
     * Returns an empty Bundle unless the newest row can be read and all twelve selected columns
     * are non-null. In that case every value is stored as a String under its column name, and
     * "status" is set to true. Callers cannot rely on the "status" key being present.
     */
    public static Bundle getLastConnectionInformation() {
        synchronized (syncLastConn){
            Bundle toReturn = new Bundle();

            String connectionType;
            String cid;
            String lac;
            String pci;
            String psc;
            String bsic;
            String cpid;
            String mobChannel;
            String bandwidth;
            String metered;
            String tech;
            String bssid;

            SQLiteDatabase myDatabase;
            Cursor cursor = null;

            if (!TNAT_DB_UtilityFunctions.isTableEmpty(DATABASE_TABLE)) {

                try {
                    myDatabase = TNAT_INTERNAL_Globals.getDbInstance();

                    if (myDatabase == null) {
                        return toReturn;
                    }

                    // The stored schema version must equal the configured one before the query
                    // runs. On a mismatch the schema upgrade is started and this call returns an
                    // empty Bundle.
                    if (myDatabase.getVersion() == TNAT_SDK_SystemConfiguration.getDatabaseVersion()) {
                        String exec =
                                "Select " +
                                        TECHNOLOGY + ", " +
                                        CONNECTION_TYPE + ", " +
                                        CID + ", " +
                                        LAC + ", " +
                                        PCI + ", " +
                                        PSC + ", " +
                                        CPID + ", " +
                                        BSIC + ", " +
                                        MOBILE_CHANNEL + ", " +
                                        BANDWIDTH + ", " +
                                        METEREDNESS + ", " +
                                        BSSID +
                                        " FROM " + DATABASE_TABLE +
                                        " ORDER BY " + KEY_ROWID + " DESC LIMIT 1";

                        cursor = myDatabase.rawQuery(exec, new String[]{});

                        // The cursor is null-checked here, unlike in the insert checks.
                        if (cursor != null && cursor.moveToFirst()) {
                            int techIndex = cursor.getColumnIndex(TECHNOLOGY);
                            int connectionTypeIndex = cursor.getColumnIndex(CONNECTION_TYPE);
                            int cidIndex = cursor.getColumnIndex(CID);
                            int lacIndex = cursor.getColumnIndex(LAC);
                            int pciIndex = cursor.getColumnIndex(PCI);
                            int pscIndex = cursor.getColumnIndex(PSC);
                            int cpidIndex = cursor.getColumnIndex(CPID);
                            int bsicIndex = cursor.getColumnIndex(BSIC);
                            int mobChannelIndex = cursor.getColumnIndex(MOBILE_CHANNEL);
                            int bandwidthIndex = cursor.getColumnIndex(BANDWIDTH);
                            int meteredIndex = cursor.getColumnIndex(METEREDNESS);
                            int bssidIndex = cursor.getColumnIndex(BSSID);

                            //To avoid out-of-bounds exception
                            if (techIndex != -1 && cidIndex != -1 && lacIndex != -1 && pciIndex != -1 && bssidIndex != -1) {

                                // Nullable Strings
                                tech = TNAT_DB_UtilityFunctions.getStringSafe(cursor, techIndex);
                                cid = TNAT_DB_UtilityFunctions.getStringSafe(cursor, cidIndex);
                                lac = TNAT_DB_UtilityFunctions.getStringSafe(cursor, lacIndex);
                                pci = TNAT_DB_UtilityFunctions.getStringSafe(cursor, pciIndex);
                                psc = TNAT_DB_UtilityFunctions.getStringSafe(cursor, pscIndex);
                                cpid = TNAT_DB_UtilityFunctions.getStringSafe(cursor, cpidIndex);
                                bsic = TNAT_DB_UtilityFunctions.getStringSafe(cursor, bsicIndex);
                                mobChannel = TNAT_DB_UtilityFunctions.getStringSafe(cursor, mobChannelIndex);
                                bandwidth = TNAT_DB_UtilityFunctions.getStringSafe(cursor, bandwidthIndex);
                                metered = TNAT_DB_UtilityFunctions.getStringSafe(cursor, meteredIndex);
                                bssid = TNAT_DB_UtilityFunctions.getStringSafe(cursor, bssidIndex);
                                connectionType = TNAT_DB_UtilityFunctions.getStringSafe(cursor, connectionTypeIndex);

                                // If any one column is null, nothing is added, not even a false
                                // "status".
                                if (tech != null &&
                                        cid != null &&
                                        lac != null &&
                                        pci != null &&
                                        bssid != null &&
                                        connectionType != null &&
                                        psc != null &&
                                        cpid != null &&
                                        bsic != null &&
                                        mobChannel != null &&
                                        bandwidth != null &&
                                        metered != null) {
                                    toReturn.putString(CONNECTION_TYPE, connectionType);
                                    toReturn.putString(BSSID, bssid);
                                    toReturn.putString(CID, cid);
                                    toReturn.putString(LAC, lac);
                                    toReturn.putString(TECHNOLOGY, tech);
                                    toReturn.putString(PCI, pci);
                                    toReturn.putString(PSC, psc);
                                    toReturn.putString(CPID, cpid);
                                    toReturn.putString(BSIC, bsic);
                                    toReturn.putString(MOBILE_CHANNEL, mobChannel);
                                    toReturn.putString(BANDWIDTH, bandwidth);
                                    toReturn.putString(METEREDNESS, metered);
                                    // The "status" key is written only on success. A failed read
                                    // leaves it absent rather than false.
                                    toReturn.putBoolean("status", true);
                                }
                            }
                        }
                    } else {
                        TNAT_DB_Helper.upgradeDBSchema();
                    }
                } catch (Exception ex) {
                    TNAT_SDK_Logger.e(TAG, "Error retrieving a last connection info", ex);
                } finally {
                    TUDBUtilityFunctions.closeCursor(cursor);
                }
            }
            return toReturn;
        }
    }

    /**
     * Always returns a Bundle containing "status". It holds SCTS and ECTS as longs only when both
     * columns of the newest row parse as numbers.
     */
    public static Bundle getLastConnectionTimeInformation() {

        synchronized (syncLastConnTS) {
            Bundle toReturn = new Bundle();

            boolean status = false;
            long sctsToReturn;
            long ectsToReturn;

            SQLiteDatabase myDatabase;
            Cursor cursor = null;


            if (!TNAT_DB_UtilityFunctions.isTableEmpty(DATABASE_TABLE)) {

                try {
                    myDatabase = TNAT_INTERNAL_Globals.getDbInstance();

                    if (myDatabase == null) {
                        return toReturn;
                    }

                    String exec = "Select " +
                            SCTS + ", " +
                            ECTS +
                            " FROM " + DATABASE_TABLE +
                            " ORDER BY " + KEY_ROWID + " DESC LIMIT 1";

                    cursor = myDatabase.rawQuery(exec, new String[]{});

                    if (cursor != null && cursor.moveToFirst()) {
                        int sctsIndex = cursor.getColumnIndex(SCTS);
                        int ectsIndex = cursor.getColumnIndex(ECTS);

                        //To avoid out-of-bounds exception
                        if (sctsIndex != -1 && ectsIndex != -1) {
                            // A null or non-numeric string makes Long.parseLong throw
                            // NumberFormatException, which is caught below and leaves status false
                            // without logging.
                            sctsToReturn = Long.parseLong(TNAT_DB_UtilityFunctions.getStringSafe(cursor, sctsIndex));
                            ectsToReturn = Long.parseLong(TNAT_DB_UtilityFunctions.getStringSafe(cursor, ectsIndex));

                            toReturn.putLong(SCTS, sctsToReturn);
                            toReturn.putLong(ECTS, ectsToReturn);
                            status = true;
                        }
                    }
                } catch(NumberFormatException ex) {
                    status = false;
                } catch (Exception ex) {
                    TNAT_SDK_Logger.e(TAG, "Error retrieving a last connection times", ex);
                } finally {
                    TUDBUtilityFunctions.closeCursor(cursor);
                }

            }
            // Prepares the Values
            toReturn.putBoolean("status", status);
            return toReturn;
        }
    }

    /**
     * Obtains the connection type and technology of the connection with the given id.
     * Returns application default in case of failure, e.g. null values, which can be handled accordingly.
     */
    @SuppressLint("Range")
    public static int[] getLastConnectionTypeAndTech(int connectionId) {
        // Both slots default to -1. They stay -1 when the database is null, no row has this _id,
        // or an error occurs.
        int[] toReturn = new int[] { -1, -1 };

        SQLiteDatabase myDatabase;
        Cursor cursor = null;

        try {
            myDatabase = TNAT_INTERNAL_Globals.getDbInstance();

            if (myDatabase == null) {
                return toReturn;
            }

            String exec = "Select " +
                    CONNECTION_TYPE + ", " +
                    TECHNOLOGY +
                    " FROM " + DATABASE_TABLE +
                    " WHERE " + KEY_ROWID + "=" + connectionId +
                    " ORDER BY " + KEY_ROWID + " DESC LIMIT 1";

            cursor = myDatabase.rawQuery(exec, new String[]{});

            if (cursor!= null && cursor.moveToFirst()){
                // If the first column is read but the second lookup throws, the array returns with
                // only slot 0 filled and slot 1 still -1.
                toReturn[0] = cursor.getInt(cursor.getColumnIndex(CONNECTION_TYPE));
                toReturn[1] = cursor.getInt(cursor.getColumnIndex(TECHNOLOGY));
            }

        } catch (Exception ex) {
            TNAT_SDK_Logger.e(TAG, "Error retrieving a last connection type.", ex);
        } finally {
            TUDBUtilityFunctions.closeCursor(cursor);
        }

        return toReturn;
    }

    /**
     * getStartOfConnectionTimestamp() retrieves initial SCTS of the last active Connection
     * @return long
     * */
    public static long getStartOfConnectionTimestamp() {

        // The default error code is returned for an empty table, a null database, a null SCTS
        // value, or any failure.
        long toReturn = T_StaticDefaultValues.getDefaultErrorCode();

        SQLiteDatabase myDatabase;
        Cursor c = null;

        if (!TNAT_DB_UtilityFunctions.isTableEmpty(DATABASE_TABLE)) {

            try {

                myDatabase = TNAT_INTERNAL_Globals.getDbInstance();

                if (myDatabase == null) {
                    return toReturn;
                }

                // Only SCTS of the newest row is read, regardless of whether that row is still
                // open.
                String exec = "Select " + SCTS + " FROM " + DATABASE_TABLE + " ORDER BY " + KEY_ROWID + " DESC LIMIT 1";

                c = myDatabase.rawQuery(exec, new String[]{});

                if (c.moveToFirst()) {
                    String tmpRes = c.getString(0);
                    if (tmpRes != null) {
                        toReturn = Long.parseLong(tmpRes);
                    }
                }
            } catch (Exception ex) {
                TNAT_SDK_Logger.e(TAG, "Error retrieving the start of Connection timestamp", ex);
                // Resets the result in case parsing failed after a value had been assigned.
                toReturn = T_StaticDefaultValues.getDefaultErrorCode();
            } finally {
                TUDBUtilityFunctions.closeCursor(c);
            }

        }

        return toReturn;

    }

    /**
     * The method provide time stamp of the connection by specified id
     * and time stamp type (SCTS / ECTS)
     *
     * @param connectionId - id of a connection
     * @param timeStampType - SCTS / ECTS
     *
     * @return long time stamp of connection
     */
    public static long getTimestampOfRequestedConnection(int connectionId, String timeStampType) {
        // timeStampType is placed directly into the SELECT as a column name, so callers pass the
        // SCTS or ECTS constant.
        long toReturn = T_StaticDefaultValues.getDefaultErrorCode();

        SQLiteDatabase myDatabase;
        Cursor cursor = null;

        if (!TNAT_DB_UtilityFunctions.isTableEmpty(DATABASE_TABLE)) {
            try {
                myDatabase = TNAT_INTERNAL_Globals.getDbInstance();

                if (myDatabase == null) {
                    return toReturn;
                }

                // If no row has this _id, moveToFirst fails and the default error code is
                // returned.
                String exec =
                        "Select " + timeStampType +
                                " FROM " + DATABASE_TABLE +
                                " WHERE " + KEY_ROWID + "=" + connectionId +
                                " LIMIT 1";

                cursor = myDatabase.rawQuery(exec, new String[]{});

                if (cursor.moveToFirst()) {
                    String tmpRes = cursor.getString(0);
                    if (tmpRes != null) {
                        toReturn = Long.parseLong(tmpRes);
                    }
                }
            } catch (Exception ex) {
                TNAT_SDK_Logger.e(TAG, "Error retrieving the start of Connection timestamp", ex);
                toReturn = T_StaticDefaultValues.getDefaultErrorCode();
            } finally {
                TUDBUtilityFunctions.closeCursor(cursor);
            }
        }

        return toReturn;
    }

    /**
     * Checks if current connection is active.
     * @return true if current connection is active.
     */
    public static boolean isCurrentConnectionActive() {
        // Holds the newest row's parsed ECTS, or the default error code when the table is empty,
        // the value is null or parsing fails. The result is then whether this value equals 0.
        long toReturn = T_StaticDefaultValues.getDefaultErrorCode();

        SQLiteDatabase myDatabase;
        Cursor cursor = null;

        if (!TNAT_DB_UtilityFunctions.isTableEmpty(DATABASE_TABLE)) {

            try {

                myDatabase = TNAT_INTERNAL_Globals.getDbInstance();

                if (myDatabase == null) {
                    return false;
                }

                String exec = "Select " + ECTS + " FROM " + DATABASE_TABLE + " ORDER BY " + KEY_ROWID + " DESC LIMIT 1";

                cursor = myDatabase.rawQuery(exec, new String[]{});

                if (cursor.moveToFirst()) {
                    String tmpRes = cursor.getString(0);
                    if (tmpRes != null) {
                        toReturn = Long.parseLong(tmpRes);
                    }
                } else {
                    // A query that returns no row answers false directly, without the comparison.
                    return false;
                }
            } catch (Exception ex) {
                TNAT_SDK_Logger.e(TAG, "Error retrieving the start of Connection timestamp", ex);
                toReturn = T_StaticDefaultValues.getDefaultErrorCode();
            } finally {
                TUDBUtilityFunctions.closeCursor(cursor);
            }

        }

        // Only an ECTS of exactly 0 on the newest row means active.
        return toReturn == 0;

    }

    /**
     * Writes 0 back into the newest row's ECTS, so isCurrentConnectionActive reports true again.
     * Returns the same key or error code as updateECTS.
     */
    public static int resetCurrentConnectionBackToActive(){
        return updateECTS( 0);
    }

    /**
     * updates ECTS values in db.
     * @param toReturn - ECTS value
     */
    public static int updateECTS(long toReturn){

        // The parameter toReturn is the ECTS value to write, not a result. The method returns the
        // _id of the newest row, or the default error code when the table is empty, the database
        // is null or an exception occurs.
        synchronized(syncUpdateECTS){

            int lastRecordPkey = T_StaticDefaultValues.getDefaultErrorCode();

            if (!TNAT_DB_UtilityFunctions.isTableEmpty(DATABASE_TABLE)) {

                try {
                    SQLiteDatabase myDatabase = TNAT_INTERNAL_Globals.getDbInstance();

                    if (myDatabase == null) {
                        return lastRecordPkey;
                    }

                    // Only the newest row is ever updated. Older rows keep whatever ECTS they had.
                    lastRecordPkey = TUDBUtilityFunctions.getLastRecordPkey(myDatabase, DATABASE_TABLE);

                    // A key of 0 is treated as "no row": the update is skipped, but 0 is still
                    // returned to the caller.
                    if (lastRecordPkey != 0) {
                        ContentValues updateContent = new ContentValues();
                        updateContent.put(ECTS, toReturn);

                        String whereClause = KEY_ROWID + "='" + lastRecordPkey + "'";

                        // The write goes through TNAT_DB_Helper as an UPDATE of ECTS on the single
                        // row matched by whereClause.
                        TNAT_DB_Helper.performSynchronizedDBOperation(
                                updateContent,
                                DATABASE_TABLE,
                                TAG,
                                whereClause,
                                TNAT_DB_Helper.TNAT_DB_OPERATIONS.UPDATE,
                                null,
                                null);
                    }
                } catch (Exception ex) {
                    TNAT_SDK_Logger.e(TAG, "Error Executing Update End Connect Timestamp", ex);
                    // After an exception the error code is returned even if the key had already
                    // been found, so callers cannot tell which row, if any, was changed.
                    lastRecordPkey = T_StaticDefaultValues.getDefaultErrorCode();
                }
            }
            return lastRecordPkey;
        }
    }

}
