// Stand-in for Google Play services' connecting state of a GoogleApiClient (obfuscated there): binds each client, signs in, hands the scopes on.
package com.google.android.gms.common.api.internal;

import android.content.Context;
import android.os.Bundle;

import app.api.client.BindingReportCallback;
import app.api.client.CapabilityTask;
import app.api.client.ClientListener;
import app.api.client.ConnectionCallbacks;
import app.api.client.TaskRunner;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.signin.RemoteSignInClient;
import com.google.android.gms.signin.SignInClients;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.locks.Lock;

public final class GoogleApiClientConnecting implements ClientListener {
    public final GoogleApiClientStateHolder stateHolder;
    public final Lock lock;
    public final Context context;
    public final GoogleApiAvailabilityLight availability = new GoogleApiAvailabilityLight();
    public RemoteSignInClient signInClient;
    // Sign-in is optional: every API is.
    public boolean signInOptional;
    public boolean signedIn;
    public IAccountAccessor accountAccessor;
    public boolean saveDefaultAccount;
    public boolean crossClientAuth;
    public final ClientSettings clientSettings;
    // 0: binding the clients and signing in; 1: handing the scopes to the clients.
    private int step;
    private int pending;
    private ConnectionResult failure;

    public GoogleApiClientConnecting(GoogleApiClientStateHolder holder) {
        stateHolder = holder;
        lock = holder.lock;
        context = holder.context;
        clientSettings = holder.clientSettings;
    }

    @Override
    public void begin() {
        stateHolder.failedConnections.clear();
        signedIn = false;
        step = 0;
        failure = null;
        signInOptional = !stateHolder.apiClient.apis.containsValue(false);
        if (clientSettings != null) {
            ConnectionCallbacks callbacks = new ConnectionCallbacks(this);
            signInClient = SignInClients.DEFAULT_BUILDER.buildClient(context, stateHolder.apiClient.looper, clientSettings, null, callbacks, callbacks);
        }
        pending = stateHolder.apiClient.apis.size();
        for (Map.Entry<Api<?>, Boolean> api : stateHolder.apiClient.apis.entrySet()) {
            stateHolder.apiClient.clients.get(api.getKey().clientKey).connect(new BindingReportCallback(this, api.getKey(), api.getValue()));
        }
        if (signInClient != null) {
            signInClient.connect();
        }
        proceed();
    }

    // Drops the sign-in client: the connect goes on without it.
    public void dropSignInClient() {
        if (signInClient != null) {
            signInClient.disconnect();
            signInClient = null;
        }
    }

    // Fails the connect.
    public void failConnect(ConnectionResult outcome) {
        dropSignInClient();
        stateHolder.disconnect(outcome);
    }

    // Records an API whose client failed; it fails the connect unless the API is optional.
    public void recordApiFailure(ConnectionResult outcome, Api<?> api, boolean optional) {
        if ((!optional || outcome.hasResolution()) && failure == null) {
            failure = outcome;
        }
        stateHolder.failedConnections.put(api.clientKey, outcome);
    }

    // Goes on once every client has answered and the sign-in is done or dropped: hands the scopes on, then connected.
    public void proceed() {
        if (stateHolder.current != this || step != 0 || pending > 0 || (signInClient != null && !signedIn)) {
            return;
        }
        step = 1;
        ArrayList<Api.Client> clients = new ArrayList<>();
        for (Map.Entry<Api.ClientKey<?>, Api.Client> client : stateHolder.apiClient.clients.entrySet()) {
            if (!stateHolder.failedConnections.containsKey(client.getKey())) {
                clients.add(client.getValue());
            }
        }
        new CapabilityTask(this, clients).run();
        dropSignInClient();
        stateHolder.connected();
        stateHolder.handler.post(new TaskRunner(this));
    }

    public boolean isAtStep(int step) {
        return this.step == step;
    }

    // One client has answered; true when none is pending and none failed the connect.
    public boolean clientAnswered() {
        if (--pending > 0) {
            return false;
        }
        if (failure != null) {
            failConnect(failure);
            return false;
        }
        return true;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        failConnect(null);
    }

    @Override
    public <A extends Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends Result, A>> T execute(T task) {
        throw new IllegalStateException("The client is still connecting");
    }

    @Override
    public boolean disconnect() {
        failConnect(null);
        return true;
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void connect() {
    }

    @Override
    public void onApiConnectionFailed(ConnectionResult outcome, Api<?> api, boolean optional) {
        recordApiFailure(outcome, api, optional);
    }
}
