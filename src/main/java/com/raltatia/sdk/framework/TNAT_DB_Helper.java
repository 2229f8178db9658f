/*
 * Holds the SQLiteOpenHelper singleton for the "TNData" database and sends all writes through
 * performSynchronizedDBOperation. That method runs insert, update, delete, batch insert and file
 * export one at a time under a single lock, using the global database handle. Both insert paths
 * first compare the open database's version with the configured version. A mismatch, or an upgrade
 * already requested, calls upgradeDBSchema and returns DB_UPGRADE without writing. upgradeDBSchema
 * queues one task on the SDK handler thread that stops the SDK, releases handles, deletes and
 * recreates the database and restarts the SDK on success. Two volatile flags stop the task from
 * being queued twice and from running again after it succeeds.
 */
package com.raltatia.sdk.framework;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.List;

class TNAT_DB_Helper extends SQLiteOpenHelper {

    /**
     * Status codes returned by the insert paths. DB_UPGRADE means the row was not written because
     * a schema rebuild was requested.
     */
    public static final int ERROR = -1;
    public static final int DB_UPGRADE = -2;
    public static final int SUCCESS = 1;

    private static final String TAG = "TNAT_DB_Helper";
    /**
     * True from the moment the upgrade task is queued until that task finishes, whether it
     * succeeds or fails.
     */
    private static volatile boolean isUpgradeRequested = false;
    /**
     * Once true it is never reset in this class, so upgradeDBSchema does nothing for the rest of
     * the process.
     */
    private static volatile boolean upgradeCompleted = false;
    /**
     * Guards lazy creation in getInstance.
     */
    public static Object instanceObject = new Object();
    /**
     * Serialises every operation in performSynchronizedDBOperation, so inserts, updates, deletes
     * and exports never overlap.
     */
    public static Object insertTitleObject = new Object();
    private static volatile TNAT_DB_Helper sInstance;

    public enum TNAT_DB_OPERATIONS {
        INSERT,
        UPDATE,
        DELETE,
        EXPORT,
        INSERT_BATCH
    }

