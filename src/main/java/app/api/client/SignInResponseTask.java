package app.api.client;

import base.ConnectionOutcome;

import internal.AccountResolution;

import signin.SignInResponse;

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
    ConnectionOutcome outcome = response.connectionResult;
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
