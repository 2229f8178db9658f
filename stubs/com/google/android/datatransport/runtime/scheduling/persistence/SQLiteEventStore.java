// Stand-in for Google datatransport's SQLiteEventStore: its row callbacks (package-private in the library).
package com.google.android.datatransport.runtime.scheduling.persistence;

public final class SQLiteEventStore {
    private SQLiteEventStore() {}

    public interface Function<T, U> {
        U apply(T input);
    }
}
