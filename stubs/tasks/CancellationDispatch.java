// Stand-in for Google Play services' cancel-listener completion (renamed): a cancel listener and the lock it is called under.
package tasks;

public final class CancellationDispatch {
    public final Object lock = new Object();
    public CancelListener listener;

    public CancellationDispatch(CancelListener listener) {
        this.listener = listener;
    }
}
