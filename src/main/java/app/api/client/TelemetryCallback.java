/*
 * After an API task finishes, builds one MethodInvocation record and sends it to the API manager's
 * handler as message 18. It goes ahead only when the manager allows telemetry, the root config is
 * absent or enabled, a connection exists for the key, and its client is a BaseGmsClient. Limits
 * come from the root config, narrowed by the connection's own telemetry config once connected, or
 * from fixed defaults when there is no root config. The outcome is coded as a status code and an
 * error code, and timing is attached only when enabled and a start time was given.
 */
package app.api.client;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ClientConnection;
import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ConnectionInfo;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfigManager;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** Reports call telemetry for an API method once its task completes. */
public final class TelemetryCallback<T> implements OnCompleteListener<T> {
    public final GoogleApiManager apiManager;
    public final int methodKey;
    public final ApiKey<?> key;
    /**
     * Wall-clock start time; 0 or less turns timing off for this call.
     */
    public final long startMillis;
    /**
     * Elapsed-realtime start, used for latency so that wall-clock changes do not skew it.
     */
    public final long startElapsed;

    /**
     * Returns the client's connection telemetry config if it is enabled, allows this method and
     * the connection is under its call limit; otherwise null. An include list takes precedence
     * over the exclude list: with includedMethods {3, 7}, key 5 is rejected; with no include list
     * and excludedMethods {5}, key 5 is rejected too.
     */
    public static ConnectionTelemetryConfiguration getTelemetryConfig(ClientConnection<?> connection, BaseGmsClient<?> client, int methodKey) {
        ConnectionTelemetryConfiguration telemetryConfig;
        ConnectionInfo clientInfo = client.connectionInfo;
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
                if (!ArrayUtils.contains(included, methodKey)) {
                    return null;
                }
            } else {
                int[] excluded = telemetryConfig.excludedMethods;
                if (excluded != null && ArrayUtils.contains(excluded, methodKey)) {
                    return null;
                }
            }
            // Example: maxCalls 100 with loggedCalls 100 returns null; with 99 it still returns
            // the config.
            if (connection.loggedCalls < telemetryConfig.maxCalls) {
                return telemetryConfig;
            }
            return null;
        }
        return null;
    }

    public TelemetryCallback(GoogleApiManager apiManager, int methodKey, ApiKey<?> key, long startMillis, long startElapsed) {
        this.apiManager = apiManager;
        this.methodKey = methodKey;
        this.key = key;
        this.startMillis = startMillis;
        this.startElapsed = startElapsed;
    }

    @Override
    public final void onComplete(Task<T> task) {
        if (this.apiManager.isTelemetryAllowed()) {
            RootTelemetryConfiguration config = RootTelemetryConfigManager.getInstance().config;
            ClientConnection connection;
            // A null root config counts as enabled and leads to the defaults below.
            if ((config == null || config.enabled) && (connection = this.apiManager.connections.get(this.key)) != null) {
                Api.Client apiClient = connection.client;
                if (apiClient instanceof BaseGmsClient) {
                    BaseGmsClient baseClient = (BaseGmsClient) apiClient;
                    // Timing starts out as "a positive start time was given"; the root config can
                    // clear it, and a per-connection config then replaces it with its own flag,
                    // still requiring a positive start.
                    boolean timingEnabled = this.startMillis > 0;
                    int serviceId = baseClient.serviceId;
                    int configVersion;
                    int batchPeriod;
                    int maxCalls;
                    if (config != null) {
                        timingEnabled &= config.timingEnabled;
                        batchPeriod = config.batchPeriodMillis;
                        maxCalls = config.maxCalls;
                        configVersion = config.configVersion;
                        // The per-connection config is consulted only once the client has
                        // connection info and is not still connecting; if it rejects the method,
                        // nothing is sent.
                        if (baseClient.connectionInfo != null && !baseClient.isConnecting()) {
                            ConnectionTelemetryConfiguration telemetryConfig = getTelemetryConfig(connection, baseClient, this.methodKey);
                            if (telemetryConfig == null) {
                                return;
                            }
                            timingEnabled = telemetryConfig.timingEnabled && this.startMillis > 0;
                            // The per-connection limit replaces the root one, while the batch
                            // period and config version stay from the root config.
                            maxCalls = telemetryConfig.maxCalls;
                        }
                    } else {
                        // Defaults when there is no root config: version 0, a 5000 ms batch period
                        // and 100 calls.
                        configVersion = 0;
                        batchPeriod = 5000;
                        maxCalls = 100;
                    }
                    int statusCode = 0;
                    int errorCode;
                    // Outcome codes as status/error: success 0/0; cancelled 100/-1; an
                    // ApiException gives its status code and its connection result's error code,
                    // or -1 without one; any other exception gives 101/-1.
                    if (task.isSuccessful()) {
                        errorCode = 0;
                    } else if (task.isCanceled()) {
                        statusCode = 100;
                        errorCode = -1;
                    } else {
                        Exception exception = task.getException();
                        if (exception instanceof ApiException) {
                            Status status = ((ApiException) exception).status;
                            statusCode = status.statusCode;
                            ConnectionResult result = status.connectionResult;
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
                        // Latency is elapsed time cast to int. Example: startElapsed 1000 and
                        // elapsedRealtime 1350 give 350 ms. Without timing, both times are 0 and
                        // latency is -1.
                        latency = (int) (SystemClock.elapsedRealtime() - this.startElapsed);
                    } else {
                        start = 0;
                        now = 0;
                        latency = -1;
                    }
                    MethodInvocation invocation = new MethodInvocation(this.methodKey, statusCode, errorCode, start, now, null, null, serviceId, latency);
                    Handler handler = this.apiManager.handler;
                    // Message 18 hands the record to the manager's handler thread instead of
                    // recording it here.
                    handler.sendMessage(handler.obtainMessage(18, new TelemetryRecord(invocation, configVersion, batchPeriod, maxCalls)));
                }
            }
        }
    }
}
