/*
 * Holds logging settings for one SDK reporting name in final fields. The constructor builds the
 * on-disk layout from the context's files directory: a TLogs/<name>/ directory holding <name>.tlog
 * and <name>.tdinfo. equals and hashCode both work on toString. Two configs therefore match when
 * their key, name and three version strings match, whatever their context or file paths.
 */
package com.raltatia.sdk.framework;

import android.content.Context;

import java.io.File;

class TULoggerConfig {

    private static final String LOGSUFFIX = ".tlog";

    private static final String DINFOSUFFIX = ".tdinfo";

    private static final String LOGFOLDERNAME = "TLogs";
    private final Context context;
    private final String deploymentKey;
    private final String sdkReportingName;
    private final String sdkVer;
    private final String dbVer;
    private final String gps_version;
    private final File mainLogDirectory;
    private final File mainDeviceInfoFile;
    private final File mainLogFile;

    public TULoggerConfig(Context context, String deploymentKey, String sdkReportingName, String sdkVer, String dbVer, String gpsVersion) {
        this.context = context;
        this.deploymentKey = deploymentKey;
        this.sdkReportingName = sdkReportingName;
        this.sdkVer = sdkVer;
        this.dbVer = dbVer;
        this.gps_version = gpsVersion;
        // deriveMainLogDirectory reads context and sdkReportingName, so both must be assigned
        // first. The two file paths need the directory, so they come after it.
        this.mainLogDirectory = deriveMainLogDirectory();
        this.mainDeviceInfoFile = new File(this.mainLogDirectory, this.sdkReportingName + DINFOSUFFIX);
        this.mainLogFile = new File(this.mainLogDirectory, this.sdkReportingName + LOGSUFFIX);
    }

    /**
     * Needs a non-null context, because getFilesDir is called on it. With reporting name "sdk" the
     * result is <filesDir>/TLogs/sdk/; a null name becomes the text "null" in the path.
     */
    private File deriveMainLogDirectory() {
        StringBuilder directoryPath = new StringBuilder().append(this.context.getFilesDir().getAbsolutePath()).append("/")
                .append(LOGFOLDERNAME).append("/");
        String sdkReportingName = getSdkReportingName();
        return new File(directoryPath.append(sdkReportingName).append("/").toString());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TULoggerConfig)) {
            return false;
        }
        // Context and the derived files are not part of toString, so they take no part in
        // equality.
        return toString().equals(obj.toString());
    }

    public final Context getContext() {
        return this.context;
    }

    public final String getDbVer() {
        return this.dbVer;
    }

    public final String getDeploymentKey() {
        return this.deploymentKey;
    }

    public final String getGPSVersion() {
        return this.gps_version;
    }

    public File getMainDeviceInfoFile() {
        return this.mainDeviceInfoFile;
    }

    public final File getMainLogDirectory() {
        return this.mainLogDirectory;
    }

    public final File getMainLogFile() {
        return this.mainLogFile;
    }

    public final String getSdkReportingName() {
        return this.sdkReportingName;
    }

    public final String getSdkVer() {
        return this.sdkVer;
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals because both hash and compare the same string.
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder("TULC: [deploymentKey=").append(this.deploymentKey)
                .append(", sdkReportingName=").append(this.sdkReportingName).append(", sdkVer=").append(this.sdkVer)
                .append(", dbVer=").append(this.dbVer).append(", gps_version=").append(this.gps_version).append("]").toString();
    }
}
