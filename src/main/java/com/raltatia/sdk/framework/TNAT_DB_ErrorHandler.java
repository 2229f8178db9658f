/*
 * Recovers the SQLite database after a classified error and reports whether it is usable again.
 * autoRepairDB sets a persisted failure flag, drops the global handles, reinitialises, and then
 * applies a recovery for the given error: deleting files, recreating tables, or waiting on a lock.
 * It then checks the reopened database for readable tables and integrity before clearing the flag.
 * repairDB is the entry point. Afterwards it posts an SDK stop to the handler thread when the SDK
 * is running and repair failed, and it clears the pending-error flag in every case.
 */
package com.raltatia.sdk.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

class TNAT_DB_ErrorHandler {
    private static final String TAG = "TNAT_DB_ErrorHandler";

    /**
     * File name under the app's files directory, passed to temp-file cleanup only when
     * deleteDbAndTemps is asked to archive.
     */
    private static final String ARCHIVE = "TEMPZIP.zip";
    /**
     * Milliseconds. The DB_LOCKED wait spans the full 3000 in 125 ms sleeps (3000 / 24), and
     * cleanUpAttempt pauses 500 ms (3000 / 6).
     */
    private static final int LOCKED_TIMEOUT = 3000;

    public TNAT_DB_ErrorHandler() {
    }

    /**
     * Returns true for NOT_DB_ERROR or when the reopened database passes the final checks. Returns
     * false on any failed step or any exception.
     */
    private static boolean autoRepairDB(Context context, TUDBError error) {
        try {
            // Set before any handle or file work. Branches that return false leave it set, except
            // DB_LOCKED, which clears it before its wait.
            TNAT_INTERNAL_Preference.setDBFailureFlag(context, Boolean.TRUE);
            cleanUpAttempt();
            // First reopen attempt for every error. Its result steers the DB_SQL_EXCEPTION,
            // DB_READ_ONLY, DB_DISK_FULL and DB_LOCKED branches, and it can be replaced below.
            boolean wasDBReinitialised = TNAT_DB_UtilityFunctions.initializeDBs(false);
            switch (error) {
                case DB_CANTOPEN:
                case DB_SQL_CONSTRAINT_EXCEPTION:
                case DB_DISK_MALFORMED:
                case DB_DISK_IO_ERROR:
                    TNAT_SDK_Logger.d(TAG, "DB error:" + error.name());
                    // Open, constraint, corruption and I/O errors discard the database file
                    // outright, with archive cleanup enabled, and then reopen.
                    deleteDbAndTemps(context, true);
                    wasDBReinitialised = TNAT_DB_UtilityFunctions.initializeDBs(false);
                    break;
                case DB_SQL_EXCEPTION:
                    TNAT_SDK_Logger.d(TAG, "DB_SQL_EXCEPTION:" + error.name());
                    // One extra close-and-reopen cycle is tried before giving up on the handle.
                    if (!wasDBReinitialised) {
                        cleanUpAttempt();
                        wasDBReinitialised = TNAT_DB_UtilityFunctions.initializeDBs(false);
                    }
                    if (wasDBReinitialised) {
                        SQLiteDatabase db = TNAT_INTERNAL_Globals.getDbInstance();
                        // If the tables cannot be confirmed or created, the whole database is
                        // deleted and recreated. Failure of that recreate ends the repair.
                        if (!TNAT_DB_UtilityFunctions.checkTableExistsAndCreate(db)) {
                            wasDBReinitialised = TNAT_DB_UtilityFunctions.deleteOldDataBaseAndReferencesThenRecreate();
                            if (!wasDBReinitialised) {
                                return false;
                            }
                        }
                    }
                    break;
                case DB_READ_ONLY:
                    TNAT_SDK_Logger.d(TAG, "DB Disk is READ ONLY");
                    if (!wasDBReinitialised) {
                        return false;
                    }
                    // A handle that is still read-only after reopening cannot be written, so
                    // repair stops here.
                    boolean isReadOnly = TNAT_INTERNAL_Globals.getDbInstance().isReadOnly();
                    if (isReadOnly) {
                        return false;
                    }
                    TNAT_INTERNAL_Preference.setDBFailureFlag(context, Boolean.FALSE);
                    break;
                case DB_DISK_FULL:
                    TNAT_SDK_Logger.d(TAG, "DB_DISK_FULL");
                    // First tries a full recreate. Only if that fails, or the reopen had failed,
                    // are the files deleted (without archive) and the database reinitialised
                    // again.
                    if (wasDBReinitialised) {
                        wasDBReinitialised = TNAT_DB_UtilityFunctions.deleteOldDataBaseAndReferencesThenRecreate();
                        if (wasDBReinitialised) {
                            break;
                        }
                    }
                    deleteDbAndTemps(context, false);
                    wasDBReinitialised = TNAT_DB_UtilityFunctions.initializeDBs(false);
                    break;
                case DB_LOCKED:
                    TNAT_SDK_Logger.d(TAG, "DB_LOCKED");
                    if (!wasDBReinitialised) {
                        return false;
                    }
                    final SQLiteDatabase newDB = TNAT_INTERNAL_Globals.getDbInstance();
                    TNAT_INTERNAL_Preference.setDBFailureFlag(context, false);
                    // Wait for the lock to be released before checking it again
                    long endTime = System.currentTimeMillis() + LOCKED_TIMEOUT;
                    while (System.currentTimeMillis() < endTime) {
                        try {
                            Thread.sleep(LOCKED_TIMEOUT / 24);
                        } catch (InterruptedException e) {
                            TNAT_SDK_Logger.d(TAG, "Thread Exception:" + e.getMessage());
                        }
                    }
                    // isDbLockedByCurrentThread reports whether this thread holds the connection
                    // lock. If it does, handles are dropped again and repair fails.
                    if (newDB.isDbLockedByCurrentThread()) {
                        TNAT_SDK_Logger.d(TAG, "DB is still locked");
                        cleanUpAttempt();
                        return false;
                    }
                    break;
                case NOT_DB_ERROR:
                    // Returns before the final checks, although the handles were already closed
                    // and reopened at the top.
                    return true;
            }
            if (!wasDBReinitialised) {
                return false;
            }
            SQLiteDatabase dbNew = TNAT_INTERNAL_Globals.getDbInstance();
            if (dbNew == null) {
                return false;
            }
            // Negative values are treated as failure to read the tables, matching the insert paths
            // in TNAT_DB_Helper that reject -1 and -2.
            int isDbEmpty = TUDBUtilityFunctions.isDbEmpty(dbNew);
            if (isDbEmpty < 0 || !dbNew.isDatabaseIntegrityOk()) {
                return false;
            }
            TNAT_INTERNAL_Preference.setDBFailureFlag(context, Boolean.FALSE);
            return true;

        } catch (Exception exc) {
            TNAT_SDK_Logger.e(TAG, "Error during auto repair of DB.", "");
            return false;
        }
    }

