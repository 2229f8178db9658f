package app.api.client;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.AccountResolution;
import com.google.android.gms.signin.internal.SignInResponse;

/** Applies a sign-in response: hands the account and scopes to the handle, or reports the failure; then disconnects. */
public final class SignInResponseTask implements Runnable {
  public final SignInClient client;
  public final SignInResponse response;

  public SignInResponseTask(SignInClient client, SignInResponse response) {
    this.client = client;
    this.response = response;
  }

  @Override
  public final void run() {
    ConnectionResult outcome = response.connectionResult;
    if (outcome.isSuccess()) {
      AccountResolution resolution = response.resolution;
      outcome = resolution.connectionResult;
      if (outcome.isSuccess()) {
        client.handle.onSignIn(resolution.getAccountAccessor(), client.scopes);
      }
    }
    if (!outcome.isSuccess()) {
      ((ConnectionFailureSink) client.handle).reportFailure(outcome);
    }
    client.client.disconnect();
  }
}
