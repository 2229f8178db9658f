package app.api.client;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RegisterListenerMethod;
import com.google.android.gms.common.api.internal.UnregisterListenerMethod;

/**
 * Holds a listener registration, its unregistration and a runnable.
 */
public final class ListenerHolder {
  public final RegisterListenerMethod<Api.AnyClient, ?> apiListener;
  public final UnregisterListenerMethod<Api.AnyClient, ?> clientListener;
  public final Runnable onFinished;

  public ListenerHolder(RegisterListenerMethod<Api.AnyClient, ?> registration,
      UnregisterListenerMethod<Api.AnyClient, ?> unregistration, Runnable onFinished) {
    this.apiListener = registration;
    this.clientListener = unregistration;
    this.onFinished = onFinished;
  }
}
