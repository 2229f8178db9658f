// Stand-in for Google Play services' GoogleApiClientImpl (obfuscated there): the APIs and their clients, the scopes, the calls in flight.
package com.google.android.gms.common.api.internal;

import android.os.Looper;

import app.api.client.ClientQueue;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GoogleApiClientImpl {
    public final Looper looper;
    // Each API, and whether it is optional.
    public final Map<Api<?>, Boolean> apis = new LinkedHashMap<>();
    public final Map<Api.ClientKey<?>, Api.Client> clients = new HashMap<>();
    public Set<Scope> scopes = Collections.emptySet();
    public final ClientQueue queue = new ClientQueue();
    public final List<GoogleApiClient.ConnectionCallbacks> callbacks = new ArrayList<>();

    public GoogleApiClientImpl(Looper looper) {
        this.looper = looper;
    }

    // The connection was suspended: tells every registered callback.
    public void onConnectionSuspended(int cause, boolean lost) {
        for (GoogleApiClient.ConnectionCallbacks callback : callbacks) {
            callback.onConnectionSuspended(cause);
        }
    }
}
