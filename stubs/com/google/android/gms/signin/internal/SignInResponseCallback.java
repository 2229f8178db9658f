// Stand-in for Google Play services' sign-in callbacks (obfuscated there): told the sign-in response.
package com.google.android.gms.signin.internal;

public abstract class SignInResponseCallback {
    public SignInResponseCallback() {
    }

    public abstract void onSignInComplete(SignInResponse response);
}
