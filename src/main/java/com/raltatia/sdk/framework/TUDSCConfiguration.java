/*
 * Reads settings from the most recently stored configuration, a JSON object that the persistence
 * provider keeps under the key "tut", and falls back to hard-coded defaults in every public getter
 * that has one. Each getter goes through one of the typed private readers, which fetch and parse
 * the whole stored string again on every call, so a newly saved configuration takes effect on the
 * next read with no cache to clear. The readers mark a value as absent or unreadable with a
 * sentinel (Long.MIN_VALUE, Integer.MIN_VALUE, null or an empty string), and the getters swap that
 * sentinel for the matching default. Foreground variants look in a nested override object before
 * the top-level value.
 */
package com.raltatia.sdk.framework;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class TUDSCConfiguration {

    private static final String TAG = "TUDSCConfiguration";
    /**
     * Lazily created shared instance returned by getATuUpdater; the public constructor can still
     * build separate instances, each with its own provider.
     */
    private static TUDSCConfiguration theInstance = null;
    /**
     * Source of the raw configuration string; every reader queries it with the same key "tut".
     */
    private final TUConfigurationPersistenceProvider cpp;

    public TUDSCConfiguration(Context context) {
        this.cpp = new TUCPPSharedPreferences(context);
    }

    /**
     * Builds the instance on the first call using that call's context; later calls return the same
     * object and ignore the context passed to them.
     */
    public static TUDSCConfiguration getATuUpdater(Context context){
        if (theInstance == null) {
            theInstance = new TUDSCConfiguration(context);
        }
        return theInstance;
    }

    private static final String DEFAULT_DEPLOYMENT_KEY_CHECK_URL = "https://config-host.example/tokenCheck.php";
    private static final long DEFAULT_VALID_TIME_TOLERANCE = 86400;
    private static final String DEFAULT_REGISTRATION_URL = "https://config-host.example/register.php";
    private static final String DEFAULT_EXPORT_DB_URL = "https://config-host.example/upload.php";
    private static final String DEFAULT_ERROR_LOG_URL = "https://config-host.example/upload.php";

    private static final int DEFAULT_HAIL_WIFI_DELTA = 0;
    private static final int DEFAULT_HAIL_CELL_DELTA = 0;
    private static final String DEFAULT_HAIL_URL = "https://reporting-host.example/";
    private static final boolean DEFAULT_HAIL_WIFI_ENABLED = true;
    private static final boolean DEFAULT_HAIL_CELL_ENABLED = true;

    private static final long DEFAULT_VIDEO_MONTHLY_QUOTA = 60000000L;
    private static final String VIDEO_RESOLVER_URL = "https://video-host.example/";

    private static final long DEFAULT_CELL_MONTHLY_QUOTA = 60000000L;
    private static final long DEFAULT_WIFI_MONTHLY_QUOTA = 60000000L;

    private static final long DEFAULT_FLOOR_INSTALL_IN_SECONDS = 0;

    private static final boolean DEFAULT_DEVICE_ID_REPORTING = true;
    private static final boolean DEFAULT_HAIL_STRING_PARAM_REPORTING = false;
    private static final boolean DEFAULT_USER_CONSENT_REQUIREMENT = true;

    /**
     * Read from TUConfiguration once, when this class is initialized, not on each call.
     */
    private static final long DEFAULT_UID_REFRESH_FREQUENCY = TUConfiguration.getDefaultDeviceIDRefreshFrequency();

    private static final boolean DEFAULT_ENABLE_INTERNAL_ADDRESS = false;

    /**
     * Starts empty, and this same list object is returned by getOptionalDataLocationFilter
     * whenever no usable filter is configured.
     */
    private static ArrayList<Double[]> DEFAULT_OPTIONAL_DATA_LOC_FILTER = new ArrayList<>();

    private static ArrayList<Double[]> DEFAULT_COLLECTION_LOCATION_FILTER = new ArrayList<>();

    /**
     * Returns Long.MIN_VALUE when nothing is stored, the key is missing, or parsing fails (the
     * failure is logged). Because that value marks absence, callers cannot tell a stored
     * Long.MIN_VALUE from a missing key.
     */
    private long getLatestConfigurationLongWithKey(String configKey) {
        String rawConfig = cpp.getLatestConfiguration("tut");

        long result = Long.MIN_VALUE;
        if(rawConfig != null && !rawConfig.isEmpty()) {
            try {
                JSONObject rawConfigJSON = new JSONObject(rawConfig);
                if (rawConfigJSON.has(configKey)) {
                    result = rawConfigJSON.getLong(configKey);
                }
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.ERROR.high, TAG, "Problem pulling latest configuration long out of raw configuration", e);
            }
        }
        return result;
    }

    /**
     * Returns an empty string rather than null when the key is missing or reading fails, so
     * callers treat both cases as "use the default".
     */
    private String getLatestConfigurationStringWithKey(String configKey) {
        String rawConfig = cpp.getLatestConfiguration("tut");

        String result = "";
        if(rawConfig != null && !rawConfig.isEmpty()) {
            try {
                JSONObject rawConfigJSON = new JSONObject(rawConfig);
                if (rawConfigJSON.has(configKey)) {
                    result = rawConfigJSON.getString(configKey);
                }
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.ERROR.high, TAG, "Problem pulling latest configuration string out of raw configuration, likely caused by no input for this field in the DSC.", e);
            }
        }
        return result;
    }

    /**
     * Same contract as the long reader, with Integer.MIN_VALUE as the absence marker.
     */
    private int getLatestConfigurationIntWithKey(String configKey) {
        String rawConfig = cpp.getLatestConfiguration("tut");

        int result = Integer.MIN_VALUE;
        if(rawConfig != null && !rawConfig.isEmpty()) {
            try {
                JSONObject rawConfigJSON = new JSONObject(rawConfig);
                if (rawConfigJSON.has(configKey)) {
                    result = rawConfigJSON.getInt(configKey);
                }
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.ERROR.high, TAG, "Problem pulling latest configuration int out of raw configuration", e);
            }
        }
        return result;
    }

    /**
     * Uses a nullable Boolean so that null can mean absent while a stored false still comes back
     * as false.
     */
    private Boolean getLatestConfigurationBooleanWithKey(String configKey) {
        String rawConfig = cpp.getLatestConfiguration("tut");

        Boolean result = null;
        if(rawConfig != null && !rawConfig.isEmpty()) {
            try {
                JSONObject rawConfigJSON = new JSONObject(rawConfig);
                if (rawConfigJSON.has(configKey)) {
                    result = rawConfigJSON.getBoolean(configKey);
                }
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.ERROR.high, TAG, "Problem pulling latest configuration boolean out of raw configuration", e);
            }
        }
        return result;
    }

    /**
     * Looks for the key inside the "foregroundOverrides" object first. That object is read as a
     * string and parsed again. If it lacks the key, or is missing entirely, the lookup falls
     * through to the top-level int reader. A parse failure here returns Integer.MIN_VALUE without
     * trying the top level. For example, {"foregroundOverrides":{"x":5},"x":30} gives 5 for "x",
     * while {"x":30} gives 30.
     */
    private int getLatestForegroundConfigurationIntWithKey(String configKey) {
        String rawConfig = cpp.getLatestConfiguration("tut");

        if(rawConfig != null && !rawConfig.isEmpty()) {
            try {
                JSONObject rawConfigJSON = new JSONObject(rawConfig);
                if (rawConfigJSON.has("foregroundOverrides")) {
                    JSONObject fgOverrides = new JSONObject(rawConfigJSON.getString("foregroundOverrides"));
                    if (fgOverrides.has(configKey)) {
                        return fgOverrides.getInt(configKey);
                    } else {
                        return getLatestConfigurationIntWithKey(configKey);
                    }
                } else {
                    return getLatestConfigurationIntWithKey(configKey);
                }
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.ERROR.high, TAG, "Problem pulling latest FG configuration int out of raw configuration", e);
            }
        }
        return Integer.MIN_VALUE;
    }

    public String getLatestDeploymentCheckUrl() {
        String urlString;

        urlString = getLatestConfigurationStringWithKey("tutDeploymentCheckUrl");
        // An empty string from the reader means the key is absent or unreadable, so the default
        // URL is used.
        if(urlString == null || urlString.isEmpty())
            urlString = DEFAULT_DEPLOYMENT_KEY_CHECK_URL;

        return  urlString;
    }

    /**
     * Only the absence marker selects the 86400 default, so a configured 0 is returned as 0.
     */
    public long getValidTimeTolerance() {
        long result = getLatestConfigurationLongWithKey("tutValidTimeTolerance");

        return (result != Long.MIN_VALUE ? result : DEFAULT_VALID_TIME_TOLERANCE);
    }

    public String getLatestRegistrationUrl() {
        String urlString;

        urlString = getLatestConfigurationStringWithKey("tutRegistrationUrl");
        if(urlString == null || urlString.isEmpty())
            urlString = DEFAULT_REGISTRATION_URL;

        return urlString;
    }

    public String getLatestExportLogServerUrl() {
        String urlString;

        urlString = getLatestConfigurationStringWithKey("tutExportLogServerUrl");
        if(urlString == null || urlString.isEmpty())
            urlString = DEFAULT_EXPORT_DB_URL;

        return urlString;
    }

    public String getLatestLogDefaultLoggingUrl() {
        String urlString;

        urlString = getLatestConfigurationStringWithKey("tutLogDefaultLoggingUrl");
        if(urlString == null || urlString.isEmpty())
            urlString = DEFAULT_ERROR_LOG_URL;

        return  urlString;
    }

    public long getMobileMonthlyQuota() {
        long result = getLatestConfigurationLongWithKey("tutMonthlyCellularQuota");

        return (result != Long.MIN_VALUE ? result : DEFAULT_CELL_MONTHLY_QUOTA);
    }

    /**
     * Both video quotas share one default constant, which is separate from the cellular and Wi-Fi
     * quota defaults.
     */
    public long getVideoMobileMonthlyQuota() {
        long result = getLatestConfigurationLongWithKey("tutVideoTestMonthlyCellularQuota");

        return (result != Long.MIN_VALUE ? result : DEFAULT_VIDEO_MONTHLY_QUOTA);
    }

    public long getVideoWifiMonthlyQuota() {
        long result = getLatestConfigurationLongWithKey("tutVideoTestMonthlyWifiQuota");

        return (result != Long.MIN_VALUE ? result : DEFAULT_VIDEO_MONTHLY_QUOTA);
    }

    public long getWifiMonthlyQuota() {
        long result = getLatestConfigurationLongWithKey("tutMonthlyWifiQuota");

        return (result != Long.MIN_VALUE ? result : DEFAULT_WIFI_MONTHLY_QUOTA);
    }

    public long getTutFloorInstallInSeconds() {
        long result = getLatestConfigurationLongWithKey("tutFloorInstallInSeconds");

        return (result != Long.MIN_VALUE ? result : DEFAULT_FLOOR_INSTALL_IN_SECONDS);
    }

    /**
     * A missing or unreadable flag turns reporting on, because the default is true.
     */
    public boolean getEnableDeviceId() {
        Boolean result = getLatestConfigurationBooleanWithKey("tutEnableSessionTag");

        return (result == null ? DEFAULT_DEVICE_ID_REPORTING : result);
    }

    public boolean getHailStringParamReporting() {
        Boolean result = getLatestConfigurationBooleanWithKey("tutEnableStringParameter");

        return (result == null ? DEFAULT_HAIL_STRING_PARAM_REPORTING : result);
    }

    public boolean getHailWifiEnabled(){
        Boolean result = getLatestConfigurationBooleanWithKey("tutOnConnectionChangeReporting");

        return (result == null ? DEFAULT_HAIL_WIFI_ENABLED : result);
    }

    /**
     * The configured number is multiplied by 1000 in int arithmetic. For example, a stored 30
     * returns 30000. When the key is absent the default is 0, so the result is 0.
     */
    public int getHailWiFiDelta() {
        int result = getLatestConfigurationIntWithKey("tutConnectionChangeReportingWiFiDelta");
        result = result == Integer.MIN_VALUE ? DEFAULT_HAIL_WIFI_DELTA : result;

        return result * 1000;
    }

    /**
     * Uses the foreground reader, so a value under "foregroundOverrides" wins over the top-level
     * delta. The same ×1000 scaling and zero default apply.
     */
    public int getForegroundHailWiFiDelta() {
        int result = getLatestForegroundConfigurationIntWithKey("tutConnectionChangeReportingWiFiDelta");
        result = result == Integer.MIN_VALUE ? DEFAULT_HAIL_WIFI_DELTA : result;

        return result * 1000;
    }

    public boolean getHailCellEnabled(){
        Boolean result = getLatestConfigurationBooleanWithKey("tutOnConnectionChangeReportingCellular");

        return (result == null ? DEFAULT_HAIL_CELL_ENABLED : result);
    }

    /**
     * Both traceroute flags share one default of false.
     */
    public boolean getTutEnableInternalAddressForWifiTraceroute() {
        Boolean result = getLatestConfigurationBooleanWithKey("tutEnableInternalAddressForWifiTraceroute");

        return (result == null ? DEFAULT_ENABLE_INTERNAL_ADDRESS : result);
    }

    public boolean getTutEnableInternalAddressForCellularTraceroute(){
        Boolean result = getLatestConfigurationBooleanWithKey("tutEnableInternalAddressForCellularTraceroute");

        return (result == null ? DEFAULT_ENABLE_INTERNAL_ADDRESS : result);
    }

    public int getHailCellDelta() {
        int result = getLatestConfigurationIntWithKey("tutConnectionChangeReportingCellDelta");
        result = result == Integer.MIN_VALUE ? DEFAULT_HAIL_CELL_DELTA : result;

        return result * 1000;
    }

    /**
     * Same as getForegroundHailWiFiDelta, but for the cellular delta key.
     */
    public int getForegroundHailCellDelta() {
        int result = getLatestForegroundConfigurationIntWithKey("tutConnectionChangeReportingCellDelta");
        result = result == Integer.MIN_VALUE ? DEFAULT_HAIL_CELL_DELTA : result;

        return result * 1000;
    }

    public String getHailURL() {
        String urlString;

        urlString = getLatestConfigurationStringWithKey("tutConnectionChangeReportingUrl");
        if(urlString == null || urlString.isEmpty())
            urlString = DEFAULT_HAIL_URL;

        return urlString;
    }

    /**
     * When the flag is absent, consent is treated as required, because the default is true.
     */
    public boolean isUserConsentRequired(){
        Boolean result = getLatestConfigurationBooleanWithKey("tutRequiresAuth");

        return (result == null ? DEFAULT_USER_CONSENT_REQUIREMENT : result);
    }

    /**
     * Returns the shared default list whenever the key is absent, the string is not a JSON array,
     * the array is empty, or its first element is JSON null. Otherwise the array is converted by
     * TUUtilityFunctions.getLocationArrayFromJSONString, and any exception from that conversion is
     * logged while the default is kept.
     */
    public ArrayList<Double[]> getOptionalDataLocationFilter(){
        ArrayList<Double[]> result = DEFAULT_OPTIONAL_DATA_LOC_FILTER;

        try {
            String locationFilterJSONString = getLatestConfigurationStringWithKey("tutOptionalDataLocationFilter");
            if (locationFilterJSONString != null && !locationFilterJSONString.equals("")){
                JSONArray locationFilterJSON = new JSONArray(locationFilterJSONString);
                // isNull(0) is also true for an empty array, since org.json reads an out-of-range
                // index as null, so an empty array never reaches the conversion.
                if(!locationFilterJSON.isNull(0) && locationFilterJSON.length() != 0){
                    result = TUUtilityFunctions.getLocationArrayFromJSONString(locationFilterJSON);
                }
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.ERROR.high, TAG, "Error getting optional data Location Filter.", e);
        }

        return result;
    }

    /**
     * Same flow as the optional-data filter, with its own key and its own default list.
     */
    public ArrayList<Double[]> getEnableCollectionLocationFilter(){
        ArrayList<Double[]> result = DEFAULT_COLLECTION_LOCATION_FILTER;

        try {
            String locationFilterJSONString = getLatestConfigurationStringWithKey("tutEnableCollectionLocationFilter");
            if (locationFilterJSONString != null && !locationFilterJSONString.equals("")){
                JSONArray locationFilterJSON = new JSONArray(locationFilterJSONString);
                if(!locationFilterJSON.isNull(0) && locationFilterJSON.length() != 0){
                    result = TUUtilityFunctions.getLocationArrayFromJSONString(locationFilterJSON);
                }
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.ERROR.high, TAG, "Error getting location filter for data collection.", e);
        }

        return result;
    }

    /**
     * No default is applied here. When the key is absent or unreadable, the caller receives
     * Integer.MIN_VALUE and must handle it.
     */
    public int getLocationDecimalPrecision(){
        return getLatestConfigurationIntWithKey("tutLocationDecimalPrecision");
    }

    public String getLatestVideoLinkRetrievalUrl() {
        String urlString;

        urlString = getLatestConfigurationStringWithKey("tutVideoLinkRetrievalUrl");
        if(urlString == null || urlString.isEmpty())
            urlString = VIDEO_RESOLVER_URL;

        return urlString;
    }

    public long getLatestDeviceIDRefreshInterval() {
        long result = getLatestConfigurationLongWithKey("tutUIDRefreshFrequency");
        result = (result == Long.MIN_VALUE ? DEFAULT_UID_REFRESH_FREQUENCY : result);

        return result;
    }

    /**
     * Unlike the constant-backed getters, this fallback is fetched from T_StaticDefaultValues on
     * each call where the key is absent.
     */
    public int getMaxDailyErrors() {
        int result = getLatestConfigurationIntWithKey("tutMaxDailyErrors");
        return result == Integer.MIN_VALUE ? T_StaticDefaultValues.getDefaultDailyErrorCount() : result;
    }
}
