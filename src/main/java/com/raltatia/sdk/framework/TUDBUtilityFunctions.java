package com.raltatia.sdk.framework;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

class TUDBUtilityFunctions {
    private static final String TAG = "TUDBUtilityFunctions";
    private static volatile boolean prewarnedOfFileSize = false;

    public TUDBUtilityFunctions() {}

    public static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            TNAT_SDK_Logger.d(TAG, "Cursor not closed: " + e.getMessage());
        }
    }

    public static Cursor getAllData(SQLiteDatabase db, String table) {
        return db.rawQuery("SELECT * FROM " + table + " ORDER BY _id", null);
    }

    public static Cursor getCursorBasedOnIdRange(SQLiteDatabase db, String table, int startId, int endId) {
        return db.rawQuery("SELECT * FROM " + table + " WHERE _id >= ? AND _id <= ? ORDER BY _id",
                new String[]{String.valueOf(startId), String.valueOf(endId)});
    }

    /**
     * Number of rows in the table, or -1 if it cannot be read.
     */
    public static int getTotalCount(SQLiteDatabase db, String table) {
        return queryInt(db, "SELECT COUNT(*) FROM " + table, -1);
    }

    /**
     * Number of ids in the table; rows are only ever removed all together, so it is also the highest id.
     */
    public static int getTotalCountBasedOnId(SQLiteDatabase db, String table) {
        return queryInt(db, "SELECT COUNT(_id) FROM " + table, -1);
    }

    /**
     * Highest _id of the table, 0 if it is empty.
     */
    public static int getLastRecordPkey(SQLiteDatabase db, String table) {
        return queryInt(db, "SELECT IFNULL(MAX(_id), 0) FROM " + table, 0);
    }

    private static int queryInt(SQLiteDatabase db, String query, int onError) {
        if (db == null) {
            return onError;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, null);
            return cursor.moveToFirst() ? cursor.getInt(0) : onError;
        } catch (Exception e) {
            TNAT_SDK_Logger.log(TUBaseLogCode.WARNING.low, TAG, "Query failed: " + query + " " + e.getMessage(), e);
            return onError;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * @return -2 if the DB cannot be read, -1 if SDK tables are missing, 1 if all tables are empty, 0 if any holds rows
     */
    public static int isDbEmpty(SQLiteDatabase db) {
        if (db == null || !db.isOpen()) {
            return -2;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            Set<String> names = new HashSet<>();
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
            int result = 1;
            for (TNAT_DBTABLE_ENUM table : TNAT_DBTABLE_ENUM.values()) {
                if (!names.contains(table.getTableName())) {
                    return -1;
                }
                if (queryInt(db, "SELECT EXISTS(SELECT 1 FROM " + table.getTableName() + ")", 0) > 0) {
                    result = 0;
                }
            }
            return result;
        } catch (Exception e) {
            TNAT_SDK_Logger.log(TUBaseLogCode.WARNING.low, TAG, "Cannot read DB tables: " + e.getMessage(), e);
            return -2;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Warns once (broadcast) when the database file passes the soft limit.
     *
     * @return true if the file has reached the hard limit
     */
    public static boolean checkIsFileSizeLimitReached(Context context, String dbName) {
        long size = context.getDatabasePath(dbName).length();
        if (size >= TNAT_SDK_SystemConfiguration.getSoftFileSizeLimitation() && !prewarnedOfFileSize) {
            Intent intent = new Intent(TUSDKCallbacks.getMaximumDBFileSizeLimitExceeded_Action());
            intent.putExtra(TUSDKCallbacks.getMaximumDBFileSizeLimitExceeded_Extra(), size);
            TUBroadcastManager.getInstance(context).sendBroadcast(intent);
            prewarnedOfFileSize = true;
        }
        return size >= TNAT_SDK_SystemConfiguration.getHardFileSizeLimitation();
    }

    public static void setPrewarnedOfFileSize(boolean prewarned) {
        prewarnedOfFileSize = prewarned;
    }

    /**
     * Empties every SDK table; with resetIds the ids start again from 1.
     */
    public static void clearDatabase(SQLiteDatabase db, boolean resetIds) {
        synchronized (TNAT_DB_Helper.insertTitleObject) {
            for (TNAT_DBTABLE_ENUM table : TNAT_DBTABLE_ENUM.values()) {
                db.delete(table.getTableName(), null, null);
            }
            if (resetIds) {
                db.delete(TNAT_DB_Tables.DATABASE_TABLE_SQLITE_SEQUENCE, null, null);
            }
        }
    }
}
