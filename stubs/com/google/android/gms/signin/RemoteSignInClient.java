// Stand-in for Google Play services' sign-in client (obfuscated there): connects, then signs in with the service.
package com.google.android.gms.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.signin.internal.SignInResponseCallback;

public interface RemoteSignInClient extends Api.Client {
    // Connects with the callbacks the client was built with.
    void connect();

    void signIn(SignInResponseCallback callback);

    void disconnect();
}
