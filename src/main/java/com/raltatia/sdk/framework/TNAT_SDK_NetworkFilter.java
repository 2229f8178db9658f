package com.raltatia.sdk.framework;

import android.content.Context;

class TNAT_SDK_NetworkFilter {

    static final String LAST_CONNECTION_QOS_TIME = "last_conn_qos_test";

    public TNAT_SDK_NetworkFilter() {}

    public static void setLastConnectionQOSTimeInSeconds(Context context, long timeInSeconds) {
        TUConfiguration.setLongForPreferenceKey(context, LAST_CONNECTION_QOS_TIME, timeInSeconds);
    }

    /**
     * Seconds since the last server response test on the current connection type, or the error code if none was run.
     */
    public static long getTimeSinceLastSRTest(Context context, long timeNowInSeconds) {
        return getTimeSince(context, isMobile() ? "last_sr_test_2" : "last_sr_test_1", timeNowInSeconds);
    }

    /**
     * Seconds since the last throughput test on the current connection type, or the error code if none was run.
     */
    public static long getTimeSinceLastTPTest(Context context, long timeNowInSeconds) {
        return getTimeSince(context, isMobile() ? "last_qos_test_2" : "last_qos_test_1", timeNowInSeconds);
    }

    private static boolean isMobile() {
        return TUUtilityFunctions.isMobileConnectionType(TNAT_INTERNAL_Globals.getLastConnType());
    }

    private static long getTimeSince(Context context, String key, long timeNow) {
        long lastTime = TUConfiguration.getLongForPreferenceKey(context, key);
        if (lastTime == 0) {
            return T_StaticDefaultValues.getDefaultErrorCode();
        }
        return timeNow - lastTime;
    }
}
