/*
 * Groups the register and unregister methods for one listener with a runnable, in three final
 * fields set once at construction.
 */
package app.api.client;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RegisterListenerMethod;
import com.google.android.gms.common.api.internal.UnregisterListenerMethod;

/**
 * Holds a listener registration, its unregistration and a runnable.
 */
public final class ListenerRegistration {
  public final RegisterListenerMethod<Api.AnyClient, ?> registration;
  public final UnregisterListenerMethod<Api.AnyClient, ?> unregistration;
  /**
   * Only stored here; this class never runs it.
   */
  public final Runnable onFinished;

  public ListenerRegistration(RegisterListenerMethod<Api.AnyClient, ?> registration,
      UnregisterListenerMethod<Api.AnyClient, ?> unregistration, Runnable onFinished) {
    this.registration = registration;
    this.unregistration = unregistration;
    this.onFinished = onFinished;
  }
}
