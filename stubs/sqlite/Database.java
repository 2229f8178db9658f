// Stand-in for AndroidX sqlite's SupportSQLiteDatabase (renamed sqlite.Database).
package sqlite;

import android.util.Pair;

import java.util.List;

public interface Database {
    boolean isReadOnly();

    boolean isIntegrityOk();

    List<Pair<String, String>> getAttachedDatabases();

    void execSql(String sql);
}
