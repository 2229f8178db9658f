package app.api.client;

/** Drops a finished API call from the queue that counted it. */
public final class ClientSession {
  public final ClientQueue queue;

  public ClientSession(ClientQueue queue) {
    this.queue = queue;
  }

  public final void finished(com.google.android.gms.common.api.internal.b_2<?, ?> call) {
    queue.pending.remove(call);
  }
}
