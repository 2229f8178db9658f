// Stand-in for Google Play services' connection info (obfuscated there): what the service sent on connect.
package com.google.android.gms.common.internal;

public final class ConnectionInfo {
    public final ConnectionTelemetryConfiguration telemetryConfig;

    public ConnectionInfo(ConnectionTelemetryConfiguration telemetryConfig) {
        this.telemetryConfig = telemetryConfig;
    }
}
