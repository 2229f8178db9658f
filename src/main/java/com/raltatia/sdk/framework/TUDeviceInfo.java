package com.raltatia.sdk.framework;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

/**
 * Device facts and the host app's string parameter.
 */
class TUDeviceInfo {

    private static final String STRING_PARAM_PREF_KEY = "dev_config_sp";

    public static String getStringParamPrefKey() {
        return STRING_PARAM_PREF_KEY;
    }

    public static void setStringParameter(Context context, String key, String value) {
        TUConfiguration.setValueFromPreferenceKey(context, key, value);
    }

    public static void removeStringParameter(Context context, String key) {
        TUConfiguration.removeValueFromPreferenceKey(context, TUConfiguration.getConfigurationPreferenceFileName(context), key);
    }

    public static long getTotalTimeSinceLastBootMillis() {
        return SystemClock.elapsedRealtime();
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }

    /**
     * The stored device id; a new one is created and stored when there is none.
     */
    public static String getDeviceId(Context context) {
        String deviceId = TUDeviceID.getDeviceIDPreference(context);
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = TUDeviceID.createNewDeviceID();
            TUDeviceID.setDeviceIDPreference(context, deviceId);
            TUDeviceID.setDeviceIdCD(context, System.currentTimeMillis());
        }
        return deviceId;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceOperatingSystem() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getBuildNumber() {
        return Build.DISPLAY;
    }
}
