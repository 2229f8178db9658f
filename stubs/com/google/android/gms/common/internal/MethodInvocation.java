// Stand-in for Google Play services' MethodInvocation: one logged API call.
package com.google.android.gms.common.internal;

public final class MethodInvocation {
    public final int methodKey;
    public final int statusCode;
    public final int errorCode;
    public final long startMillis;
    public final long endMillis;
    public final String module;
    public final String entryPoint;
    public final int serviceId;
    public final int latencyMillis;

    public MethodInvocation(int methodKey, int statusCode, int errorCode, long startMillis, long endMillis, String module,
            String entryPoint, int serviceId, int latencyMillis) {
        this.methodKey = methodKey;
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.module = module;
        this.entryPoint = entryPoint;
        this.serviceId = serviceId;
        this.latencyMillis = latencyMillis;
    }
}
