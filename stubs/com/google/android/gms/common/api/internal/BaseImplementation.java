// Stand-in for Google Play services' BaseImplementation: its API method call, run on its API's client or failed with a status.
package com.google.android.gms.common.api.internal;

import android.os.DeadObjectException;

import app.api.client.ClientSession;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.atomic.AtomicReference;

public final class BaseImplementation {
    private BaseImplementation() {
    }

    public abstract static class ApiMethodImpl<R extends Result, A extends Api.AnyClient> {
        // Told when the call is done.
        public final AtomicReference<ClientSession> session = new AtomicReference<>();
        public final Api.ClientKey<A> clientKey;
        // Set when the call failed.
        public Status status;

        protected ApiMethodImpl(Api.ClientKey<A> clientKey) {
            this.clientKey = clientKey;
        }

        protected abstract void doExecute(A client) throws DeadObjectException;

        @SuppressWarnings("unchecked")
        public final void run(Api.AnyClient client) throws DeadObjectException {
            doExecute((A) client);
        }

        // Fails the call.
        public final void setFailedResult(Status failure) {
            status = failure;
            ClientSession done = session.getAndSet(null);
            if (done != null) {
                done.finished(this);
            }
        }
    }
}
