// Stand-in for Google Play services' Tasks: a task already completed with a result.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {}

    public static <T> Task<T> forResult(T result) {
        return new Task<T>() {
            @Override
            public boolean isSuccessful() {
                return true;
            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public Exception getException() {
                return null;
            }

            @Override
            public T getResult() {
                return result;
            }
        };
    }
}
