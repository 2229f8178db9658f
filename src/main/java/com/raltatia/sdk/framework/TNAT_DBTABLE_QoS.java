/*
 * Maps one QoS result object onto a row of the QoS table, and reads back or patches single fields
 * of stored rows. createContentValues turns a TNAT_SDK_QOS_Result and a collection timestamp into
 * ContentValues keyed by the column constants, for the caller to store. The three getters each
 * query the row with the highest _id, read columns as text and parse them, and fall back to an
 * error default when the table is empty, the shared database from TNAT_INTERNAL_Globals is null,
 * the value is blank or anything throws. The two update methods write a few columns into an
 * existing row chosen by _id through TNAT_DB_Helper's synchronized operation, so traceroute and
 * light readings can be added after the row's other values.
 */
package com.raltatia.sdk.framework;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

class TNAT_DBTABLE_QoS {
    /**
     * Primary-key column; every read orders by it descending to take the row with the highest _id,
     * and both update methods match it against a row id passed in by the caller.
     */
    private static final String KEY_ROWID = "_id";
    public static final String TAG = "TNAT_DBTABLE_QoS";
    /**
     * Taken from TNAT_DB_Tables, so every query and update here targets whatever table that
     * constant names.
     */
    public static final String DATABASE_TABLE = TNAT_DB_Tables.DATABASE_TABLE_QOS;

