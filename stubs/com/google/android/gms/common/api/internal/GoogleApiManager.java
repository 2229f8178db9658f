// Stand-in for Google Play services' GoogleApiManager: its connections by API key, and the telemetry it keeps in memory (no server).
package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;

import app.api.client.ApiKey;
import app.api.client.TelemetryRecord;

import com.google.android.gms.common.internal.RootTelemetryConfigManager;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GoogleApiManager {
    public final Map<ApiKey<?>, ClientConnection<?>> connections = new ConcurrentHashMap<>();
    public final List<TelemetryRecord> records = new CopyOnWriteArrayList<>();
    // Message 18 carries a TelemetryRecord.
    public final Handler handler;

    public GoogleApiManager(Looper looper) {
        handler = new Handler(looper, msg -> {
            if (msg.what != 18) {
                return false;
            }
            records.add((TelemetryRecord) msg.obj);
            return true;
        });
    }

    // Whether call telemetry is allowed: unless the service's configuration turns it off.
    public boolean isTelemetryAllowed() {
        RootTelemetryConfiguration config = RootTelemetryConfigManager.getInstance().config;
        return config == null || config.enabled;
    }
}
