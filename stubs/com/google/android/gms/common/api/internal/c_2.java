// Stand-in for Google Play services' API manager (obfuscated): its connections by API key, and the telemetry it keeps in memory (no server).
package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;

import app.api.client.ExceptionMessageBuilder;
import app.api.client.TelemetryRecord;

import internal.RootTelemetryConfig;
import internal.TelemetryConfigHolder;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class c_2 {
    public final Map<ExceptionMessageBuilder<?>, q_2<?>> w = new ConcurrentHashMap<>();
    public final List<TelemetryRecord> records = new CopyOnWriteArrayList<>();
    // Message 18 carries a TelemetryRecord.
    public final Handler A;

    public c_2(Looper looper) {
        A = new Handler(looper, msg -> {
            if (msg.what != 18) {
                return false;
            }
            records.add((TelemetryRecord) msg.obj);
            return true;
        });
    }

    // Whether call telemetry is allowed: unless the service's configuration turns it off.
    public boolean a() {
        RootTelemetryConfig config = TelemetryConfigHolder.getInstance().config;
        return config == null || config.enabled;
    }
}
