// Stand-in for Google Play services' root telemetry manager (renamed): holds the service's configuration, null while none came.
package internal;

public final class TelemetryConfigHolder {
    private static final TelemetryConfigHolder INSTANCE = new TelemetryConfigHolder();

    public volatile RootTelemetryConfig config;

    private TelemetryConfigHolder() {
    }

    public static TelemetryConfigHolder getInstance() {
        return INSTANCE;
    }
}
