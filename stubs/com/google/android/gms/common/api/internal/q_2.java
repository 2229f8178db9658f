// Stand-in for Google Play services' per-API connection in the API manager (obfuscated): the client, its queued calls, its sign-in.
package com.google.android.gms.common.api.internal;

import app.api.client.ClientHandle;
import app.api.client.ConnectionFailureSink;

import base.ConnectionOutcome;

import com.google.android.gms.common.api.Scope;

import internal.AccountAccessor;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.Set;

public final class q_2<O> implements ClientHandle, ConnectionFailureSink {
    public final com.google.android.gms.common.api.a_2.f_2 b;
    // Calls logged for telemetry.
    public int l;
    // Calls waiting for the client to connect.
    public final Queue<Runnable> queue = new ArrayDeque<>();
    public ConnectionOutcome failure;

    public q_2(com.google.android.gms.common.api.a_2.f_2 client) {
        b = client;
    }

    // The client has connected (run on the manager's thread): forgets the last failure and runs the queued calls.
    public void f() {
        failure = null;
        for (Runnable call; (call = queue.poll()) != null; ) {
            call.run();
        }
    }

    @Override
    public void onSignIn(AccountAccessor account, Set<Scope> scopes) {
        b.d(account, scopes);
    }

    @Override
    public void reportFailure(ConnectionOutcome outcome) {
        failure = outcome;
    }
}
