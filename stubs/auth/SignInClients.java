// Stand-in for Google Play services' sign-in service (renamed): a plain client that answers each sign-in with the code in answer.
package auth;

import android.content.Context;
import android.os.Looper;

import base.ConnectionOutcome;

import internal.AccountAccessor;
import internal.AccountResolution;

import java.util.Set;

import signin.SignInResponse;
import signin.SignInResponseCallback;

public final class SignInClients {
    // The code every sign-in answers: 0 signs in (with a new account), others fail; 4 is SIGN_IN_REQUIRED.
    public static volatile int answer = 4;

    public static final com.google.android.gms.common.api.a_2.a_3<? extends RemoteSignInClient, SignInSettings> DEFAULT_BUILDER =
            new com.google.android.gms.common.api.a_2.a_3<Client, SignInSettings>() {
                @Override
                public Client a(Context context, Looper looper, com.google.android.gms.common.internal.b_2 settings, SignInSettings options,
                        com.google.android.gms.common.api.c_2.b_2 connected, com.google.android.gms.common.api.c_2.c_3 failed) {
                    return new Client(connected);
                }
            };

    private SignInClients() {
    }

    static final class Client implements RemoteSignInClient {
        private final com.google.android.gms.common.api.c_2.b_2 callbacks;
        private boolean connected;

        Client(com.google.android.gms.common.api.c_2.b_2 callbacks) {
            this.callbacks = callbacks;
        }

        @Override
        public void connect() {
            connected = true;
            callbacks.onConnected(null);
        }

        @Override
        public void connect(com.google.android.gms.common.internal.a_2.c_2 report) {
            connect();
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public void d(AccountAccessor account, Set<com.google.android.gms.common.api.Scope> scopes) {
        }

        @Override
        public void signIn(SignInResponseCallback callback) {
            ConnectionOutcome outcome = new ConnectionOutcome(answer);
            AccountResolution resolution = outcome.isSuccess()
                    ? new AccountResolution(outcome, new AccountAccessor() { }, false, false) : null;
            callback.onSignInComplete(new SignInResponse(outcome, resolution));
        }

        @Override
        public void disconnect() {
            connected = false;
        }
    }
}
