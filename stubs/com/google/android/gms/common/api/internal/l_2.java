// Stand-in for Google Play services' connecting state of an API client (obfuscated): binds each client, signs in, hands the scopes on.
package com.google.android.gms.common.api.internal;

import android.content.Context;
import android.os.Bundle;

import api.ApiResult;

import app.api.client.CapabilityTask;
import app.api.client.ClientListener;
import app.api.client.ConnectionCallbacks;
import app.api.client.SignInCallback;
import app.api.client.TaskRunner;

import auth.RemoteSignInClient;
import auth.SignInClients;

import base.AvailabilityHelper;
import base.ConnectionOutcome;

import internal.AccountAccessor;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.locks.Lock;

public final class l_2 implements ClientListener {
    public final o_2 a;
    public final Lock b;
    public final Context c;
    public final AvailabilityHelper d = new AvailabilityHelper();
    public RemoteSignInClient k;
    // Sign-in is optional: every API is.
    public boolean l;
    // Signed in.
    public boolean n;
    public AccountAccessor o;
    public boolean p;
    public boolean q;
    public final com.google.android.gms.common.internal.b_2 r;
    // 0: binding the clients and signing in; 1: handing the scopes to the clients.
    private int step;
    private int pending;
    private ConnectionOutcome failure;

    public l_2(o_2 holder) {
        a = holder;
        b = holder.b;
        c = holder.c;
        r = holder.d;
    }

    @Override
    public void begin() {
        a.g.clear();
        n = false;
        step = 0;
        failure = null;
        l = !a.m.apis.containsValue(false);
        if (r != null) {
            ConnectionCallbacks callbacks = new ConnectionCallbacks(this);
            k = SignInClients.DEFAULT_BUILDER.a(c, a.m.g, r, null, callbacks, callbacks);
        }
        pending = a.m.apis.size();
        for (Map.Entry<com.google.android.gms.common.api.a_2<?>, Boolean> api : a.m.apis.entrySet()) {
            a.m.o.get(api.getKey().b).connect(new SignInCallback(this, api.getKey(), api.getValue()));
        }
        if (k != null) {
            k.connect();
        }
        m();
    }

    // Drops the sign-in client: the connect goes on without it.
    public void h() {
        if (k != null) {
            k.disconnect();
            k = null;
        }
    }

    // Fails the connect.
    public void k(ConnectionOutcome outcome) {
        h();
        a.f(outcome);
    }

    // Records an API whose client failed; it fails the connect unless the API is optional.
    public void l(ConnectionOutcome outcome, com.google.android.gms.common.api.a_2<?> api, boolean optional) {
        if ((!optional || outcome.hasResolution()) && failure == null) {
            failure = outcome;
        }
        a.g.put(api.b, outcome);
    }

    // Goes on once every client has answered and the sign-in is done or dropped: hands the scopes on, then connected.
    public void m() {
        if (a.current != this || step != 0 || pending > 0 || (k != null && !n)) {
            return;
        }
        step = 1;
        ArrayList<com.google.android.gms.common.api.a_2.f_2> clients = new ArrayList<>();
        for (Map.Entry<com.google.android.gms.common.api.a_2.c_2<?>, com.google.android.gms.common.api.a_2.f_2> client : a.m.o.entrySet()) {
            if (!a.g.containsKey(client.getKey())) {
                clients.add(client.getValue());
            }
        }
        new CapabilityTask(this, clients).run();
        h();
        a.connected();
        a.e.post(new TaskRunner(this));
    }

    public boolean n(int step) {
        return this.step == step;
    }

    // One client has answered; true when none is pending and none failed the connect.
    public boolean o() {
        if (--pending > 0) {
            return false;
        }
        if (failure != null) {
            k(failure);
            return false;
        }
        return true;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        k(null);
    }

    @Override
    public <A extends com.google.android.gms.common.api.a_2.b_2, T extends b_2<? extends ApiResult, A>> T execute(T task) {
        throw new IllegalStateException("The client is still connecting");
    }

    @Override
    public boolean disconnect() {
        k(null);
        return true;
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void connect() {
    }

    @Override
    public void onApiConnectionFailed(ConnectionOutcome outcome, com.google.android.gms.common.api.a_2<?> api, boolean optional) {
        l(outcome, api, optional);
    }
}
