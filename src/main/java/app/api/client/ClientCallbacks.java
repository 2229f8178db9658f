package app.api.client;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Message;

import api.ApiResult;
import base.ConnectionOutcome;

import com.google.android.gms.common.api.Status;

import java.util.Objects;

/** Client listener for the connected state; runs calls on the matching API clients. */
public final class ClientCallbacks implements ClientListener {
  public final com.google.android.gms.common.api.internal.o_2 owner;

  public ClientCallbacks(com.google.android.gms.common.api.internal.o_2 owner) {
    this.owner = owner;
  }

  @Override
  public final void onConnectionSuspended(int cause) {
    owner.f(null);
    com.google.android.gms.common.api.internal.o_2 manager = owner;
    manager.n.c(cause, false);
  }

  @Override
  public final <A extends com.google.android.gms.common.api.a_2.b_2, T extends com.google.android.gms.common.api.internal.b_2<? extends ApiResult, A>> T execute(T task) {
    try {
      ClientQueue clientQueue = owner.m.w;
      clientQueue.pending.add(task);
      ClientSession clientSession = clientQueue.session;
      task.s.set(clientSession);
      com.google.android.gms.common.api.internal.n_2 service = owner.m;
      com.google.android.gms.common.api.a_2.c_2 clientKey = task.A;
      com.google.android.gms.common.api.a_2.f_2 apiClient = service.o.get(clientKey);
      com.google.android.gms.common.internal.d_2.j(apiClient, "Appropriate Api was not requested.");
      if (apiClient.isConnected() || !owner.g.containsKey(task.A)) {
        task.j(apiClient);
      } else {
        task.k(new Status(17, null));
      }
      return task;
    } catch (DeadObjectException e) {
      com.google.android.gms.common.api.internal.o_2 manager = owner;
      DisconnectTask disconnectTask = new DisconnectTask(this, this);
      Message message = manager.e.obtainMessage(1, disconnectTask);
      manager.e.sendMessage(message);
      return task;
    }
  }

  @Override
  public final boolean disconnect() {
    Objects.requireNonNull(owner.m);
    owner.f(null);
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
  public final void onApiConnectionFailed(ConnectionOutcome connectionResult, com.google.android.gms.common.api.a_2<?> api, boolean autoManage) {
  }
}
