// Stand-in for Google Play services' sign-in response (obfuscated there): its outcome and, on success, the account resolution.
package com.google.android.gms.signin.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.AccountResolution;

public final class SignInResponse {
    public final ConnectionResult connectionResult;
    public final AccountResolution resolution;

    public SignInResponse(ConnectionResult connectionResult, AccountResolution resolution) {
        this.connectionResult = connectionResult;
        this.resolution = resolution;
    }
}
