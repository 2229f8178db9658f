// Stand-in for Google Play services' RegisterListenerMethod (obfuscated): registers a listener on a client.
package com.google.android.gms.common.api.internal;

import base.ApiFeature;

public class f_2<A extends com.google.android.gms.common.api.a_2.b_2, L> {
    public final d_2<L> listener;
    public final ApiFeature[] features;
    public final boolean autoResolve;
    public final int methodKey;

    public f_2(d_2<L> listener, ApiFeature[] features, boolean autoResolve, int methodKey) {
        this.listener = listener;
        this.features = features;
        this.autoResolve = autoResolve;
        this.methodKey = methodKey;
    }

    // Registers the listener on the client; a registration built for a given call overrides it.
    public void register(A client) {
    }
}
