// Stand-in for Google Play services' API method call (obfuscated): runs on its API's client, or fails with a status.
package com.google.android.gms.common.api.internal;

import android.os.DeadObjectException;

import api.ApiResult;

import app.api.client.ClientSession;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.atomic.AtomicReference;

public abstract class b_2<R extends ApiResult, A extends com.google.android.gms.common.api.a_2.b_2> {
    // Told when the call is done.
    public final AtomicReference<ClientSession> s = new AtomicReference<>();
    public final com.google.android.gms.common.api.a_2.c_2<A> A;
    // Set when the call failed.
    public Status status;

    protected b_2(com.google.android.gms.common.api.a_2.c_2<A> key) {
        A = key;
    }

    protected abstract void run(A client) throws DeadObjectException;

    @SuppressWarnings("unchecked")
    public final void j(com.google.android.gms.common.api.a_2.b_2 client) throws DeadObjectException {
        run((A) client);
    }

    // Fails the call.
    public final void k(Status failure) {
        status = failure;
        ClientSession session = s.getAndSet(null);
        if (session != null) {
            session.finished(this);
        }
    }
}
