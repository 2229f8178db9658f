/*
 * Manages the SDK's local SQLite database. It opens the database through a helper whose instance
 * and writable handle are kept in TNAT_INTERNAL_Globals, and compares the stored schema version
 * with the configured one. It adds any missing tables and, when needed, drops or deletes and
 * recreates everything. initializeDBs is what sets the handle that getDbInstance() returns, so it
 * must run before the methods that use that handle. The other helpers read the last connection
 * row's status, update timestamps and read cursor values defensively.
 */
package com.raltatia.sdk.framework;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

class TNAT_DB_UtilityFunctions {
    private static final String TAG = "TNAT_DB_UtilityFunctions";

    public TNAT_DB_UtilityFunctions() {
    }

    /**
     * Returns true only when the bundle reports status true, C5 is exactly 0 and C4 is present. A
     * missing key reads as -1, so C4 missing with C5=0 still gives false.
     */
    public static boolean LastConnectionIsActive() {
        Bundle connInfo = TNAT_DBTABLE_Connection.getLastConnectionTimeInformation();
        boolean didSucceed = connInfo.getBoolean("status");

        if (!didSucceed) {
            return false;
        } else {
            long c4 = connInfo.getLong("C4", -1L);
            long c5 = connInfo.getLong("C5", -1L);
            return c4 != -1L && c5 != -1L && c5 == 0L;
        }
    }

    /**
     * Returns -1 without touching the table when LastConnectionIsActive is false; otherwise it
     * passes on whatever updateECTS returns.
     */
    public static int UpdateConnectionsECTS(long timeStamp) {
        return !LastConnectionIsActive()?-1:TNAT_DBTABLE_Connection.updateECTS(timeStamp);
    }

    public static boolean UpdateDeviceUploadTime(long timeStamp) {
        return TNAT_DBTABLE_Device.updateULTS(timeStamp);
    }

