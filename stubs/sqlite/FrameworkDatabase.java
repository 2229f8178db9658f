// Stand-in for AndroidX sqlite's FrameworkSQLiteDatabase: a Database over the platform's SQLiteDatabase.
package sqlite;

import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import java.util.List;

public final class FrameworkDatabase implements Database {
    private final SQLiteDatabase database;

    public FrameworkDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public boolean isReadOnly() {
        return database.isReadOnly();
    }

    @Override
    public boolean isIntegrityOk() {
        return database.isDatabaseIntegrityOk();
    }

    @Override
    public List<Pair<String, String>> getAttachedDatabases() {
        return database.getAttachedDbs();
    }

    @Override
    public void execSql(String sql) {
        database.execSQL(sql);
    }
}
