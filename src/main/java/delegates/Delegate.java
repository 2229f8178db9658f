package delegates;

/**
 * The delegate a {@link events.Dispatcher} hands out.
 */
public interface Delegate {
}
