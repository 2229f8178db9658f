// Stand-in for Google Play services' RootTelemetryConfiguration: the service-wide telemetry settings.
package com.google.android.gms.common.internal;

public final class RootTelemetryConfiguration {
    public final boolean enabled;
    public final boolean timingEnabled;
    public final int batchPeriodMillis;
    public final int maxCalls;
    public final int configVersion;

    public RootTelemetryConfiguration(boolean enabled, boolean timingEnabled, int batchPeriodMillis, int maxCalls,
            int configVersion) {
        this.enabled = enabled;
        this.timingEnabled = timingEnabled;
        this.batchPeriodMillis = batchPeriodMillis;
        this.maxCalls = maxCalls;
        this.configVersion = configVersion;
    }
}
