// Stand-in for Google Play services' sign-in service (obfuscated there): a plain client that answers each sign-in with the code in answer.
package com.google.android.gms.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.AccountResolution;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.signin.internal.SignInResponse;
import com.google.android.gms.signin.internal.SignInResponseCallback;

import java.util.Set;

public final class SignInClients {
    // The code every sign-in answers: 0 signs in (with a new account), others fail; 4 is SIGN_IN_REQUIRED.
    public static volatile int answer = 4;

    public static final Api.AbstractClientBuilder<? extends RemoteSignInClient, SignInOptions> DEFAULT_BUILDER =
            new Api.AbstractClientBuilder<Client, SignInOptions>() {
                @Override
                public Client buildClient(Context context, Looper looper, ClientSettings settings, SignInOptions options,
                        GoogleApiClient.ConnectionCallbacks connected, GoogleApiClient.OnConnectionFailedListener failed) {
                    return new Client(connected);
                }
            };

    private SignInClients() {
    }

    static final class Client implements RemoteSignInClient {
        private final GoogleApiClient.ConnectionCallbacks callbacks;
        private boolean connected;

        Client(GoogleApiClient.ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
        }

        @Override
        public void connect() {
            connected = true;
            callbacks.onConnected(null);
        }

        @Override
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks report) {
            connect();
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public void getRemoteService(IAccountAccessor account, Set<Scope> scopes) {
        }

        @Override
        public void signIn(SignInResponseCallback callback) {
            ConnectionResult outcome = new ConnectionResult(answer);
            AccountResolution resolution = outcome.isSuccess()
                    ? new AccountResolution(outcome, new IAccountAccessor() { }, false, false) : null;
            callback.onSignInComplete(new SignInResponse(outcome, resolution));
        }

        @Override
        public void disconnect() {
            connected = false;
        }
    }
}
