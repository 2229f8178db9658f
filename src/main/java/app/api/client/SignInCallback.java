package app.api.client;

import android.os.Looper;

import base.ConnectionOutcome;

import java.lang.ref.WeakReference;

/**
 * Reports the service binding result of a client
 * to the connecting state it belongs to.
 */
public final class SignInCallback implements com.google.android.gms.common.internal.a_2.c_2 {
  public final WeakReference<com.google.android.gms.common.api.internal.l_2> owner;
  public final com.google.android.gms.common.api.a_2<?> api;
  public final boolean autoManage;

  public SignInCallback(com.google.android.gms.common.api.internal.l_2 owner, com.google.android.gms.common.api.a_2<?> api, boolean autoManage) {
    this.owner = new WeakReference<>(owner);
    this.api = api;
    this.autoManage = autoManage;
  }

  @Override
  public final void a(ConnectionOutcome connectionResult) {
    com.google.android.gms.common.api.internal.l_2 apiClientConnecting = owner.get();
    if (apiClientConnecting == null) {
      return;
    }
    com.google.android.gms.common.internal.d_2.l(Looper.myLooper() == apiClientConnecting.a.m.g, "onReportServiceBinding must be called on the GoogleApiClient handler thread");
    apiClientConnecting.b.lock();
    try {
      if (apiClientConnecting.n(0)) {
        if (!connectionResult.isSuccess()) {
          apiClientConnecting.l(connectionResult, api, autoManage);
        }
        if (apiClientConnecting.o()) {
          apiClientConnecting.m();
        }
      }
    } finally {
      apiClientConnecting.b.unlock();
    }
  }
}
