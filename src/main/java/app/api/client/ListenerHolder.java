package app.api.client;

/**
 * Holds a listener registration, its unregistration and a runnable.
 */
public final class ListenerHolder {
  public final com.google.android.gms.common.api.internal.f_2<com.google.android.gms.common.api.a_2.b_2, ?> apiListener;
  public final com.google.android.gms.common.api.internal.h_2<com.google.android.gms.common.api.a_2.b_2, ?> clientListener;
  public final Runnable onFinished;

  public ListenerHolder(com.google.android.gms.common.api.internal.f_2<com.google.android.gms.common.api.a_2.b_2, ?> registration,
      com.google.android.gms.common.api.internal.h_2<com.google.android.gms.common.api.a_2.b_2, ?> unregistration, Runnable onFinished) {
    this.apiListener = registration;
    this.clientListener = unregistration;
    this.onFinished = onFinished;
  }
}
