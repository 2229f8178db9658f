package com.raltatia.sdk.framework;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Default values, sentinels and broadcast names of the SDK.
 */
class T_StaticDefaultValues {

    // Sentinels
    private static final int DEFAULT_ERROR_CODE = -16384;
    private static final int DEFAULT_TEST_NOT_PERFORMED_CODE = -32768;

    // Test filters (empty = no filter)
    public static final ArrayList<String> networkTypeFilterList = new ArrayList<>();
    public static final ArrayList<String> ssidTestFilter = new ArrayList<>();
    public static final ArrayList<String> mccCountryTestFilter = new ArrayList<>();
    public static final ArrayList<String> mccmncTestFilter = new ArrayList<>();
    public static final ArrayList<Double[]> locationFilter = new ArrayList<>();
    public static final ArrayList<Double[]> VIDEO_LOCATION_FILTER = new ArrayList<>();
    public static final List<TTQoSVideoConfig> VIDEO_TESTS = new ArrayList<>();
    public static final List<TTQoSDynamicTestContainer> DEFAULT_DYNAMIC_TEST_CONFIG_LIST = new ArrayList<>();

    public static final boolean enablePassiveMode = true;
    public static final boolean enablePeriodicPassiveTest = true;
    public static final boolean enableQoSTestOnLocationChange = false;
    public static final boolean exportOnCellular = true;
    public static final boolean exportOnWifi = true;
    public static final boolean exportLogsWithData = false;
    public static final boolean dynamicConfigurationEnabled = true;
    public static final boolean runTestsOnPassiveLocationUpdate = false;
    public static final boolean useLocationAvailabilityFlag = false;
    public static final boolean useLocationAvailabilityFlagHAIL = false;

    public static final int DEFAULT_MIN_THROUGHPUT_DELTA = 3600;
    public static final int DEFAULT_CONNECTIVITY_QOS_DELTA = 60;
    public static final int locationTestTimeDelta = 600;
    public static final int minimumLocationAge = 300;
    public static final int minimumLocationAccuracy = 500;
    public static final int minimumHAILLocationAge = 60;
    public static final int minimumHAILLocationAccuracy = 100;
    public static final int qosNumberOfServerResponseTestPackets = 10;
    public static final int qosServerResponsePacketDelay = 100;
    public static final int qosServerResponseTestPacketSize = 64;
    public static final int qosServerResponseTestTimeout = 10;
    public static final int qosThroughputTestDownloadTimeout = 15;
    public static final int qosThroughputTestUploadTimeout = 15;

    public static final long softFileLimit = 5L * 1024 * 1024;
    public static final long hardFileLimit = 20L * 1024 * 1024;
    public static final long minPassiveTestDeltaInSeconds = 900;
    public static final long minResponseTestDeltaInSeconds = 300;

    public static final TTNATLocationRequestType locationType = TTNATLocationRequestType.PRIORITY_BALANCED_POWER_ACCURACY;
    public static final TTQoSTestSize qosTestSize = TTQoSTestSize.SMALL_TEST;
    public static final String ALT_SERVICE_NAME = "AnaSDKServiceAlt";

    public static int getDefaultErrorCode() {
        return DEFAULT_ERROR_CODE;
    }

    public static String getDefaultErrorCodeString() {
        return String.valueOf(DEFAULT_ERROR_CODE);
    }

    public static int getDefaultTestNotPerformedCode() {
        return DEFAULT_TEST_NOT_PERFORMED_CODE;
    }

    public static String getDefaultTestNotPerformedCodeString() {
        return String.valueOf(DEFAULT_TEST_NOT_PERFORMED_CODE);
    }

    public static int getDefaultEnumNotPerfomedValue() {
        return DEFAULT_TEST_NOT_PERFORMED_CODE;
    }

    public static int getAuthorizationStatus() {
        return DEFAULT_TEST_NOT_PERFORMED_CODE;
    }

    public static String getDefaultDeviceID() {
        return getDefaultErrorCodeString();
    }

    public static String getUdpPacketArrayError() {
        return "[" + DEFAULT_ERROR_CODE + "]";
    }

    public static String getUdpPacketArrayNotPerformed() {
        return "[" + DEFAULT_TEST_NOT_PERFORMED_CODE + "]";
    }

    public static String getDefaultEmptyArrayString() {
        return "[]";
    }

    /**
     * A JSON-like array of n copies of value: "[v,v,...]".
     */
    public static String getDefaultStructString(int n, String value) {
        String[] values = new String[Math.max(n, 0)];
        Arrays.fill(values, value);
        return "[" + String.join(",", values) + "]";
    }

    public static int getDefaultPacketsToSend() {
        return 10;
    }

    public static int getMaximumPacketsToSend() {
        return 100;
    }

    public static int getDefaultPacketSize() {
        return 64;
    }

    public static int getMaximumPacketSize() {
        return 1400;
    }

    public static int getDefaultServerResponseTimeOut() {
        return 2000;
    }

    public static int getDefaultDownloadTimeout() {
        return 5000;
    }

    public static int getDefaultUploadTimeout() {
        return 5000;
    }

    public static int getDefaultDailyErrorCount() {
        return 50;
    }

    public static int getSamplingPeriod() {
        return 1000;
    }

    public static int getNumberOfEntriesPerTechnology() {
        return 5;
    }

    public static int getTimestampRoundToSeconds() {
        return 60;
    }

    public static int getDLTPRoundToKbps() {
        return 100;
    }

    public static int getUploadThroughputUrlSuffixRange() {
        return 10;
    }

    public static int getUltpMonitorCollectionRate() {
        return 100;
    }

    public static int getDltpMonitorCollectionRate() {
        return 100;
    }

    public static long getTransceivedBytesRoundToBytes() {
        return 1000;
    }

    public static boolean getEnableHistoricals() {
        return false;
    }

    public static boolean getReportRawUDP() {
        return false;
    }

    // Broadcast actions and extras
    public static String getNatInitializationComplete() {
        return "tnat_init_complete";
    }

    public static String getNatInitializationComplete_SuccessExtra() {
        return "tnat_init_complete_success";
    }

    // The reply to the uninitialize request carries the request's own extras.
    public static String getNatUninitializationCompleteKeyExtra() {
        return TUSDKCallbacks.getUninitializeAlternateSDK_KEY_EXTRA();
    }

    public static String getNatUninitializationCompleteReferrerExtra() {
        return TUSDKCallbacks.getUninitializeAlternateSDK_REFERRER_EXTRA();
    }

    public static String getNatUninitializationCompleteIsDkExtra() {
        return TUSDKCallbacks.getUninitializeAlternateSDK_IS_DK_EXTRA();
    }

    public static String getNewDscProcessedAction() {
        return "tnat_new_dsc_processed";
    }

    public static String getStopAction() {
        return "tnat_stop";
    }

    public static String getStopActionReason() {
        return "tnat_stop_reason";
    }

    public static String getNAT_TP_ACTION() {
        return "tnat_qos_test";
    }

    public static String getQosStartTimeActionExtra() {
        return "tnat_qos_start_time";
    }

    public static String getQosEndTimeActionExtra() {
        return "tnat_qos_end_time";
    }

    public static String getQosThroughputActionExtraHasTp() {
        return "tnat_qos_has_tp";
    }

    public static String isQosTestPassed() {
        return "tnat_qos_passed";
    }

    public static String getQosTestStartedAction() {
        return "tnat_qos_test_started";
    }

    public static String getQoSTestStartedExtraHasTp() {
        return "tnat_qos_started_has_tp";
    }
}
