// Stand-in for Crashlytics' CrashlyticsReport (renamed model.Report): the report's header.
package model;

public final class Report {
    public final String sdkVersion;
    public final String gmpAppId;
    public final int platform;
    public final String installationUuid;

    public Report(String sdkVersion, String gmpAppId, int platform, String installationUuid) {
        this.sdkVersion = sdkVersion;
        this.gmpAppId = gmpAppId;
        this.platform = platform;
        this.installationUuid = installationUuid;
    }
}
