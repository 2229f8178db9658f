package events;

import delegates.Delegate;

public interface Dispatcher {
  /**
   * Register a {@link Listener}.
   */
  void register(Listener listener);

  Delegate getDelegate();
}