    /**
     * Column-name constants: the string values, not the field names, are the actual SQL column
     * names used as ContentValues keys and in the select queries below, so editing a value moves
     * reads and writes to a different column. CDTS and CONN_ID are the pair returned together by
     * getLastConnIdAndTestTS.
     */
    public static final String CDTS = "CD";
    public static final String CONN_ID = "CID";
    public static final String QOS_TS = "Q0";
    public static final String AVE_UL_TP = "Q1";
    public static final String AVE_DL_TP = "Q2";
    public static final String LATENCY = "Q3";
    public static final String WIFI_TX_SPEED = "Q4";
    public static final String RSSI = "Q5";
    public static final String LOCATION = "Q6";
    public static final String JITTER = "T1";
    public static final String PACKETDISCARD = "T2";
    public static final String TXBYTES = "T3";
    public static final String TXPACKETS = "T4";
    public static final String RXBYTES = "T5";
    public static final String RXPACKETS = "T6";
    public static final String PACKETLOSS = "T10";
    public static final String VELOCITY = "TQ11";
    public static final String DEV_FREE_MEM = "TQ13";
    public static final String DEV_CPU = "TQ14";
    public static final String DEV_BATT_LVL = "TQ15";
    public static final String DEV_BATT_STATE = "TQ16";
    public static final String DEV_FREE_STORAGE = "TQ17";
    public static final String DELTA_TX_BYTES = "TQ18";
    public static final String DELTA_RX_BYTES = "TQ19";
    public static final String RSRP = "TQ20";
    public static final String RSRQ = "TQ21";
    public static final String RSSNR = "TQ22";
    public static final String CQI = "TQ23";
    public static final String TA = "TQ24";
    public static final String DL_TP_SIZE = "TQ25";
    public static final String UL_TP_SIZE = "TQ26";
    public static final String QOS_TRIGGER = "TQ27";
    public static final String SYS_UPTIME = "TQ28";
    public static final String DL_TP_SERVER = "TQ29";
    public static final String UL_TP_SERVER = "TQ30";
    public static final String SR_SERVER = "TQ31";
    public static final String TP_DL_STATUS = "TQ32";
    public static final String TP_UL_STATUS = "TQ33";
    public static final String SR_CONFIG = "TQ34";
    public static final String SR_STATUS = "TQ35";
    public static final String ECIO = "TQ36";
    public static final String EVDO_SNR = "TQ37";
    /**
     * GSM_BER and ASU are declared out of code order; each constant's own string decides its
     * column, so the order of declaration has no effect.
     */
    public static final String GSM_BER = "TQ39";
    public static final String ASU = "TQ38";
    public static final String SIG_LEVEL = "TQ40";
    public static final String SIG_STRING = "TQ41";
    public static final String APP_STATE = "TQ42";
    public static final String VOICE_SERVICE_STATE = "TQ43";
    public static final String VOICE_DUPLEX_MODE = "TQ44";
    public static final String VPN = "TQ45";
    public static final String DOWN_BANDWIDTH = "TQ46";
    public static final String UP_BANDWIDTH = "TQ47";
    public static final String ICMP_LATENCY = "TQ48";
    public static final String ICMP_PACKET_LOSS = "TQ49";
    public static final String ICMP_TEST_SERVER = "TQ50";
    public static final String ICMP_TEST_CONFIG = "TQ51";
    public static final String ICMP_TEST_STATUS = "TQ52";
    public static final String ICMP_TTL = "TQ53";
    public static final String ICMP_BYTES_SENT= "TQ54";
    public static final String ICMP_TEST_ARGUMENTS= "TQ55";
    public static final String TOTAL_MOBILE_QUOTA = "TQ56";
    public static final String REMAINING_MOBILE_QUOTA = "TQ57";
    public static final String QUOTA_START_TIME = "TQ58";
    public static final String USER_INTERACTION = "TQ59";
    public static final String DOZE_MODE = "TQ60";
    public static final String NETWORK_RESTRICTIONS = "TQ61";
    public static final String CALL_STATE = "TQ62";
    public static final String LOCATION_AGE= "TQ63";
    public static final String LOCATION_UPTODATE = "TQ64";
    public static final String SR_DNS = "TQ65";
    public static final String DL_DNS = "TQ66";
    public static final String DL_TTFA = "TQ67";
    public static final String DL_TTFB= "TQ68";
    public static final String UL_DNS= "TQ69";
    public static final String UL_TTFA = "TQ70";
    public static final String WIFI_RX_SPEED = "TQ71";
    public static final String CSI_RSRP= "TQ72";
    public static final String CSI_RSRQ = "TQ73";
    public static final String CSI_SINR = "TQ74";
    public static final String SS_RSRP = "TQ75";
    public static final String SS_RSRQ = "TQ76";
    public static final String SS_SINR = "TQ77";
    public static final String NR_STATUS = "TQ78";
    public static final String ENDC_AVAILABLE = "TQ79";
    public static final String NR_FREQUENCY_RANGE = "TQ80";
    public static final String LIGHT_READING = "TQ81";
    public static final String CELL_LIST_SIZE = "TQ82";
    public static final String CA_CELL_BANDWIDTHS = "TQ83";
    public static final String IS_CARRIER_AGGREGATION = "TQ84";
    public static final String TOTAL_WIFI_QUOTA = "TQ85";
    public static final String REMAINING_WIFI_QUOTA = "TQ86";
    public static final String DATA_DEVICE_SETTINGS = "TQ87";
    public static final String AWS_EDGE_LOCATION_DOWNLOAD = "TQ88";
    public static final String AWS_EDGE_LOCATION_UPLOAD = "TQ89";
    public static final String AWS_X_CACHE_HEADER_DOWNLOAD = "TQ90";
    public static final String ACTIVE_TEST_INDICATOR = "TQ91";
    public static final String UPLOAD_AVG = "TQ92";
    public static final String DOWNLOAD_AVG = "TQ93";
    public static final String TRACEROUTE = "TQ94";
    public static final String TRACEROUTE_STATUS = "TQ95";
    public static final String TETHERING = "TQ96";
    public static final String DNS_LIST = "TQ97";
    public static final String ECNO = "TQ98";
    public static final String AIRPLANE_MODE = "TQ99";
    public static final String LOCATION_ACCURACY = "TQ100";
    public static final String DISPLAY_NETWORK_TYPE = "TQ101";
    public static final String RSCP = "TQ102";
    public static final String DETECT_THROTTLING = "TQ103";
    public static final String DLTP_BYTE_COUNTS = "TQ104";
    public static final String ULTP_BYTE_COUNTS = "TQ105";
    public static final String BYTE_COUNT_COLLECTION_RATE = "TQ106";
    public static final String APP_STANDBY_BUCKET = "TQ107";
    public static final String CQI_TABLE_INDEX = "TQ108";
    public static final String CSI_CQI_TABLE_INDEX = "TQ109";
    public static final String CSI_CQI_REPORT = "TQ110";
    public static final String TIME_SINCE_LAST_TP = "TQ111";
    public static final String TIME_SINCE_LAST_SR = "TQ112";
    public static final String TIME_SINCE_LAST_APP_STATE = "TQ113";
    public static final String AUTHORIZATION_STATUS = "TQ114";
    public static final String TP_SERVER_TS = "TQ115";
    public static final String LOCATION_AUTHORIZATION_STATUS = "TQ116";
    public static final String DL_TP_DIAGNOSTIC_AWS = "TQ117";
    public static final String UL_TP_DIAGNOSTIC_AWS = "TQ118";
    public static final String NETWORK_REG_INFO = "TQ119";

