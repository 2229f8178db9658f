/*
 * Holds an immutable snapshot of device and SDK identity strings, built either live from a logger
 * config and device queries or by parsing a previously serialized JSON string. toStringJSON writes
 * the fields under fixed keys plus a constant platform entry, and getFromJSON reads the same keys
 * back. Equality and hashing both compare the serialized text, so two instances match exactly when
 * their output matches. Parse failures never throw; they are logged and yield an instance whose
 * fields are all null.
 */
package com.raltatia.sdk.framework;

import org.json.JSONObject;

final class TUDeviceInformation
{
    private static final String TAG = "TUDeviceInformation";
    /**
     * These key names equal the literals used in getFromJSON and toStringJSON, which do not
     * reference the constants, so changing a key means editing all three places to keep round
     * trips working.
     */
    public static final String DEVICE_ID_KEY = "deviceId";
    public static final String MANUFACTURER_KEY = "deviceManufacturer";
    public static final String MODEL_KEY = "deviceModel";
    public static final String OS_KEY = "deviceOperatingSystem";
    public static final String BUILD_NUM_KEY = "deviceBuildNumber";
    public static final String DK_KEY = "deploymentKey";
    public static final String SDK_VER_KEY = "sdkVersion";
    public static final String PLATFORM_KEY = "platform";
    public static final String DB_VER_KEY = "dbVersion";
    public static final String GPS_VER_KEY = "gpsVersion";
    private final String deviceId;
    private final String gps_version;
    private final String deviceManufacturer;
    private final String deviceModel;
    private final String deviceOperatingSystem;
    private final String deviceBuildNumber;
    private final String deploymentKey;
    private final String sdkVersion;
    private final String dbVersion;

    public static TUDeviceInformation getFromJSON(String jsonString)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(jsonString);
            // optString with a null fallback leaves a field null when its key is absent, for
            // example in JSON written from an instance whose field was null; the platform key is
            // never read back.
            String deviceId = jsonObject.optString("deviceId", null);
            String deviceManufacturer = jsonObject.optString("deviceManufacturer", null);
            String deviceModel = jsonObject.optString("deviceModel", null);
            String deviceOperatingSystem = jsonObject.optString("deviceOperatingSystem", null);
            String deviceBuildNumber = jsonObject.optString("deviceBuildNumber", null);
            String deploymentKey = jsonObject.optString("deploymentKey", null);
            String sdkVersion = jsonObject.optString("sdkVersion", null);
            String dbVersion = jsonObject.optString("dbVersion", null);
            String gpsVersion = jsonObject.optString("gpsVersion", null);

            return new TUDeviceInformation(deviceId, deviceManufacturer, deviceModel, deviceOperatingSystem, deviceBuildNumber, deploymentKey, sdkVersion, dbVersion, gpsVersion);
        }
        catch(Exception e)
        {
            // Malformed input, such as an empty string or non-JSON text, lands here, yet the
            // caller still gets a non-null instance, built below with every field null.
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Error during converting JSON to Strings:", e);
        }

        return new TUDeviceInformation();
    }

    /**
     * Backs the failure path of getFromJSON only, so getDeploymentKey on such an instance returns
     * null.
     */
    private TUDeviceInformation()
    {
        this.deviceId = null;
        this.deviceManufacturer = null;
        this.deviceModel = null;
        this.deviceOperatingSystem = null;
        this.deviceBuildNumber = null;
        this.deploymentKey = null;
        this.sdkVersion = null;
        this.dbVersion = null;
        this.gps_version = null;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj == null)
        {
            return false;
        }
        else if(!(obj instanceof TUDeviceInformation))
        {
            return false;
        }
        else
        {
            // Comparing serialized text makes equality depend on exactly the fields toStringJSON
            // emits, which keeps equals consistent with hashCode.
            TUDeviceInformation toCompare = (TUDeviceInformation)obj;
            return this.toString().equals(toCompare.toString());
        }
    }

    public final String getDeploymentKey()
    {
        return this.deploymentKey;
    }

    @Override
    public int hashCode()
    {
        // Derived from the same string that equals compares, so equal instances always hash alike.
        return this.toString().hashCode();
    }

    @Override
    public String toString()
    {
        // equals and hashCode depend on this exact format, so changing the prefix changes nothing
        // about which instances match but does change every hash value.
        return "DI: [" + this.toStringJSON() + "]";
    }

    public String toStringJSON()
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            // In org.json, putting a null value removes the key, so null fields are left out of
            // the output rather than written as JSON null.
            jsonObject.put("deviceId", this.deviceId);
            jsonObject.put("deviceManufacturer", this.deviceManufacturer);
            jsonObject.put("deviceModel", this.deviceModel);
            jsonObject.put("deviceOperatingSystem", this.deviceOperatingSystem);
            jsonObject.put("deviceBuildNumber", this.deviceBuildNumber);
            jsonObject.put("deploymentKey", this.deploymentKey);
            jsonObject.put("sdkVersion", this.sdkVersion);
            jsonObject.put("dbVersion", this.dbVersion);
            jsonObject.put("gpsVersion", this.gps_version);
            // Platform is a constant rather than a field, so it appears in every output but is
            // ignored when parsing.
            jsonObject.put("platform", "Android");
        }
        catch(Exception e)
        {
            // On failure the partially filled object is still serialized and returned below.
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Error during converting JSON to Strings:" + e.getMessage(), e);
        }

        return jsonObject.toString();
    }

    private TUDeviceInformation(String deviceId, String deviceManufacturer, String deviceModel, String deviceOperatingSystem, String deviceBuildNumber, String deploymentKey, String sdkVersion, String dbVersion, String gpsVersion)
    {
        this.deviceId = deviceId;
        this.deviceManufacturer = deviceManufacturer;
        this.deviceModel = deviceModel;
        this.deviceOperatingSystem = deviceOperatingSystem;
        this.deviceBuildNumber = deviceBuildNumber;
        this.deploymentKey = deploymentKey;
        this.sdkVersion = sdkVersion;
        this.dbVersion = dbVersion;
        this.gps_version = gpsVersion;
    }

    public TUDeviceInformation(TULoggerConfig config)
    {
        // A stored device ID preference takes priority; TUDeviceInfo is queried for an ID only
        // when getDeviceIDPreference returns null.
        String deviceIDPreference = TUDeviceID.getDeviceIDPreference(config.getContext());
        this.deviceId = deviceIDPreference == null ? TUDeviceInfo.getDeviceId(config.getContext()) : deviceIDPreference;
        this.deviceManufacturer = TUDeviceInfo.getDeviceManufacturer();
        this.deviceModel = TUDeviceInfo.getDeviceModel();
        this.deviceOperatingSystem = TUDeviceInfo.getDeviceOperatingSystem();
        this.deviceBuildNumber = TUDeviceInfo.getBuildNumber();
        // These values come straight from the config at construction time, and the instance never
        // refreshes them afterwards.
        this.deploymentKey = config.getDeploymentKey();
        this.sdkVersion = config.getSdkVer();
        this.dbVersion = config.getDbVer();
        this.gps_version = config.getGPSVersion();
    }
}
