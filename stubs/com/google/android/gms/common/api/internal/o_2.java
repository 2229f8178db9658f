// Stand-in for Google Play services' API client state holder (obfuscated): the current state, its lock and handler, the failed APIs.
package com.google.android.gms.common.api.internal;

import android.content.Context;
import android.os.Handler;

import app.api.client.ClientCallbacks;
import app.api.client.ClientListener;
import app.api.client.ClientTask;

import base.ConnectionOutcome;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class o_2 {
    public final Lock b = new ReentrantLock();
    public final Context c;
    // The client settings; null when no sign-in is needed.
    public final com.google.android.gms.common.internal.b_2 d;
    // Message 1 runs a ClientTask, message 2 rethrows what a background step threw.
    public final Handler e;
    public final Map<com.google.android.gms.common.api.a_2.c_2<?>, ConnectionOutcome> g = new HashMap<>();
    public final n_2 m;
    public final n_2 n;
    // Connecting (l_2), connected (ClientCallbacks), or null when disconnected.
    public ClientListener current;
    // Why the last connect failed; null after a plain disconnect.
    public ConnectionOutcome result;

    public o_2(Context context, n_2 client, com.google.android.gms.common.internal.b_2 settings) {
        c = context;
        m = client;
        n = client;
        d = settings;
        e = new Handler(client.g, msg -> {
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
        b.lock();
        try {
            result = null;
            current = new l_2(this);
            current.begin();
        } finally {
            b.unlock();
        }
    }

    // Every client is ready.
    void connected() {
        current = new ClientCallbacks(this);
    }

    // Disconnected, keeping why.
    public void f(ConnectionOutcome outcome) {
        b.lock();
        try {
            result = outcome;
            current = null;
        } finally {
            b.unlock();
        }
    }
}
