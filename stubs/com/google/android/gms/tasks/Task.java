// Stand-in for Google Play services' Task: the outcome of an asynchronous call, and its result.
package com.google.android.gms.tasks;

public abstract class Task<T> {
    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    public abstract Exception getException();

    public abstract T getResult();
}
