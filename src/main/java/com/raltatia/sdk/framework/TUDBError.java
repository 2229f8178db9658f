package com.raltatia.sdk.framework;

/**
 * Kinds of database failure, as sorted by {@link TUUtilityFunctions#getDBError(Throwable)}
 * and repaired by {@link TNAT_DB_ErrorHandler}.
 */
enum TUDBError {
    DB_CANTOPEN,
    DB_SQL_CONSTRAINT_EXCEPTION,
    DB_DISK_MALFORMED,
    DB_DISK_IO_ERROR,
    DB_SQL_EXCEPTION,
    DB_READ_ONLY,
    DB_DISK_FULL,
    DB_LOCKED,
    NOT_DB_ERROR
}
