/*
 * Passes a sign-in response to the connecting state that started sign-in by sending a sign-in-kind
 * ConnectionTask to the state holder's handler as message 1. The connecting state is held weakly,
 * so the response is dropped if that state has been collected.
 */
package app.api.client;

import com.google.android.gms.common.api.internal.GoogleApiClientConnecting;
import com.google.android.gms.common.api.internal.GoogleApiClientStateHolder;
import com.google.android.gms.signin.internal.SignInResponse;
import com.google.android.gms.signin.internal.SignInResponseCallback;

import java.lang.ref.WeakReference;

/**
 * Receives the sign-in response and posts its handling
 * to the client's handler.
 */
public final class SignInResponseHandler extends SignInResponseCallback {
  public final WeakReference<GoogleApiClientConnecting> owner;

  public SignInResponseHandler(GoogleApiClientConnecting owner) {
    this.owner = new WeakReference<>(owner);
  }

  @Override
  public final void onSignInComplete(SignInResponse response) {
    GoogleApiClientConnecting apiClientConnecting = this.owner.get();
    if (apiClientConnecting == null) {
      return;
    }
    GoogleApiClientStateHolder stateHolder = apiClientConnecting.stateHolder;
    // The connecting state serves as both the task's listener and its target.
    stateHolder.handler.sendMessage(stateHolder.handler.obtainMessage(1,
            new ConnectionTask(apiClientConnecting, apiClientConnecting, response)));
  }
}
