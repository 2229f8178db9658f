// Stand-in for Google Play services' sign-in client (renamed): connects, then signs in with the service.
package auth;

import signin.SignInResponseCallback;

public interface RemoteSignInClient extends com.google.android.gms.common.api.a_2.f_2 {
    // Connects with the callbacks the client was built with.
    void connect();

    void signIn(SignInResponseCallback callback);

    void disconnect();
}