    /**
     * These columns are filled by createContentValues like the rest; LIGHT_SENSOR_ACCURACY is also
     * rewritten later by updateLightReading.
     */
    public static final String THROTTLING_CONFIG = "TQ120";
    public static final String UPLOAD_HTTP_METHOD_VERB = "TQ121";
    public static final String LAST_CONFIG_TIMESTAMP = "TQ122";
    public static final String LAST_DK_CHECK_TIMESTAMP = "TQ123";
    public static final String LIGHT_SENSOR_ACCURACY = "TQ124";
    public static final String BATTERY_TEMPERATURE = "TQ125";
    public static final String UDP_PACKET_ARRAY = "TQ126";
    public static final String SERVICE_STATE_INFO = "TQ127";
    public static final String PERMISSIONS_GRANTED = "TQ128";
    public static final String IS_IGNORING_BATTERY_OPTIMIZATION = "TQ129";
    public static final String SECONDARY_CELL_CID = "TQ130";
    public static final String SECONDARY_CELL_LAC = "TQ131";
    public static final String SECONDARY_CELL_PCI = "TQ132";
    public static final String SECONDARY_CELL_CHANNEL = "TQ133";
    public static final String SECONDARY_CELL_BANDS = "TQ134";
    public static final String SECONDARY_CELL_PLMNS = "TQ135";
    public static final String SECONDARY_CELL_CONNECTION_STATUS = "TQ136";
    public static final String SECONDARY_CELL_TYPE = "TQ137";
    public static final String SECONDARY_CELL_MCC = "TQ138";
    public static final String SECONDARY_CELL_MNC = "TQ139";
    public static final String SERVICE_STATE_STRING = "TQ140";


