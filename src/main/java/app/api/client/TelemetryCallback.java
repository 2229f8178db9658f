package app.api.client;

import android.os.Handler;
import android.os.SystemClock;

import api.StatusException;
import base.ConnectionOutcome;

import com.google.android.gms.common.api.Status;

import internal.ConnectionInfo;
import internal.MethodInvocation;
import internal.MethodTelemetryConfig;
import internal.RootTelemetryConfig;
import internal.TelemetryConfigHolder;
import tasks.CompletionListener;
import tasks.PendingTask;
import util.IntArrays;

/** Reports call telemetry for an API method once its task completes. */
public final class TelemetryCallback<T> implements CompletionListener<T> {
    public final com.google.android.gms.common.api.internal.c_2 client;
    public final int sessionId;
    public final ExceptionMessageBuilder<?> key;
    public final long startMillis;
    public final long startElapsed;

    public static MethodTelemetryConfig getTelemetryConfig(com.google.android.gms.common.api.internal.q_2<?> manager, com.google.android.gms.common.internal.a_2<?> client, int sessionId) {
        MethodTelemetryConfig telemetryConfig;
        ConnectionInfo clientInfo = client.N;
        if (clientInfo == null) {
            telemetryConfig = null;
        } else {
            telemetryConfig = clientInfo.telemetryConfig;
        }
        if (telemetryConfig != null) {
            if (!telemetryConfig.enabled) {
                return null;
            }
            int[] included = telemetryConfig.includedMethods;
            if (included != null) {
                if (!IntArrays.contains(included, sessionId)) {
                    return null;
                }
            } else {
                int[] excluded = telemetryConfig.excludedMethods;
                if (excluded != null && IntArrays.contains(excluded, sessionId)) {
                    return null;
                }
            }
            if (manager.l < telemetryConfig.maxCalls) {
                return telemetryConfig;
            }
            return null;
        }
        return null;
    }

    public TelemetryCallback(com.google.android.gms.common.api.internal.c_2 client, int sessionId, ExceptionMessageBuilder<?> key, long startMillis, long startElapsed) {
        this.client = client;
        this.sessionId = sessionId;
        this.key = key;
        this.startMillis = startMillis;
        this.startElapsed = startElapsed;
    }

    @Override
    public final void onComplete(PendingTask<T> task) {
        if (this.client.a()) {
            RootTelemetryConfig config = TelemetryConfigHolder.getInstance().config;
            com.google.android.gms.common.api.internal.q_2 manager;
            if ((config == null || config.enabled) && (manager = this.client.w.get(this.key)) != null) {
                com.google.android.gms.common.api.a_2.f_2 apiClient = manager.b;
                if (apiClient instanceof com.google.android.gms.common.internal.a_2) {
                    com.google.android.gms.common.internal.a_2 baseClient = (com.google.android.gms.common.internal.a_2) apiClient;
                    boolean timingEnabled = this.startMillis > 0;
                    int clientVersion = baseClient.I;
                    int configVersion;
                    int batchPeriod;
                    int maxCalls;
                    if (config != null) {
                        timingEnabled &= config.timingEnabled;
                        batchPeriod = config.batchPeriodMillis;
                        maxCalls = config.maxCalls;
                        configVersion = config.configVersion;
                        if (baseClient.N != null && !baseClient.g()) {
                            MethodTelemetryConfig telemetryConfig = getTelemetryConfig(manager, baseClient, this.sessionId);
                            if (telemetryConfig == null) {
                                return;
                            }
                            timingEnabled = telemetryConfig.timingEnabled && this.startMillis > 0;
                            maxCalls = telemetryConfig.maxCalls;
                        }
                    } else {
                        configVersion = 0;
                        batchPeriod = 5000;
                        maxCalls = 100;
                    }
                    int statusCode = 0;
                    int errorCode;
                    if (task.isSuccessful()) {
                        errorCode = 0;
                    } else if (task.isCanceled()) {
                        statusCode = 100;
                        errorCode = -1;
                    } else {
                        Exception exception = task.getException();
                        if (exception instanceof StatusException) {
                            Status status = ((StatusException) exception).status;
                            statusCode = status.o;
                            ConnectionOutcome result = status.r;
                            errorCode = result == null ? -1 : result.errorCode;
                        } else {
                            statusCode = 101;
                            errorCode = -1;
                        }
                    }
                    int latency;
                    long start;
                    long now;
                    if (timingEnabled) {
                        start = this.startMillis;
                        now = System.currentTimeMillis();
                        latency = (int) (SystemClock.elapsedRealtime() - this.startElapsed);
                    } else {
                        start = 0;
                        now = 0;
                        latency = -1;
                    }
                    MethodInvocation invocation = new MethodInvocation(this.sessionId, statusCode, errorCode, start, now, null, null, clientVersion, latency);
                    Handler handler = this.client.A;
                    handler.sendMessage(handler.obtainMessage(18, new TelemetryRecord(invocation, configVersion, batchPeriod, maxCalls)));
                }
            }
        }
    }
}
