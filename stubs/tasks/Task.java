// Stand-in for Google Play services' Task: a PendingTask that also holds its result.
package tasks;

public abstract class Task<T> extends PendingTask<T> {
    public abstract T getResult();
}
