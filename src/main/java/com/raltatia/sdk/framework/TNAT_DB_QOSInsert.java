/*
 * Runnable that stores one QoS test result and announces it. run needs a global database handle.
 * While an export or archive is pending it skips the insert and restarts QoS instead. For
 * completed downloads on a mobile connection, it can attach throttling-detection historicals and
 * their settings. It inserts through the data helper and broadcasts the timing and throughput
 * outcome only when the insert succeeds. Exceptions are logged and not rethrown.
 */
package com.raltatia.sdk.framework;

import android.content.Intent;

import java.util.Locale;

class TNAT_DB_QOSInsert implements Runnable {

    private static final String TAG = "TNAT_DB_QOSInsert";
    /**
     * Captured at construction. run may add throttling fields to it before the insert.
     */
    private final TNAT_SDK_QOS_Result qosResult;

    public TNAT_DB_QOSInsert(TNAT_SDK_QOS_Result qosResult) {
        this.qosResult = qosResult;
    }

    /**
     * Broadcasts that new QoS data has been stored, with the test's start
     * and end time, whether throughput was executed and whether it passed.
     */
    public static void broadcastNewQoSDataIn(long qosStartTime,
                                             long qosEndTime,
                                             boolean throughputExecuted,
                                             boolean passed) {
        TNAT_SDK_Logger.i(TAG, "broadcast new QOS data ");
        Intent intent = new Intent();
        intent.setAction(T_StaticDefaultValues.getNAT_TP_ACTION());
        intent.putExtra(T_StaticDefaultValues.getQosStartTimeActionExtra(), qosStartTime);
        intent.putExtra(T_StaticDefaultValues.getQosEndTimeActionExtra(), qosEndTime);
        intent.putExtra(T_StaticDefaultValues.getQosThroughputActionExtraHasTp(), throughputExecuted);
        // The passed flag is stored under the key returned by isQosTestPassed.
        intent.putExtra(T_StaticDefaultValues.isQosTestPassed(), passed);
        TUBroadcastManager localBM = TUBroadcastManager.getInstance(TNAT_INTERNAL_Globals.getContext());
        localBM.sendBroadcast(intent);
    }

    @Override
    public void run() {
        try {
            if (TNAT_INTERNAL_Globals.getDbInstance() == null) {
                TNAT_SDK_Logger.i(TAG, "DB instance null. DB insert aborted.");
                return;
            }

            boolean midExport = TNAT_INTERNAL_Globals.isExportPending();
            boolean midArchive = TNAT_INTERNAL_Globals.isIsArchivePending();

            // A result triggered by ExportStart is still inserted during a pending export. A
            // pending archive blocks it all the same.
            if (qosResult.getTestTrigger() == TNAT_SDK_TEST_TRIGGER_ENUM.ExportStart.getValue()) {
                midExport = false;
            }

            if (midExport || midArchive) {
                TNAT_SDK_Logger.i(TAG, "Mid export, not inserting QOS record because of: " + "midExport= " + midExport + " midArchive= " + midArchive);
                // The result is dropped, not queued, and QoS is started again.
                TNAT_SDK_Helper.startQoS();
                return;
            }

            // Historicals are attached only when the configuration enables them and the download
            // throughput test status is COMPLETED.
            if (TNAT_INTERNAL_Globals.getConfiguration().enableHistoricals && (qosResult.getTpResult().getDownloadTPStatus() == TTQoSTestStatusEnum.COMPLETED.getValue())) {
                int connectionId = qosResult.getConnectionID();
                // Element 0 is the network type and element 1 the connection technology of the
                // last connection recorded for this id.
                int[] connectionTypeAndTech = TNAT_DBTABLE_Connection.getLastConnectionTypeAndTech(connectionId);
                int networkType = connectionTypeAndTech[0];
                TUConnectivityState connectivityState = TUConnectivityState.fromRepNumber(networkType);
                if (TUUtilityFunctions.isMobileConnectionType(connectivityState)) {
                    int connectionTechnology = connectionTypeAndTech[1];
                    // Only technologies whose rep number exceeds UNKNOWN's get historicals, so an
                    // unknown technology is skipped.
                    if (connectionTechnology > TUConnectionTechnology.UNKNOWN.getRepNumber()) {
                        qosResult.setThrottlingDetectionHistoricals(TTQOSThrottlingDetectionSummary.getTPHistoricalRecordsRounded(connectionTechnology, qosResult.getNrState()));
                        // Records the settings used, in a fixed order, using Locale.ENGLISH for
                        // the digits. For example, values 10, 5, 60, 100 and 1024 give
                        // "[10,5,60,100,1024]".
                        qosResult.setThrottlingDetectionConfig(String.format(Locale.ENGLISH, "[%d,%d,%d,%d,%d]", TNAT_INTERNAL_Globals.getConfiguration().samplingPeriod, TNAT_INTERNAL_Globals.getConfiguration().numberOfEntriesPerTechnology, TNAT_INTERNAL_Globals.getConfiguration().timestampRoundToSeconds, TNAT_INTERNAL_Globals.getConfiguration().downloadThroughputRoundToKbps, TNAT_INTERNAL_Globals.getConfiguration().transceivedBytesRoundToBytes));
                    }
                }
            }

            TNAT_SDK_Logger.i(TAG, "*** DB INSERT - QOS data for:" + qosResult.getTestTrigger() + "***");

            boolean isSuccess = TNAT_DB_InsertDataHelper.insertQoSDataIntoDB(qosResult);

            TNAT_SDK_Logger.i(TAG, "*** DB INSERT DONE: QOS: " + (isSuccess ? "SUCCESS" : "FAIL") + " ***");

            // broadcast new qos data is in to other modules
            if (isSuccess) {
                // The passed flag is the result's own isSuccess, which is separate from whether
                // the insert succeeded.
                broadcastNewQoSDataIn(qosResult.getQosStartTime(), qosResult.getQoSEndTime(), qosResult.getTpResult().wasThroughputExecuted(), qosResult.isSuccess());
            }
        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG, "Error during DB Insert.", e);
        }
    }
}