    /**
     * Builds the full value set for one QoS row. Each getter's return type picks the
     * ContentValues.put overload, so a column's stored type follows its getter. qos and every
     * nested result it returns (throughput, server response, ping, signal strength, secondary
     * cell) are dereferenced without checks, so all must be non-null or the call throws. No _id is
     * put, so the row key is not set here.
     */
    public static ContentValues createContentValues(TNAT_SDK_QOS_Result qos, long qosCollectionTSms) {
        ContentValues cv = new ContentValues();

        cv.put(CONN_ID, qos.getConnectionID());
        cv.put(QOS_TS, qos.getQosStartTime());
        cv.put(AVE_UL_TP, qos.getTpResult().getUploadThroughput());
        cv.put(AVE_DL_TP, qos.getTpResult().getDownloadThroughput());
        cv.put(LATENCY, qos.getSrResult().getLatencyArray());
        cv.put(WIFI_TX_SPEED, qos.getTuSignalStrength().getTxLinkSpeed());
        cv.put(RSSI, qos.getTuSignalStrength().getRssi());
        cv.put(LOCATION, qos.getLocationArrayString());
        cv.put(JITTER, qos.getSrResult().getJitterArray());
        cv.put(PACKETDISCARD, qos.getSrResult().getPacketDiscardedArray());
        cv.put(TXBYTES, qos.getQoSTxBytes());
        cv.put(TXPACKETS, qos.getQoSTxPackets());
        cv.put(RXBYTES, qos.getQoSRxBytes());
        cv.put(RXPACKETS, qos.getQoSRxPackets());
        cv.put(PACKETLOSS, qos.getSrResult().getPacketLostArray());
        // CDTS comes from the qosCollectionTSms argument rather than from qos, so the caller fixes
        // the collection time; getLastConnIdAndTestTS later reads it back as a long.
        cv.put(CDTS, qosCollectionTSms);
        cv.put(VELOCITY, qos.getVelocity());
        cv.put(DEV_FREE_MEM, qos.getMemoryFree());
        cv.put(DEV_CPU, qos.getCpuLoad());
        cv.put(DEV_BATT_LVL, qos.getBatteryLevel());
        cv.put(DEV_BATT_STATE, qos.getBatteryState());
        cv.put(DEV_FREE_STORAGE, qos.getStorageFree());
        cv.put(DELTA_TX_BYTES, qos.getDeltaTxBytes());
        cv.put(DELTA_RX_BYTES, qos.getDeltaRxBytes());
        cv.put(RSRP, qos.getTuSignalStrength().getRsrp());
        cv.put(RSRQ, qos.getTuSignalStrength().getRsrq());
        cv.put(RSSNR, qos.getTuSignalStrength().getRssnr());
        cv.put(CQI, qos.getTuSignalStrength().getCqi());
        cv.put(TA, qos.getTuSignalStrength().getTa());
        cv.put(DL_TP_SIZE, qos.getTpResult().getDownloadTestSize());
        cv.put(UL_TP_SIZE, qos.getTpResult().getUploadTestSize());
        cv.put(QOS_TRIGGER, qos.getTestTrigger());
        cv.put(SYS_UPTIME, qos.getSystemUptime());
        cv.put(DL_TP_SERVER, qos.getTpResult().getDownloadServer());
        cv.put(UL_TP_SERVER, qos.getTpResult().getUploadServer());
        cv.put(SR_SERVER, qos.getSrResult().getSRServer());
        cv.put(TP_DL_STATUS, qos.getTpResult().getDownloadTPStatus());
        cv.put(TP_UL_STATUS, qos.getTpResult().getUploadTPStatus());
        cv.put(SR_CONFIG, qos.getSrResult().getSRConfig());
        cv.put(SR_STATUS, qos.getSrResult().getServerResponseStatus());
        cv.put(ECIO, qos.getTuSignalStrength().getEcio());
        cv.put(EVDO_SNR, qos.getTuSignalStrength().getEvdoSnr());
        cv.put(GSM_BER, qos.getTuSignalStrength().getGsmBer());
        cv.put(ASU, qos.getTuSignalStrength().getAsu());
        cv.put(SIG_LEVEL, qos.getTuSignalStrength().getLevel());
        cv.put(SIG_STRING, qos.getTuSignalStrength().getSignalRaw());
        cv.put(APP_STATE, qos.getAppState());
        cv.put(VOICE_SERVICE_STATE, qos.getServiceState());
        cv.put(VOICE_DUPLEX_MODE, qos.getLteDuplexMode());
        cv.put(VPN, qos.getVpnConnected());
        cv.put(DOWN_BANDWIDTH, qos.getDownLinkBandwidth());
        cv.put(UP_BANDWIDTH, qos.getUpLinkBandwidth());
        cv.put(ICMP_LATENCY, qos.getPingResult().getIcmpLatency());
        cv.put(ICMP_PACKET_LOSS, qos.getPingResult().getIcmpPacketLoss());
        cv.put(ICMP_TEST_SERVER, qos.getPingResult().getIcmpServer());
        cv.put(ICMP_TEST_CONFIG, qos.getPingResult().getIcmpConfig());
        cv.put(ICMP_TEST_STATUS, qos.getPingResult().getIcmpTestStatus());
        cv.put(ICMP_TTL, qos.getPingResult().getIcmpTtl());
        cv.put(ICMP_BYTES_SENT, qos.getPingResult().getIcmpBytesSent());
        cv.put(ICMP_TEST_ARGUMENTS, qos.getPingResult().getIcmpArguments());
        cv.put(TOTAL_MOBILE_QUOTA, qos.getTotalCellQuota());
        cv.put(REMAINING_MOBILE_QUOTA, qos.getRemainingCellQuota());
        cv.put(QUOTA_START_TIME, qos.getQuotaStartTime());
        cv.put(USER_INTERACTION, qos.getUserInteraction());
        cv.put(DOZE_MODE, qos.getDozeMode());
        cv.put(NETWORK_RESTRICTIONS, qos.getNetworkRestrictions());
        cv.put(CALL_STATE, qos.getCallState());
        cv.put(LOCATION_AGE, qos.getLocationAge());
        cv.put(LOCATION_UPTODATE, qos.getLocationUpToDate());
        cv.put(SR_DNS, qos.getSrResult().getSrDNS());
        cv.put(DL_DNS, qos.getTpResult().getDlDNS());
        cv.put(DL_TTFA, qos.getTpResult().getDlTTFA());
        cv.put(DL_TTFB, qos.getTpResult().getDlTTFB());
        cv.put(UL_DNS, qos.getTpResult().getUlDNS());
        cv.put(UL_TTFA, qos.getTpResult().getUlTTFA());
        cv.put(WIFI_RX_SPEED, qos.getTuSignalStrength().getRxLinkSpeed());
        cv.put(CSI_RSRP, qos.getTuSignalStrength().getCsiRsrp());
        cv.put(CSI_RSRQ, qos.getTuSignalStrength().getCsiRsrq());
        cv.put(CSI_SINR, qos.getTuSignalStrength().getCsiSinr());
        cv.put(SS_RSRP, qos.getTuSignalStrength().getSsRsrp());
        cv.put(SS_RSRQ, qos.getTuSignalStrength().getSsRsrq());
        cv.put(SS_SINR, qos.getTuSignalStrength().getSsSinr());
        cv.put(NR_STATUS, qos.getNrState());
        cv.put(ENDC_AVAILABLE, qos.getEndcState());
        cv.put(NR_FREQUENCY_RANGE, qos.getNrFreqRange());
        cv.put(LIGHT_READING, qos.getLightReading());
        cv.put(CELL_LIST_SIZE, qos.getCellListSize());
        cv.put(CA_CELL_BANDWIDTHS, qos.getCellBandwidths());
        cv.put(IS_CARRIER_AGGREGATION, qos.getLteCAState());
        cv.put(TOTAL_WIFI_QUOTA, qos.getTotalWifiQuota());
        cv.put(REMAINING_WIFI_QUOTA, qos.getRemainingWifiQuota());
        cv.put(DATA_DEVICE_SETTINGS, qos.getDataDeviceSettings());
        cv.put(AWS_EDGE_LOCATION_DOWNLOAD,  qos.getTpResult().getAwsEdgeLocationDownload());
        cv.put(AWS_EDGE_LOCATION_UPLOAD,  qos.getTpResult().getAwsEdgeLocationUpload());
        cv.put(AWS_X_CACHE_HEADER_DOWNLOAD,  qos.getTpResult().getAwsXCacheDownload());
        cv.put(ACTIVE_TEST_INDICATOR, qos.getActiveTestIndicator());
        cv.put(UPLOAD_AVG, qos.getTpResult().getUploadThroughputAvg());
        cv.put(DOWNLOAD_AVG, qos.getTpResult().getDownloadThroughputAvg());
        // TRACEROUTE always starts as the default empty-array string; updateRowWithTraceroute
        // overwrites it only when a traceroute finishes with COMPLETED status.
        cv.put(TRACEROUTE, T_StaticDefaultValues.getDefaultEmptyArrayString());
        cv.put(TRACEROUTE_STATUS, qos.getPingResult().getTracerouteStatus());
        cv.put(TETHERING, qos.getTetheringStatus());
        cv.put(DNS_LIST, qos.getDnsList());
        cv.put(ECNO, qos.getTuSignalStrength().getEcno());
        cv.put(AIRPLANE_MODE, qos.getAirplaneMode());
        cv.put(LOCATION_ACCURACY, qos.getLocationAccuracy());
        cv.put(DISPLAY_NETWORK_TYPE, qos.getDisplayedNetworkType());
        cv.put(RSCP, qos.getTuSignalStrength().getRscp());
        cv.put(DETECT_THROTTLING, qos.getThrottlingDetectionHistoricals());
        cv.put(DLTP_BYTE_COUNTS, qos.getTpResult().getDownloadThroughputByteCounts());
        cv.put(ULTP_BYTE_COUNTS, qos.getTpResult().getUploadThroughputByteCounts());
        cv.put(BYTE_COUNT_COLLECTION_RATE, qos.getTpResult().getMonitorCollectionRate());
        cv.put(APP_STANDBY_BUCKET, qos.getAppStandByBucket());
        cv.put(CQI_TABLE_INDEX, qos.getTuSignalStrength().getCqiTableindex());
        cv.put(CSI_CQI_TABLE_INDEX, qos.getTuSignalStrength().getCsiCqiTableIndex());
        cv.put(CSI_CQI_REPORT, qos.getTuSignalStrength().getCsiCqiReport());
        cv.put(TIME_SINCE_LAST_TP, qos.getTimeSinceLastTPTest());
        cv.put(TIME_SINCE_LAST_SR, qos.getTimeSinceLastSRTest());
        cv.put(TIME_SINCE_LAST_APP_STATE, qos.getTimeSinceLastAppState());
        // This column and LOCATION_AUTHORIZATION_STATUS two lines down come from
        // T_StaticDefaultValues, not from qos, so the result object has no say in them; the
        // location one is always the not-performed default at creation.
        cv.put(AUTHORIZATION_STATUS, T_StaticDefaultValues.getAuthorizationStatus());
        cv.put(TP_SERVER_TS, qos.getTpResult().getLastTPServerTime());
        cv.put(LOCATION_AUTHORIZATION_STATUS, T_StaticDefaultValues.getDefaultEnumNotPerfomedValue());
        cv.put(DL_TP_DIAGNOSTIC_AWS, qos.getTpResult().getDlTpDiagnosticAWS());
        cv.put(UL_TP_DIAGNOSTIC_AWS, qos.getTpResult().getUlTpDiagnosticAWS());
        cv.put(NETWORK_REG_INFO, qos.getNetworkRegInfo());
        cv.put(THROTTLING_CONFIG, qos.getThrottlingDetectionConfig());
        cv.put(UPLOAD_HTTP_METHOD_VERB, qos.getTpResult().getUploadHttpMethod());
        cv.put(LAST_CONFIG_TIMESTAMP, qos.getLastConfigTimestamp());
        cv.put(LAST_DK_CHECK_TIMESTAMP, qos.getLastDKCheckTimestamp());
        cv.put(LIGHT_SENSOR_ACCURACY, qos.getLightSensorAccuracy());
        cv.put(BATTERY_TEMPERATURE, qos.getBatteryTemperature());
        cv.put(UDP_PACKET_ARRAY,  qos.getSrResult().getUdpPacketArray());
        cv.put(SERVICE_STATE_INFO,  qos.getServiceStateInfo());
        cv.put(PERMISSIONS_GRANTED,  qos.getPermissionsGrantedStatus());
        cv.put(IS_IGNORING_BATTERY_OPTIMIZATION,  qos.isIgnoringBatteryOptimization());
        // The ten secondary-cell columns all read from qos.getSecondaryCellResult(), fetched again
        // for each column.
        cv.put(SECONDARY_CELL_CID,  qos.getSecondaryCellResult().getSecondaryCellCID());
        cv.put(SECONDARY_CELL_LAC,  qos.getSecondaryCellResult().getSecondaryCellLAC());
        cv.put(SECONDARY_CELL_PCI,  qos.getSecondaryCellResult().getSecondaryCellPCI());
        cv.put(SECONDARY_CELL_CHANNEL,  qos.getSecondaryCellResult().getSecondaryCellChannel());
        cv.put(SECONDARY_CELL_BANDS,  qos.getSecondaryCellResult().getSecondaryCellBands());
        cv.put(SECONDARY_CELL_PLMNS, qos.getSecondaryCellResult().getSecondaryCellAdditionalPLMNs());
        // Connection status and cell type are stored as their numeric value and id rather than as
        // enum objects, since ContentValues holds only primitive, string and byte-array values;
        // both enums must be non-null.
        cv.put(SECONDARY_CELL_CONNECTION_STATUS, qos.getSecondaryCellResult().getSecondaryCellConnectionStatus().getValue());
        cv.put(SECONDARY_CELL_TYPE, qos.getSecondaryCellResult().getSecondaryCellType().getId());
        cv.put(SECONDARY_CELL_MCC,  qos.getSecondaryCellResult().getSecondaryCellMCCTowerString());
        cv.put(SECONDARY_CELL_MNC,  qos.getSecondaryCellResult().getSecondaryCellMNCTowerString());
        cv.put(SERVICE_STATE_STRING,  qos.getServiceStateString());

        return cv;
    }

