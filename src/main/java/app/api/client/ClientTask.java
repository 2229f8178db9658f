package app.api.client;

/** A step bound to one state of the client: it runs under the client's lock, and only while that state is current. */
public abstract class ClientTask {
  public final ClientListener state;

  public ClientTask(ClientListener state) {
    this.state = state;
  }

  public final void run(com.google.android.gms.common.api.internal.o_2 holder) {
    holder.b.lock();
    try {
      if (holder.current == state) {
        performWork();
      }
    } finally {
      holder.b.unlock();
    }
  }

  public abstract void performWork();
}
