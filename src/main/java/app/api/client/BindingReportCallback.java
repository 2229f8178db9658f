/*
 * Receives one client's service-binding result and, on the handler thread and under the connecting
 * state's lock, records a failure for that API and advances the connect sequence once the awaited
 * clients have answered. The owner is held weakly, so a result that arrives after the connecting
 * state is gone is dropped.
 */
package app.api.client;

import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.GoogleApiClientConnecting;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.Preconditions;

import java.lang.ref.WeakReference;

/**
 * Reports the service binding result of a client
 * to the connecting state it belongs to.
 */
public final class BindingReportCallback implements BaseGmsClient.ConnectionProgressReportCallbacks {
  /**
   * Weak so this callback does not keep the connecting state alive; a cleared reference turns the
   * report into a no-op.
   */
  public final WeakReference<GoogleApiClientConnecting> owner;
  public final Api<?> api;
  public final boolean autoManage;

  public BindingReportCallback(GoogleApiClientConnecting owner, Api<?> api, boolean autoManage) {
    this.owner = new WeakReference<>(owner);
    this.api = api;
    this.autoManage = autoManage;
  }

  @Override
  public final void onReportServiceBinding(ConnectionResult connectionResult) {
    GoogleApiClientConnecting apiClientConnecting = owner.get();
    if (apiClientConnecting == null) {
      return;
    }
    // Throws IllegalStateException when called from any thread other than the looper of the owning
    // API client.
    Preconditions.checkState(Looper.myLooper() == apiClientConnecting.stateHolder.apiClient.looper, "onReportServiceBinding must be called on the GoogleApiClient handler thread");
    apiClientConnecting.lock.lock();
    try {
      // Reports are acted on only while the owner is at step 0; later ones are ignored but the
      // lock is still released.
      if (apiClientConnecting.isAtStep(0)) {
        if (!connectionResult.isSuccess()) {
          apiClientConnecting.recordApiFailure(connectionResult, api, autoManage);
        }
        // The failure, if any, is recorded before this check, so proceed() already sees this API
        // marked as failed.
        if (apiClientConnecting.clientAnswered()) {
          apiClientConnecting.proceed();
        }
      }
    } finally {
      apiClientConnecting.lock.unlock();
    }
  }
}
