// Stand-in for Google Play services' per-API connection in the GoogleApiManager (obfuscated there): the client, its queued calls, its sign-in.
package com.google.android.gms.common.api.internal;

import app.api.client.ClientHandle;
import app.api.client.ConnectionFailureSink;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.Set;

public final class ClientConnection<O> implements ClientHandle, ConnectionFailureSink {
    public final Api.Client client;
    // Calls logged for telemetry.
    public int loggedCalls;
    // Calls waiting for the client to connect.
    public final Queue<Runnable> queue = new ArrayDeque<>();
    public ConnectionResult failure;

    public ClientConnection(Api.Client client) {
        this.client = client;
    }

    // The client has connected (run on the manager's thread): forgets the last failure and runs the queued calls.
    public void onClientConnected() {
        failure = null;
        for (Runnable call; (call = queue.poll()) != null; ) {
            call.run();
        }
    }

    @Override
    public void onSignIn(IAccountAccessor account, Set<Scope> scopes) {
        client.getRemoteService(account, scopes);
    }

    @Override
    public void reportFailure(ConnectionResult outcome) {
        failure = outcome;
    }
}
