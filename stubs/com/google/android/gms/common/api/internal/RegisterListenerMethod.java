// Stand-in for Google Play services' RegisterListenerMethod: registers a listener on a client.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;

public class RegisterListenerMethod<A extends Api.AnyClient, L> {
    public final ListenerHolder<L> listener;
    public final Feature[] features;
    public final boolean autoResolve;
    public final int methodKey;

    public RegisterListenerMethod(ListenerHolder<L> listener, Feature[] features, boolean autoResolve, int methodKey) {
        this.listener = listener;
        this.features = features;
        this.autoResolve = autoResolve;
        this.methodKey = methodKey;
    }

    // Registers the listener on the client; a registration built for a given call overrides it.
    public void register(A client) {
    }
}