    /**
     * Nulls the global read and write handles, closes the helper singleton so the next getInstance
     * builds a fresh one, then pauses 500 ms. An interrupt is logged and the pause simply ends.
     */
    private static void cleanUpAttempt() {
        TNAT_INTERNAL_Globals.setReadDB(null);
        TNAT_INTERNAL_Globals.setDbInstance(null);
        TNAT_DB_Helper.releaseDBInstance();
        try {
            Thread.sleep(TNAT_DB_ErrorHandler.LOCKED_TIMEOUT / (long) 6);
        } catch (InterruptedException e) {
            TNAT_SDK_Logger.d(TAG, "Thread Exception:" + e.getMessage());
        }
    }

    /**
     * Handles are released first because the database file is deleted next. When archive is false,
     * a null archive path is passed to the cleanup.
     */
    private static void deleteDbAndTemps(Context context, boolean archive) {
        cleanUpAttempt();
        TUUtilityFunctions.deleteDatabase(context);
        String pathToArchiveFile = null;
        if (archive) {
            pathToArchiveFile = new File(context.getFilesDir() + "/" + ARCHIVE).getAbsolutePath();
        }
        boolean cleanup = TUUtilityFunctions.cleanUpTempDBFiles(context, pathToArchiveFile);
        if (!cleanup) {
            TNAT_SDK_Logger.w(TAG, "Temps not deleted.");
        }
    }

    /**
     * The repair result is returned unchanged after the SDK follow-up has been scheduled.
     */
    public static boolean repairDB(Context context, TUDBError error) {
        boolean isRepaired = autoRepairDB(context, error);
        startSDKIfDBIsFixed(isRepaired);
        return isRepaired;
    }

    private static void startSDKIfDBIsFixed(boolean repairDB) {
        // Stops only when the SDK is running and repair failed. The stop runs later on the SDK
        // handler thread, not on the caller's thread.
        if (TNAT_EXTERNAL_Globals.isRunning() && (!repairDB)) {
            TNAT_SDK_HandlerThread.postTask(
                new Runnable() {
                    @Override
                    public void run() {
                        TNAT_SDK_Helper.stop(false, true, true, true);
                    }
                });

        }
        // Cleared whether or not the repair succeeded.
        TNAT_INTERNAL_Globals.setIsDbErrorPending(false);
    }

}
