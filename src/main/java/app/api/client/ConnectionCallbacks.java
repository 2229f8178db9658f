/*
 * Callbacks for the sign-in client during connect: once it is connected they start sign-in with a
 * handler bound to the connecting state, and on failure they either continue without sign-in or
 * fail the whole connect.
 */
package app.api.client;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.GoogleApiClientConnecting;
import com.google.android.gms.signin.RemoteSignInClient;

import java.util.Objects;

/** Connection callbacks of the sign-in client used while the owner connects. */
public final class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
  public final GoogleApiClientConnecting owner;

  public ConnectionCallbacks(GoogleApiClientConnecting owner) {
    this.owner = owner;
  }

  @Override
  public final void onConnected(Bundle bundle) {
    // Throws NullPointerException with the message "null reference" when the settings or the
    // sign-in client is absent.
    Objects.requireNonNull(owner.clientSettings, "null reference");
    RemoteSignInClient signInClient = owner.signInClient;
    Objects.requireNonNull(signInClient, "null reference");
    signInClient.signIn(new SignInResponseHandler(owner));
  }

  @Override
  public final void onConnectionFailed(ConnectionResult connectionResult) {
    owner.lock.lock();
    try {
      // Continues without sign-in only when sign-in is optional and the failure has no resolution;
      // a resolvable failure or a required sign-in fails the connect.
      if (owner.signInOptional && !connectionResult.hasResolution()) {
        owner.dropSignInClient();
        owner.proceed();
      } else {
        owner.failConnect(connectionResult);
      }
    } finally {
      owner.lock.unlock();
    }
  }

  @Override
  public final void onConnectionSuspended(int cause) {
  }
}
