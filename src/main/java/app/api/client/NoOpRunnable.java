package app.api.client;

/** A reusable runnable that does nothing. */
public final class NoOpRunnable implements Runnable {
  /**
   * The runnable has no state, so one shared instance serves every caller.
   */
  public static final NoOpRunnable INSTANCE = new NoOpRunnable();

  @Override
  public final void run() {
  }
}
