package app.api.client;

import com.google.android.gms.common.internal.MethodInvocation;

/** One logged API call, with the telemetry settings it was logged under. */
public final class TelemetryRecord {
  public final MethodInvocation invocation;
  public final int configVersion;
  public final long batchPeriodMillis;
  public final int maxCalls;

  public TelemetryRecord(MethodInvocation invocation, int configVersion, long batchPeriodMillis, int maxCalls) {
    this.invocation = invocation;
    this.configVersion = configVersion;
    this.batchPeriodMillis = batchPeriodMillis;
    this.maxCalls = maxCalls;
  }
}