    /**
     * Compares the table names listed in sqlite_master with each TNAT_DBTABLE_ENUM entry and
     * creates any that are absent. It stops with false at the first failed creation, any exception
     * also yields false, and the cursor is closed on every path.
     */
    public static boolean checkTableExistsAndCreate(SQLiteDatabase db) {
        TNAT_SDK_Logger.i("TNAT_DB_UtilityFunctions", "CREATE MISSING TABLES");

        if(db == null) {
            return false;
        } else {
            boolean tableExists = false;

            Cursor cursor = null;
            try {
                cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type=\'table\'", null);
                ArrayList<String> tableNames = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        tableNames.add(cursor.getString(0));
                        cursor.moveToNext();
                    }
                }
                TNAT_DBTABLE_ENUM[] allTables = TNAT_DBTABLE_ENUM.values();

                // When the database reports no tables at all, this block is skipped, so nothing is
                // created and the method returns false.
                if (tableNames.size() > 0) {
                    for (TNAT_DBTABLE_ENUM table : allTables) {
                        String tableName = table.getTableName();

                        // Reset for each enum entry, so after the loop it holds the last entry's
                        // outcome. That is true whenever the loop finishes, because a failed
                        // creation returns early.
                        tableExists = false;
                        Iterator<String> tableNameFromDevice = tableNames.iterator();

                        while (tableNameFromDevice.hasNext()) {
                            String querytableFromSDK = tableNameFromDevice.next();
                            if (tableName.equals(querytableFromSDK)) {
                                tableExists = true;
                                break;
                            }
                        }

                        if (!tableExists) {
                            TNAT_SDK_Logger.i("TNAT_DB_UtilityFunctions", "CREATE MISSING TABLE: " + tableName);
                            tableExists = TNAT_DB_Tables.createTable(db, tableName, table.getQuery());
                            if (!tableExists) {
                                TNAT_SDK_Logger.i("TNAT_DB_UtilityFunctions", "ERROR CREATING MISSING TABLE: " + tableName);
                                return tableExists;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                TNAT_SDK_Logger.e("TNAT_DB_UtilityFunctions", "ERROR CREATING MISSING TABLE: " + e.getMessage(), "");
                return false;
            } finally {
                TUDBUtilityFunctions.closeCursor(cursor);
            }

            return tableExists;
        }
    }

    public static boolean deleteOldDataBaseAndReferencesThenRecreate()
    {
        // Stays true unless the file deletion fails; it decides whether recreation runs and is
        // also the final return value.
        boolean result = true;
        TNAT_SDK_Logger.i("TNAT_DB_UtilityFunctions", "DELETE AND RECREATE DB");
        // Opens the database and reports whether its version equals the configured one; a mismatch
        // or an open failure leads to deleting the file below.
        boolean initWentOk = initializeDBs(false);
        boolean toDelete = false;

        try {
            if(initWentOk) {
                SQLiteDatabase db = TNAT_INTERNAL_Globals.getDbInstance();

                // Returns false before any deletion or recreation is attempted.
                if (db == null) return false;

                // With matching versions, the tables are dropped in place instead of deleting the
                // file; an exception here falls through to deletion.
                hardUpdateOldTables(db);
                toDelete = false;
            } else {
                toDelete = true;
            }
        } catch (Exception e) {
            toDelete = true;
        }

        // Deleting the TNData file alone would leave the helper and both global handles pointing
        // at the old database. They are released and cleared so the next initializeDBs builds a
        // fresh helper and handle.
        if(!initWentOk || toDelete) {
            if(TNAT_INTERNAL_Globals.getContext().getDatabasePath("TNData").exists()) {
                result = TNAT_INTERNAL_Globals.getContext().deleteDatabase("TNData");
            }

            TNAT_DB_Helper.releaseDBInstance();
            TNAT_INTERNAL_Globals.setReadDB(null);
            TNAT_INTERNAL_Globals.setDbInstance(null);
        }

        // Reopens through initializeDBs and then creates all tables on the new handle. Because
        // initializeDBs must return true, a version mismatch on the new database also returns
        // false here.
        if(result) {
            if(!initializeDBs(false)) {
                return false;
            }

            SQLiteDatabase recreatedDb = TNAT_INTERNAL_Globals.getDbInstance();
            if(recreatedDb == null) return false;

            TNAT_DB_Tables.createTables(recreatedDb);
        }

        return result;
    }

    /**
     * Returns the column as a String, or null for an SQL NULL value or when the cursor throws, for
     * example on an invalid index; the error is logged rather than rethrown.
     */
    public static String getStringSafe(Cursor c, int columnIndex) {
        String result = null;
        try {
            if(!c.isNull(columnIndex))
            {
                return c.getString(columnIndex);
            }
            return result;
        } catch (Exception exception) {
            TNAT_SDK_Logger.e("TNAT_DB_UtilityFunctions", "Error retrieving String safe value of cursor", exception);
            return null;
        }
    }

    /**
     * Drops seven tables by name, and IF EXISTS keeps a statement from failing when its table is
     * already absent. Tables not listed here are left as they are.
     */
    public static void hardUpdateOldTables(SQLiteDatabase db) {
        TNAT_SDK_Logger.i("TNAT_DB_UtilityFunctions", "DROPPING TABLES.");

        db.execSQL("DROP TABLE IF EXISTS  " + TNAT_DB_Tables.DATABASE_TABLE_DEVICE);
        db.execSQL("DROP TABLE IF EXISTS  " + TNAT_DB_Tables.DATABASE_TABLE_CONNECTION);
        db.execSQL("DROP TABLE IF EXISTS  " + TNAT_DB_Tables.DATABASE_TABLE_QOS);
        db.execSQL("DROP TABLE IF EXISTS  " + TNAT_DB_Tables.DATABASE_TABLE_WIFI);
        db.execSQL("DROP TABLE IF EXISTS  " + TNAT_DB_Tables.DATABASE_TABLE_VIDEO);
        db.execSQL("DROP TABLE IF EXISTS  " + TNAT_DB_Tables.DATABASE_TABLE_VIDEO_ABR);
        db.execSQL("DROP TABLE IF EXISTS  " + TNAT_DB_Tables.DATABASE_TABLE_SECONDARY_CELL_INFO);
    }

    /**
     * Creates the helper only once and stores it as ReadDB, but replaces the writable handle on
     * every call. It returns true only when the on-disk version equals the configured database
     * version. Any exception returns false, and recreateDb only chooses whether the full exception
     * or just its message is logged.
     */
    public static boolean initializeDBs(boolean recreateDb) {
        try {
            TNAT_SDK_Logger.i("TNAT_DB_UtilityFunctions", "Initialize databases ");
            if(TNAT_INTERNAL_Globals.getReadDB() == null) {
                TNAT_INTERNAL_Globals.setReadDB(TNAT_DB_Helper.getInstance(TNAT_INTERNAL_Globals.getContext()));
            }

            TNAT_INTERNAL_Globals.setDbInstance(TNAT_INTERNAL_Globals.getReadDB().getWritableDatabase());
            int deviceDBVer = TNAT_INTERNAL_Globals.getDbInstance().getVersion();
            int sdkDBVer = TNAT_SDK_SystemConfiguration.getDatabaseVersion();

            return deviceDBVer == sdkDBVer;
        } catch (Exception e) {
            if (recreateDb)
            {
                TNAT_SDK_Logger.e("TNAT_DB_UtilityFunctions", "Error initializing database-1", e);
            }
            else
            {
                TNAT_SDK_Logger.e("TNAT_DB_UtilityFunctions", "Error initializing database-2", e.getMessage());
            }


            return false;
        }
    }

    /**
     * Any count of zero or below is treated as empty.
     */
    public static boolean isTableEmpty(String tableName) {
        int rowCount = TUDBUtilityFunctions.getTotalCount(TNAT_INTERNAL_Globals.getDbInstance(), tableName);
        return rowCount <= 0;
    }
}
