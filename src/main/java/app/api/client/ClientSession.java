package app.api.client;

import com.google.android.gms.common.api.internal.BaseImplementation;

/** Drops a finished API call from the queue that counted it. */
public final class ClientSession {
  public final ClientQueue queue;

  public ClientSession(ClientQueue queue) {
    this.queue = queue;
  }

  public final void finished(BaseImplementation.ApiMethodImpl<?, ?> call) {
    queue.pending.remove(call);
  }
}
