// Stand-in for Google Play services' RootTelemetryConfigManager: holds the service's configuration, null while none came.
package com.google.android.gms.common.internal;

public final class RootTelemetryConfigManager {
    private static final RootTelemetryConfigManager INSTANCE = new RootTelemetryConfigManager();

    public volatile RootTelemetryConfiguration config;

    private RootTelemetryConfigManager() {
    }

    public static RootTelemetryConfigManager getInstance() {
        return INSTANCE;
    }
}
