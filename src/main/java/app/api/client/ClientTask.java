package app.api.client;

import com.google.android.gms.common.api.internal.GoogleApiClientStateHolder;

/** A step bound to one state of the client: it runs under the client's lock, and only while that state is current. */
public abstract class ClientTask {
  public final ClientListener state;

  public ClientTask(ClientListener state) {
    this.state = state;
  }

  public final void run(GoogleApiClientStateHolder holder) {
    holder.lock.lock();
    try {
      if (holder.current == state) {
        performWork();
      }
    } finally {
      holder.lock.unlock();
    }
  }

  public abstract void performWork();
}
