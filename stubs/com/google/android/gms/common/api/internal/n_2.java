// Stand-in for Google Play services' GoogleApiClientImpl (obfuscated): the APIs and their clients, the scopes, the calls in flight.
package com.google.android.gms.common.api.internal;

import android.os.Looper;

import app.api.client.ClientQueue;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class n_2 {
    public final Looper g;
    // Each API, and whether it is optional.
    public final Map<com.google.android.gms.common.api.a_2<?>, Boolean> apis = new LinkedHashMap<>();
    public final Map<com.google.android.gms.common.api.a_2.c_2<?>, com.google.android.gms.common.api.a_2.f_2> o = new HashMap<>();
    public Set<Scope> p = Collections.emptySet();
    public final ClientQueue w = new ClientQueue();
    public final List<com.google.android.gms.common.api.c_2.b_2> callbacks = new ArrayList<>();

    public n_2(Looper looper) {
        g = looper;
    }

    // The connection was suspended: tells every registered callback.
    public void c(int cause, boolean lost) {
        for (com.google.android.gms.common.api.c_2.b_2 callback : callbacks) {
            callback.onConnectionSuspended(cause);
        }
    }
}
