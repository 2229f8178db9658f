/*
 * Acts as the connected-state listener: API calls are queued, bound to the queue's session and run
 * directly on their client, while suspension and disconnect both tear the state holder down. A
 * DeadObjectException during a call is not rethrown; instead a DisconnectTask is posted to the
 * holder's handler, which later reports a suspension with cause 1. The remaining lifecycle
 * callbacks do nothing in this state.
 */
package app.api.client;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.GoogleApiClientStateHolder;
import com.google.android.gms.common.internal.Preconditions;

import java.util.Objects;

/** Client listener for the connected state; runs calls on the matching API clients. */
public final class ClientCallbacks implements ClientListener {
  public final GoogleApiClientStateHolder owner;

  public ClientCallbacks(GoogleApiClientStateHolder owner) {
    this.owner = owner;
  }

  @Override
  public final void onConnectionSuspended(int cause) {
    owner.disconnect(null);
    owner.connectionListener.onConnectionSuspended(cause, false);
  }

  @Override
  public final <A extends Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends Result, A>> T execute(T task) {
    try {
      ClientQueue clientQueue = owner.apiClient.queue;
      // The call is queued and bound to the current session before it runs, so it stays in pending
      // even when run throws.
      clientQueue.pending.add(task);
      task.session.set(clientQueue.session);
      Api.Client apiClient = owner.apiClient.clients.get(task.clientKey);
      // Throws when the task's client key was not among the clients built for this API client.
      Preconditions.checkNotNull(apiClient, "Appropriate Api was not requested.");
      // Runs when the client is connected or has no recorded failure; only a disconnected client
      // whose key is in failedConnections gets status code 17 instead.
      if (apiClient.isConnected() || !owner.failedConnections.containsKey(task.clientKey)) {
        task.run(apiClient);
      } else {
        task.setFailedResult(new Status(17, null));
      }
      return task;
    } catch (DeadObjectException e) {
      // Message 1 carries the disconnect task, so the suspension is reported later on the handler
      // thread; the same task is still returned to the caller.
      owner.handler.sendMessage(owner.handler.obtainMessage(1, new DisconnectTask(this, this)));
      return task;
    }
  }

  @Override
  public final boolean disconnect() {
    Objects.requireNonNull(owner.apiClient);
    owner.disconnect(null);
    return true;
  }

  @Override
  public final void begin() {
  }

  @Override
  public final void onConnected(Bundle bundle) {
  }

  @Override
  public final void connect() {
  }

  @Override
  public final void onApiConnectionFailed(ConnectionResult connectionResult, Api<?> api, boolean autoManage) {
  }
}
