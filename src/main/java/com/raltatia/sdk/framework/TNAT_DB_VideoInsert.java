/*
 * Runnable that writes one video test result to the database. It skips the write when there is no
 * database handle, when an export or archive is pending, when the result started before the device
 * table was created, or when the TNData file has reached its size limit. Exceptions are caught and
 * logged.
 */
package com.raltatia.sdk.framework;

final class TNAT_DB_VideoInsert implements Runnable {
    private static final String TAG = "TNAT_DB_VideoInsert";
    private TTQoSVideoResult videoResult;

    public TNAT_DB_VideoInsert(TTQoSVideoResult videoData) {
        this.videoResult = videoData;
    }

    @Override
    public void run() {
        try {
            TNAT_SDK_Logger.i(TAG, "*** DB INSERT - VIDEO data ***");
            if (TNAT_INTERNAL_Globals.getDbInstance() == null) {
                TNAT_SDK_Logger.i(TAG, "DB instance null. DB insert aborted.");
            } else {
                // While an export or archive is pending, the record is discarded rather than
                // queued, and startQoS is called instead.
                boolean midExport = TNAT_INTERNAL_Globals.isExportPending();
                boolean midArchive = TNAT_INTERNAL_Globals.isIsArchivePending();
                if (midExport || midArchive) {
                    TNAT_SDK_Logger.i(TAG, "Mid export, not inserting VIDEO record because of: midExport= " + midExport + " midArchive= " + midArchive);
                    TNAT_SDK_Helper.startQoS();
                } else if (TNAT_INTERNAL_Globals.getDeviceTableCreationDate() > videoResult.getStartTimestamp()) {
                    TNAT_SDK_Logger.w(TAG, "Dropping video test due to old timestamp");
                } else if (!TUDBUtilityFunctions.checkIsFileSizeLimitReached(TNAT_INTERNAL_Globals.getContext(), "TNData")) {
                    boolean result = TNAT_DB_InsertDataHelper.insertVideoDataIntoDB(videoResult);
                    TNAT_SDK_Logger.i(TAG, "*** DB INSERT DONE: VIDEO: " + (result ? "SUCCESS" : "FAIL") + " ***");
                }
            }
        } catch (Exception ex) {
            TNAT_SDK_Logger.e(TAG, "Error during DB Insert.", ex);
        }
    }
}
