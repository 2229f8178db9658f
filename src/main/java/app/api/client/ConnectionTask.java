/*
 * Runs on the state handler to apply either a connection failure or a sign-in outcome to a
 * connecting client. Kind 0 carries a result and a step, and simply fails that step's connecting
 * state. Kind 1 carries the connecting state and a sign-in response, and either records the
 * resolved account and proceeds, drops sign-in and proceeds, or fails. The two untyped fields
 * change meaning with kind.
 */
package app.api.client;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.ConnectStep;
import com.google.android.gms.common.api.internal.GoogleApiClientConnecting;
import com.google.android.gms.common.internal.AccountResolution;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.signin.internal.SignInResponse;

import java.util.Objects;

/** A task that handles a sign-in response, or hands a connection failure to a pending result. */
public final class ConnectionTask extends ClientTask {
  /**
   * 0 for a connect failure, 1 for a sign-in response; decides how first and second are cast in
   * performWork.
   */
  public final int kind;
  public final Object first;
  public final Object second;

  public ConnectionTask(ConnectStep connectStep, ClientListener state, ConnectionResult connectionResult) {
    super(state);
    kind = 0;
    this.second = connectStep;
    this.first = connectionResult;
  }

  public ConnectionTask(ClientListener state, GoogleApiClientConnecting connecting, SignInResponse response) {
    super(state);
    kind = 1;
    this.first = connecting;
    this.second = response;
  }

  @Override
  public final void performWork() {
    switch (kind) {
      case 0:
        ConnectStep connectStep = (ConnectStep) this.second;
        ConnectionResult connectionResult = (ConnectionResult) this.first;
        connectStep.connecting.failConnect(connectionResult);
        return;
      case 1:
      // Any kind other than 0 is handled as a sign-in response.
      default:
        GoogleApiClientConnecting apiClientConnecting = (GoogleApiClientConnecting) this.first;
        SignInResponse response = (SignInResponse) this.second;
        // A response reaching a connecting state that is no longer at step 0 is ignored.
        if (apiClientConnecting.isAtStep(0)) {
          ConnectionResult signInResult = response.connectionResult;
          if (signInResult.isSuccess()) {
            AccountResolution resolution = response.resolution;
            Objects.requireNonNull(resolution, "null reference");
            // Sign-in can succeed while account resolution fails, so both results must succeed
            // before the account is recorded; otherwise the resolution's own result fails the
            // connect.
            if (resolution.connectionResult.isSuccess()) {
              apiClientConnecting.signedIn = true;
              IAccountAccessor accessor = resolution.getAccountAccessor();
              Objects.requireNonNull(accessor, "null reference");
              apiClientConnecting.accountAccessor = accessor;
              apiClientConnecting.saveDefaultAccount = resolution.saveDefaultAccount;
              apiClientConnecting.crossClientAuth = resolution.crossClientAuth;
              apiClientConnecting.proceed();
              return;
            } else {
              Log.wtf("GACConnecting", "Sign-in succeeded with resolve account failure: " + resolution.connectionResult, new Exception());
              apiClientConnecting.failConnect(resolution.connectionResult);
              return;
            }
          } else if (apiClientConnecting.signInOptional && !signInResult.hasResolution()) {
            apiClientConnecting.dropSignInClient();
            apiClientConnecting.proceed();
            return;
          } else {
            apiClientConnecting.failConnect(signInResult);
            return;
          }
        } else {
          return;
        }
    }
  }
}
