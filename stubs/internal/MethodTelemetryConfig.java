// Stand-in for Google Play services' connection telemetry configuration (renamed): which method calls are logged.
package internal;

public final class MethodTelemetryConfig {
    public final boolean enabled;
    public final boolean timingEnabled;
    public final int[] includedMethods;
    public final int[] excludedMethods;
    public final int maxCalls;

    public MethodTelemetryConfig(boolean enabled, boolean timingEnabled, int[] includedMethods, int[] excludedMethods,
            int maxCalls) {
        this.enabled = enabled;
        this.timingEnabled = timingEnabled;
        this.includedMethods = includedMethods;
        this.excludedMethods = excludedMethods;
        this.maxCalls = maxCalls;
    }
}
