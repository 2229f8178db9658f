// Stand-in for Google Play services' Api: an API, its client key, and the client contracts.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

public final class Api<O> {
    public final ClientKey<?> clientKey;

    public Api(ClientKey<?> clientKey) {
        this.clientKey = clientKey;
    }

    // Builds the client of an API.
    public abstract static class AbstractClientBuilder<T extends Client, O> {
        public abstract T buildClient(Context context, Looper looper, ClientSettings settings, O options,
                GoogleApiClient.ConnectionCallbacks connected, GoogleApiClient.OnConnectionFailedListener failed);
    }

    // Any client.
    public interface AnyClient {
    }

    // The key that finds a client; one object per API.
    public static final class ClientKey<C extends AnyClient> {
    }

    // A client that connects to its service.
    public interface Client extends AnyClient {
        boolean isConnected();

        // Binds to the service and reports the outcome.
        void connect(com.google.android.gms.common.internal.BaseGmsClient.ConnectionProgressReportCallbacks report);

        // Gets the remote service for the account and scopes.
        void getRemoteService(IAccountAccessor account, Set<Scope> scopes);
    }
}
