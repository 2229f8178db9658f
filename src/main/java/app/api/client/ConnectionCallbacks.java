package app.api.client;

import android.os.Bundle;

import auth.RemoteSignInClient;
import base.ConnectionOutcome;

import java.util.Objects;

/** Connection callbacks of the sign-in client used while the owner connects. */
public final class ConnectionCallbacks implements com.google.android.gms.common.api.c_2.b_2, com.google.android.gms.common.api.c_2.c_3 {
  public final com.google.android.gms.common.api.internal.l_2 owner;

  public ConnectionCallbacks(com.google.android.gms.common.api.internal.l_2 owner) {
    this.owner = owner;
  }

  @Override
  public final void onConnected(Bundle bundle) {
    Objects.requireNonNull(owner.r, "null reference");
    RemoteSignInClient signInClient = owner.k;
    Objects.requireNonNull(signInClient, "null reference");
    signInClient.signIn(new SignInResponseHandler(owner));
  }

  @Override
  public final void onConnectionFailed(ConnectionOutcome connectionResult) {
    owner.b.lock();
    try {
      if ((owner.l && !connectionResult.hasResolution()) ? true : false) {
        owner.h();
        owner.m();
      } else {
        owner.k(connectionResult);
      }
    } finally {
      owner.b.unlock();
    }
  }

  @Override
  public final void onConnectionSuspended(int i) {
  }
}
