// Stand-in for Google Play services' connection info (renamed): what the service sent on connect.
package internal;

public final class ConnectionInfo {
    public final MethodTelemetryConfig telemetryConfig;

    public ConnectionInfo(MethodTelemetryConfig telemetryConfig) {
        this.telemetryConfig = telemetryConfig;
    }
}
