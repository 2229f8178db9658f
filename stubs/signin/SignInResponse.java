// Stand-in for Google Play services' sign-in response (renamed): its outcome and, on success, the account resolution.
package signin;

import base.ConnectionOutcome;

import internal.AccountResolution;

public final class SignInResponse {
    public final ConnectionOutcome connectionResult;
    public final AccountResolution resolution;

    public SignInResponse(ConnectionOutcome connectionResult, AccountResolution resolution) {
        this.connectionResult = connectionResult;
        this.resolution = resolution;
    }
}
