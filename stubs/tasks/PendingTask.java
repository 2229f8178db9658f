// Stand-in for Google Play services' Task (renamed): the outcome of an asynchronous call.
package tasks;

public abstract class PendingTask<T> {
    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    public abstract Exception getException();
}
