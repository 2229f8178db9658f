// Stand-in for Google Play services' root telemetry configuration (renamed): the service-wide telemetry settings.
package internal;

public final class RootTelemetryConfig {
    public final boolean enabled;
    public final boolean timingEnabled;
    public final int batchPeriodMillis;
    public final int maxCalls;
    public final int configVersion;

    public RootTelemetryConfig(boolean enabled, boolean timingEnabled, int batchPeriodMillis, int maxCalls,
            int configVersion) {
        this.enabled = enabled;
        this.timingEnabled = timingEnabled;
        this.batchPeriodMillis = batchPeriodMillis;
        this.maxCalls = maxCalls;
        this.configVersion = configVersion;
    }
}
