/*
 * Runs a stored SQL string against a database, or opens a native crash session with that string,
 * depending on which callback the library invokes. apply branches on kind, while handle ignores
 * it.
 */
package app.bundle;

import android.database.sqlite.SQLiteDatabase;

public final class SqlStatementRunner implements androidx.arch.core.util.Function,
    com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.Function,
    com.google.firebase.inject.Deferred.DeferredHandler
{
    // Selects which of the grouped callbacks this instance runs.
    public final int kind;
    /**
     * Used as SQL text by apply and as the session argument by handle.
     */
    public final String sql;
    
    public SqlStatementRunner(
        String sql,
        int kind
    ) {
        this.kind = kind;
        this.sql = sql;
    }
    
    @Override
    public Object apply(
        Object         target
    ) {
        // Kind 0 runs the statement through the support database. Any other kind compiles it on
        // the platform database, executes it, and then deletes events whose num_attempts has
        // reached 16, in that order.
        switch (this.kind) {
        case 0:
            ((androidx.sqlite.db.SupportSQLiteDatabase) target).execSQL(this.sql);
            break;
        default:
            final SQLiteDatabase database = (SQLiteDatabase) target;
            database.compileStatement(this.sql).execute();
            database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
            break;
        }
        return null;
    }
    /**
     * Resolves the provider once the deferred component is available and opens a session with the
     * stored string.
     */
    @Override
    public void handle(
        com.google.firebase.inject.Provider provider
    ) {
        ((com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent) provider.get()).openSession(this.sql);
    }
}
