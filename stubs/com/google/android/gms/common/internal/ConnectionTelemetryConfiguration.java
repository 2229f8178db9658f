// Stand-in for Google Play services' ConnectionTelemetryConfiguration: which method calls are logged.
package com.google.android.gms.common.internal;

public final class ConnectionTelemetryConfiguration {
    public final boolean enabled;
    public final boolean timingEnabled;
    public final int[] includedMethods;
    public final int[] excludedMethods;
    public final int maxCalls;

    public ConnectionTelemetryConfiguration(boolean enabled, boolean timingEnabled, int[] includedMethods, int[] excludedMethods,
            int maxCalls) {
        this.enabled = enabled;
        this.timingEnabled = timingEnabled;
        this.includedMethods = includedMethods;
        this.excludedMethods = excludedMethods;
        this.maxCalls = maxCalls;
    }
}