    /**
     * Returns a Bundle whose CONN_ID key holds an int and CDTS key a long, both read from the row
     * with the highest _id. Every path, failures included, puts both keys, using
     * T_StaticDefaultValues.getDefaultErrorCode where no value is read. Example: a newest row with
     * CID text "7" and CD text "12345" yields CONN_ID=7 and CDTS=12345L; a blank CD with CID "7"
     * yields CONN_ID=7 and the default for CDTS.
     */
    public static Bundle getLastConnIdAndTestTS() {
        Bundle retBundle = new Bundle();

        // Defaults for the no-row case; getDefaultErrorCode's result fits an int, so the CDTS
        // default is that int widened to long.
        long defaultTS = T_StaticDefaultValues.getDefaultErrorCode();
        int defaultConnId = T_StaticDefaultValues.getDefaultErrorCode();
        String TABLE_NAME = DATABASE_TABLE;

        // Checked before touching the database, so an empty table returns the defaults without
        // running a query.
        if (TNAT_DB_UtilityFunctions.isTableEmpty(TABLE_NAME)) {
            retBundle.putInt(CONN_ID, T_StaticDefaultValues.getDefaultErrorCode());
            retBundle.putLong(CDTS, T_StaticDefaultValues.getDefaultErrorCode());
            return retBundle;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = TNAT_INTERNAL_Globals.getDbInstance();

            // A null shared instance returns the defaults; the finally block still runs, with
            // cursor still null.
            if (db == null) {
                retBundle.putInt(CONN_ID, T_StaticDefaultValues.getDefaultErrorCode());
                retBundle.putLong(CDTS, T_StaticDefaultValues.getDefaultErrorCode());
                return retBundle;
            }

            // Fetches only the two needed columns of the single highest-_id row; the column order
            // here fixes indexes 0 and 1 read below.
            String selectQuery = "Select " + CONN_ID + ", " + CDTS + " FROM " + TABLE_NAME + " ORDER BY " + KEY_ROWID + " DESC LIMIT 1";

            // Empty argument array because the query has no ? placeholders.
            cursor = db.rawQuery(selectQuery, new String[]{});

            // moveToFirst is false when no row comes back even though isTableEmpty said otherwise;
            // that branch puts the defaults.
            if (cursor.moveToFirst()) {
                // Both columns are read as text and parsed, so a numeric value arrives as its
                // decimal string; non-numeric text makes a parse throw and lands in the catch.
                String connIdStr = cursor.getString(0);
                String ts = cursor.getString(1);

                long timestamp;
                // Null or empty text maps to the default instead of reaching Long.parseLong, which
                // would throw on it.
                if (ts != null && !ts.equals("")) {
                    timestamp = Long.parseLong(ts);
                } else {
                    timestamp = T_StaticDefaultValues.getDefaultErrorCode();
                }

                int connId;
                if (connIdStr != null && !connIdStr.equals("")) {
                    connId = Integer.parseInt(connIdStr);
                } else {
                    connId = T_StaticDefaultValues.getDefaultErrorCode();
                }

                retBundle.putInt(CONN_ID, connId);
                retBundle.putLong(CDTS, timestamp);
            } else {
                retBundle.putInt(CONN_ID, defaultConnId);
                retBundle.putLong(CDTS, defaultTS);
            }
        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG, "Error retrieving start and connID of last qos test", e);
            retBundle.putInt(CONN_ID, T_StaticDefaultValues.getDefaultErrorCode());
            retBundle.putLong(CDTS, T_StaticDefaultValues.getDefaultErrorCode());
        } finally {
            // Runs on every exit, including the early return for a null database, so a cursor
            // opened by rawQuery is closed whether parsing succeeds or throws.
            TUDBUtilityFunctions.closeCursor(cursor);
        }

