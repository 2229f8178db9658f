/*
 * Holds the SDK's fixed build constants and two file size limits; the constants come straight from
 * static fields, while the soft and hard limits are read and written as long preferences using the
 * context held in the SDK globals.
 */
package com.raltatia.sdk.framework;

class TNAT_SDK_SystemConfiguration {

    private static final String SDK_Version = "12.0.26";

    private static final boolean NAT_RELEASE = false;

    private static final int database_version = 17;

    private static final int sdkId = 16;

    private static final String[] REQUIRED_PERMISSIONS = {
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.INTERNET",
            "android.permission-group.LOCATION"
    };

    public TNAT_SDK_SystemConfiguration() {
    }


    public static long getSoftFileSizeLimitation() {
        // Falls back to the static soft limit default when nothing is stored; this key string must
        // match the setter's exactly, or saved values would never be read back.
        return TNAT_INTERNAL_Preference.getNATLongPreference(TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_SystemConfiguration.getSoftFileSizeLimitation()", T_StaticDefaultValues.softFileLimit);
    }

    public static void setSoftFileSizeLimitation(long size) {
        TNAT_INTERNAL_Preference.setNATLongPreference(TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_SystemConfiguration.getSoftFileSizeLimitation()", size);
    }

    public static long getHardFileSizeLimitation() {
        // Same pattern as the soft limit, with its own key shared with the setter below.
        return TNAT_INTERNAL_Preference.getNATLongPreference(TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_SystemConfiguration.getHardFileSizeLimitation()", T_StaticDefaultValues.hardFileLimit);
    }

    public static void setHardFileSizeLimitation(long size) {
        TNAT_INTERNAL_Preference.setNATLongPreference(TNAT_INTERNAL_Globals.getContext(), "TNAT_SDK_SystemConfiguration.getHardFileSizeLimitation()", size);
    }

    public static int getDatabaseVersion() {
        return database_version;
    }

    public static int getSdkId() {
        return sdkId;
    }

    public static boolean isNatRelease() {
        return NAT_RELEASE;
    }

    public static String getSDKVersion() {
        return SDK_Version;
    }

    public static String[] getAllRequiredPermissions() {
        return REQUIRED_PERMISSIONS;
    }
}
