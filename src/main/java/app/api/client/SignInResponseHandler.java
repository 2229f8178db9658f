package app.api.client;

import java.lang.ref.WeakReference;

import signin.SignInResponse;
import signin.SignInResponseCallback;

/**
 * Receives the sign-in response and posts its handling
 * to the client's handler.
 */
public final class SignInResponseHandler extends SignInResponseCallback {
  public final WeakReference<com.google.android.gms.common.api.internal.l_2> owner;

  public SignInResponseHandler(com.google.android.gms.common.api.internal.l_2 owner) {
    this.owner = new WeakReference<>(owner);
  }

  @Override
  public final void onSignInComplete(SignInResponse response) {
    com.google.android.gms.common.api.internal.l_2 apiClientConnecting = this.owner.get();
    if (apiClientConnecting == null) {
      return;
    }
    com.google.android.gms.common.api.internal.o_2 manager = apiClientConnecting.a;
    manager.e.sendMessage(manager.e.obtainMessage(1,
            new ConnectionTask(apiClientConnecting, apiClientConnecting, response)));
  }
}