        return retBundle;
    }

    /**
     * Returns the QOS_TRIGGER value of the highest-_id row as an int. Its fallback is the literal
     * -1, not getDefaultErrorCode, for an empty table, null database, null cursor, no row, missing
     * column, blank value or any exception, so a caller must test for -1 here.
     */
    public static int getLastQoSTestTrigger() {
        int lastQosTestTrigger = -1;
        String TABLE_NAME = DATABASE_TABLE;

        if (TNAT_DB_UtilityFunctions.isTableEmpty(TABLE_NAME)) {
            return lastQosTestTrigger;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = TNAT_INTERNAL_Globals.getDbInstance();

            if (db == null) {
                return lastQosTestTrigger;
            }

            // Same newest-row query shape as getLastConnIdAndTestTS, selecting only QOS_TRIGGER.
            String selectQuery = "Select " + QOS_TRIGGER + " FROM " + TABLE_NAME + " ORDER BY " + KEY_ROWID + " DESC LIMIT 1";

            cursor = db.rawQuery(selectQuery, new String[]{});

            // A null cursor or empty result returns -1 before any column is read.
            if (cursor == null || !cursor.moveToFirst()) {
                return lastQosTestTrigger;
            }

            // Looks the column up by name; getColumnIndex gives -1 when the name is absent from
            // the result, which returns the -1 fallback.
            int columnIndex = cursor.getColumnIndex(QOS_TRIGGER);
            if (columnIndex == -1)
                return lastQosTestTrigger;

            String value = cursor.getString(columnIndex);

            // Blank or null text keeps -1; text "2" becomes 2, and unparsable text throws into the
            // catch before the assignment, so -1 is returned.
            if (value != null && !value.equals("")) {
                lastQosTestTrigger = Integer.parseInt(value);
            }

        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG,
                    "Error retrieving the last qos test trigger", e);
        } finally {
            TUDBUtilityFunctions.closeCursor(cursor);
        }

        return lastQosTestTrigger;
    }

    /**
     * Returns the QOS_TS value of the highest-_id row as a long, using the same lookup steps as
     * getLastQoSTestTrigger but falling back to getDefaultErrorCode widened to long.
     */
    public static long getStartOfLastQoSTestTimestamp() {
        long defaultErrorCode = T_StaticDefaultValues.getDefaultErrorCode();
        long timestamp = defaultErrorCode;
        String TABLE_NAME = DATABASE_TABLE;

        if (TNAT_DB_UtilityFunctions.isTableEmpty(TABLE_NAME)) {
            return timestamp;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = TNAT_INTERNAL_Globals.getDbInstance();

            if (db == null) {
                return timestamp;
            }

            String selectQuery =
                    "Select " + QOS_TS + " FROM " + TABLE_NAME + " ORDER BY " + KEY_ROWID + " DESC LIMIT 1";

            cursor = db.rawQuery(selectQuery, new String[]{});

            if (cursor == null || !cursor.moveToFirst()) {
                return timestamp;
            }

            int columnIndexTs = cursor.getColumnIndex(QOS_TS);
            if (columnIndexTs == -1)
                return timestamp;

            // Reads the text through TNAT_DB_UtilityFunctions.getStringSafe rather than
            // cursor.getString; the null and empty checks below still guard its result.
            String tsStr = TNAT_DB_UtilityFunctions.getStringSafe(cursor, columnIndexTs);

            // Example: "12345" parses to 12345L; null or empty text gives the error default.
            if (tsStr != null && !tsStr.equals("")) {
                timestamp = Long.parseLong(tsStr);
            } else {
                timestamp = defaultErrorCode;
            }
        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG,
                    "Error retrieving start of last qos test", e);
            // Any exception, including a failed Long.parseLong, ends with the error default being
            // returned.
            timestamp = defaultErrorCode;
        } finally {
            TUDBUtilityFunctions.closeCursor(cursor);
        }

        return timestamp;

    }

    /**
     * Writes a light reading and its sensor accuracy into the existing row whose _id is
     * rowIDToUpdate. It returns without writing when TNAT_INTERNAL_Globals reports the database
     * closed, and only logs any exception, so the caller gets no signal of success or failure; an
     * id that matches no row updates nothing.
     */
    public static void updateLightReading(float lightReading, int lightSensorAccuracy, int rowIDToUpdate) {
        try {
            // The open-state check runs before any values are built, so a closed database costs
            // only a warning log.
            if (!TNAT_INTERNAL_Globals.isDbOpen()) {
                TNAT_SDK_Logger.w(TAG, "DB is closed during updateLightReading");
                return;
            }

            ContentValues updateTrValues = new ContentValues();
            updateTrValues.put(LIGHT_READING, lightReading);
            updateTrValues.put(LIGHT_SENSOR_ACCURACY, lightSensorAccuracy);
            // rowIDToUpdate is an int, so the quoted value built here holds only digits and
            // possibly a leading minus sign.
            String whereClause = KEY_ROWID + "=" + "'" + rowIDToUpdate + "'"; // i.e. _id='3'

            // Delegates the UPDATE to TNAT_DB_Helper.performSynchronizedDBOperation with this
            // class's table and TAG; its returned value is not used here.
            TNAT_DB_Helper.performSynchronizedDBOperation(updateTrValues, DATABASE_TABLE, TAG, whereClause, TNAT_DB_Helper.TNAT_DB_OPERATIONS.UPDATE, null, null);
        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG, "Error updating qos table with LR.", e);
        }

    }

    /**
     * Stores a traceroute outcome on the row whose _id is testId and returns whether the helper
     * reported at least one row updated. Unlike updateLightReading, it goes straight to the helper
     * without checking TNAT_INTERNAL_Globals.isDbOpen; any exception is logged and returns false.
     * The Boolean result is never null on the shown paths.
     */
    public static Boolean updateRowWithTraceroute(String serverArrayString, int status, int ttl, int testId) {
        try {
            ContentValues updateTrValues = new ContentValues();
            // TTL and the server array are written only for a COMPLETED status, so any other
            // status leaves TRACEROUTE and ICMP_TTL as they were in the row.
            if (status == TTQoSTestStatusEnum.COMPLETED.getValue()) {
                updateTrValues.put(ICMP_TTL, ttl);
                updateTrValues.put(TRACEROUTE, serverArrayString);
            }

            // The status is written for every outcome, so the row also records traceroutes that
            // did not complete.
            updateTrValues.put(TRACEROUTE_STATUS, status);

            String whereClause = KEY_ROWID + "=" + "'" + testId + "'"; // i.e. _id='3'

            long updateSuccess = TNAT_DB_Helper.performSynchronizedDBOperation(updateTrValues, DATABASE_TABLE, TAG, whereClause, TNAT_DB_Helper.TNAT_DB_OPERATIONS.UPDATE, null, null);
            // A helper result of 1 or more counts as success: 1 gives true, while 0 or a negative
            // value gives false.
            boolean wasSuccessful = updateSuccess >= 1;
            return wasSuccessful;
        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG, "Error updating qos table with TR.", e);
            return false;
        }
    }

}
