// Stand-in for Google Play services' GoogleApiClient state holder (obfuscated there): the current state, its lock and handler, the failed APIs.
package com.google.android.gms.common.api.internal;

import android.content.Context;
import android.os.Handler;

import app.api.client.ClientCallbacks;
import app.api.client.ClientListener;
import app.api.client.ClientTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class GoogleApiClientStateHolder {
    public final Lock lock = new ReentrantLock();
    public final Context context;
    // The client settings; null when no sign-in is needed.
    public final ClientSettings clientSettings;
    // Message 1 runs a ClientTask, message 2 rethrows what a background step threw.
    public final Handler handler;
    public final Map<Api.ClientKey<?>, ConnectionResult> failedConnections = new HashMap<>();
    public final GoogleApiClientImpl apiClient;
    public final GoogleApiClientImpl connectionListener;
    // Connecting (GoogleApiClientConnecting), connected (ClientCallbacks), or null when disconnected.
    public ClientListener current;
    // Why the last connect failed; null after a plain disconnect.
    public ConnectionResult result;

    public GoogleApiClientStateHolder(Context context, GoogleApiClientImpl client, ClientSettings settings) {
        this.context = context;
        apiClient = client;
        connectionListener = client;
        clientSettings = settings;
        handler = new Handler(client.looper, msg -> {
            if (msg.what == 1) {
                ((ClientTask) msg.obj).run(this);
                return true;
            }
            if (msg.what == 2) {
                throw (RuntimeException) msg.obj;
            }
            return false;
        });
    }

    public void connect() {
        lock.lock();
        try {
            result = null;
            current = new GoogleApiClientConnecting(this);
            current.begin();
        } finally {
            lock.unlock();
        }
    }

    // Every client is ready.
    void connected() {
        current = new ClientCallbacks(this);
    }

    // Disconnected, keeping why.
    public void disconnect(ConnectionResult outcome) {
        lock.lock();
        try {
            result = outcome;
            current = null;
        } finally {
            lock.unlock();
        }
    }
}