    public static TNAT_DB_Helper getInstance(Context context) {
        synchronized (instanceObject) {
            if (sInstance == null) {
                // Built from the application context, so the singleton does not keep a reference
                // to the caller's context.
                sInstance = new TNAT_DB_Helper(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    private TNAT_DB_Helper(Context context) {
        // The configured version is what SQLiteOpenHelper compares with the file's stored version
        // to decide between onUpgrade and onDowngrade.
        super(context, "TNData", null, TNAT_SDK_SystemConfiguration.getDatabaseVersion());
    }

    /**
     * All rows go into one transaction. db.insert returns -1 instead of throwing on a bad row, so
     * one failed row does not stop the batch and SUCCESS is still returned.
     */
    private static long insertBatch(List<ContentValues> logCVs, String methodName, String caller, SQLiteDatabase db) {
        long nStatus = -1;

        try {
            if ((db.getVersion() != TNAT_SDK_SystemConfiguration.getDatabaseVersion()) || isUpgradeRequested) {
                upgradeDBSchema();
                return DB_UPGRADE;
            }

            int isDbEmpty = TUDBUtilityFunctions.isDbEmpty(db);
            // Only -1 and -2 block the write. Any other value lets the insert go ahead.
            if ((isDbEmpty == -2) || (isDbEmpty == -1)) {
                TNAT_SDK_Logger.w(caller, "Error during obtaining DB tables insertBatch !isEmpty = " + String.valueOf(isDbEmpty));
                return nStatus;
            }
            db.beginTransaction();
            for (int cvIndex = 0; cvIndex < logCVs.size(); cvIndex++) {
                db.insert(methodName, null, logCVs.get(cvIndex));
            }
            db.setTransactionSuccessful();
            nStatus = SUCCESS;
        } catch (SQLException e) {
            TNAT_SDK_Logger.e(caller, ("Exception during insertBatch row in DB table" + 1 + " " + caller), e);
        } catch (Exception e2) {
            TNAT_SDK_Logger.e(caller, ("Exception during insertBatch row in DB table" + 2 + " " + caller), e2);
        } finally {
            // If setTransactionSuccessful was not reached, ending the transaction here rolls back
            // every row of the batch.
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
        return nStatus;
    }

    /**
     * Returns the new row id from insertOrThrow. It returns -1 if the table check fails or an
     * exception is caught, and DB_UPGRADE (-2) when an upgrade is requested.
     */
    private static long insertTitle(ContentValues cv, String methodName, String caller, SQLiteDatabase db) {
        long nRetStatus = -1;

        try {
            if ((db.getVersion() != TNAT_SDK_SystemConfiguration.getDatabaseVersion()) || isUpgradeRequested) {
                upgradeDBSchema();
                return DB_UPGRADE;
            }
            int isDbEmpty = TUDBUtilityFunctions.isDbEmpty(db);
            if ((isDbEmpty == -2) || (isDbEmpty == -1)) {
                TNAT_SDK_Logger.w(caller, "Error during obtaining DB tables! " + "isEmpty = " + isDbEmpty);
                return nRetStatus;
            }
            nRetStatus = db.insertOrThrow(methodName, null, cv);
            if (nRetStatus == -1) {
                TNAT_SDK_Logger.w(caller, "Error inserting row in DB table - (db.insertOrThrow)");
            }
        } catch (SQLException e) {
            TNAT_SDK_Logger.e(caller, "Exception during inserting row in DB table" + 1 + " " + caller, e);
        } catch (Exception e2) {
            TNAT_SDK_Logger.e(caller, "Exception during inserting row in DB table" + 2 + " " + caller, e2);
        }
        return nRetStatus;
    }

    /**
     * The result depends on the operation. INSERT gives a row id or status code, UPDATE and DELETE
     * give the affected row count, and INSERT_BATCH gives a status code. EXPORT gives 1 on a
     * successful copy and -1 otherwise. A missing global handle returns -1 for every operation.
     */
    public static long performSynchronizedDBOperation(ContentValues contentValues, String tableName, String strLogTag, String where, TNAT_DB_OPERATIONS operation, File[] pathPairToCopyFile, List<ContentValues> logs) {
        long nStatus = -1;
        long rowID = -1;

        synchronized (insertTitleObject) {
            SQLiteDatabase db;
            db = TNAT_INTERNAL_Globals.getDbInstance();
            if (db == null) {
                return nStatus;
            }
            switch (operation) {
                case INSERT:
                    rowID = insertTitle(contentValues, tableName, strLogTag, db);
                    break;
                case UPDATE:
                    rowID = db.update(tableName, contentValues, where, null);
                    break;
                case DELETE:
                    rowID = db.delete(tableName, where, null);
                    break;
                case EXPORT:
                    // Only EXPORT reads pathPairToCopyFile. Its first two entries are passed to
                    // copy in order.
                    boolean success = TUUtilityFunctions.copy(pathPairToCopyFile[0], pathPairToCopyFile[1]);
                    if (success) {
                        return 1;
                    }
                    break;
                case INSERT_BATCH:
                    rowID = insertBatch(logs, tableName, strLogTag, db);
            }
        }
        return rowID;
    }

    /**
     * Closes and forgets the singleton so the next getInstance opens a new helper. Returns true
     * when there was nothing to close, and false only if close throws.
     */
    public static boolean releaseDBInstance() {
        boolean fStatus = false;

        try {
            if (sInstance != null) {
                sInstance.close();
                sInstance = null;
            }
            fStatus = true;
        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG, "DB ERROR:", e.getMessage());
        }
        return fStatus;
    }


    public static void upgradeDBSchema() {
        // The check-and-set is not atomic, but the task itself runs serially on the handler
        // thread.
        if ((!isUpgradeRequested) && (!upgradeCompleted)) {
            isUpgradeRequested = true;
            TNAT_SDK_HandlerThread.postTask(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Stops the SDK before the files are touched. Global handles are
                            // nulled before the helper is closed, so other code sees no handle
                            // rather than a closed one.
                            TNAT_SDK_Helper.stop(false, false, false, true);
                            TNAT_INTERNAL_Globals.setReadDB(null);
                            TNAT_INTERNAL_Globals.setDbInstance(null);
                            releaseDBInstance();
                            upgradeCompleted = TNAT_DB_UtilityFunctions.deleteOldDataBaseAndReferencesThenRecreate();
                            // Reset after every attempt, so a failed rebuild can be requested
                            // again by the next insert.
                            isUpgradeRequested = false;
                            if (upgradeCompleted) {
                                TNAT_SDK_Helper.start(false);
                            }
                            TNAT_SDK_Logger.i(TAG, "DB UPGRADE COMPLETED WITH RESULT: " + upgradeCompleted);
                        } catch (Exception e) {
                            isUpgradeRequested = false;
                            TNAT_SDK_Logger.e(TAG, "DB UPGRADE FAILED.", e);
                        }
                    }
                });
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        TNAT_DB_Tables.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        TNAT_SDK_Logger.i(TAG, "DB HELPER attempt to upgrade");
        try {
            // Upgrade and downgrade both call the same check. Its exceptions are logged, so
            // opening the database still completes.
            TNAT_SDK_Helper.checkSDKUpgrade(true, db);
        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG, "Failure to upgrade.", e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        TNAT_SDK_Logger.i(TAG, "SQLITE DB downgraded");
        try {
            TNAT_SDK_Helper.checkSDKUpgrade(true, db);
        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG, "Failure to downgrade.", e);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        TNAT_SDK_Logger.i(TAG, "SQLITE DB opened");
    }
}
