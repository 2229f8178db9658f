package app.api.client;

/** A marker for what hosts lifecycle callbacks. */
public interface LifecycleHost {
}
