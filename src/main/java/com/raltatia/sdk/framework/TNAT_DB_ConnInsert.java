/*
 * Runs one connection-record insert on its own and coordinates shared flags and cached values in
 * TNAT_INTERNAL_Globals. run first exits early when there is no database, when an export or
 * archive is pending, or at the file size limit. Otherwise it closes the previous connection,
 * inserts the new one, resolves the connection id and queues passive data for the connection that
 * ended. onPostInsert then refreshes the cached details and traffic baselines and posts the
 * follow-up QoS test to the SDK handler thread.
 */
package com.raltatia.sdk.framework;

import android.database.sqlite.SQLiteDatabase;
import android.net.TrafficStats;
import android.os.Bundle;

import java.util.Locale;

class TNAT_DB_ConnInsert implements Runnable {

    private static final String TAG = "TNAT_DB_ConnInsert";
    private final TUConnection_Result_Container connResult;

    public TNAT_DB_ConnInsert(TUConnection_Result_Container connResult) {
        this.connResult = connResult;
    }

    /**
     * Called only after run completes without an exception. Cached globals and byte baselines
     * change only on success, but the task below is posted either way, so the trigger logic runs
     * even after a failed insert.
     */
    private void onPostInsert(final TUConnection_Result_Container connResult,
                              boolean insertWasSuccess, final int connID) {
        if (insertWasSuccess) {
            /* Connection has been inserted. Set related global variables */
            TNAT_INTERNAL_Globals.setLastConnType(connResult.getCONN_TYPE().getRepNumber());
            TNAT_INTERNAL_Globals.setLastConnSSID(connResult.getSSID());
            TNAT_INTERNAL_Globals.setLastConnMCCMNC(String.format(Locale.ENGLISH, "%s|%s", connResult.getMCC(), connResult.getMNC()));
            TNAT_INTERNAL_Globals.setLastConnTech(connResult.getTECH());
            TNAT_INTERNAL_Globals.setLastNRBearer(connResult.getNRBearer());
            TNAT_INTERNAL_Globals.setLastNetworkClass(connResult.getCellType());
            TNAT_INTERNAL_Globals.setLastConnCID(connResult.getCID());
            TNAT_INTERNAL_Globals.setLastConnLAC(connResult.getLAC());
            TUConnectivityState lastConnectionTypeState = TNAT_INTERNAL_Globals.getLastConnType();

            /*
             * Transferred bytes baseline reset on a connection change
             */
            try {
                // Wi-Fi baselines use the device-wide counters and mobile baselines the
                // mobile-only counters. TrafficStats returns UNSUPPORTED (-1) when a counter is
                // unavailable, and that value is stored unchanged. Any other connection type, or
                // any exception, stores the default error code instead.
                if (TUUtilityFunctions.isWifiConnectionType(lastConnectionTypeState)) {
                    TNAT_INTERNAL_Globals.setInitialRXBytes(TrafficStats.getTotalRxBytes());
                    TNAT_INTERNAL_Globals.setInitialTXBytes(TrafficStats.getTotalTxBytes());
                } else if (TUUtilityFunctions.isMobileConnectionType(lastConnectionTypeState)) {
                    TNAT_INTERNAL_Globals.setInitialRXBytes(TrafficStats.getMobileRxBytes());
                    TNAT_INTERNAL_Globals.setInitialTXBytes(TrafficStats.getMobileTxBytes());
                } else {
                    TNAT_INTERNAL_Globals.setInitialRXBytes(T_StaticDefaultValues.getDefaultErrorCode());
                    TNAT_INTERNAL_Globals.setInitialTXBytes(T_StaticDefaultValues.getDefaultErrorCode());
                }
            } catch (Exception e) {
                TNAT_INTERNAL_Globals.setInitialRXBytes(T_StaticDefaultValues.getDefaultErrorCode());
                TNAT_INTERNAL_Globals.setInitialTXBytes(T_StaticDefaultValues.getDefaultErrorCode());
            }

            TNAT_SDK_Logger.i(TAG, "*** DB INSERT DONE: CONNECTION: SUCCESS ***");
        } else {
            TNAT_SDK_Logger.i(TAG, "*** DB INSERT DONE: CONNECTION: FAIL ***");
        }
        // Example: a start-time result during a service start gives OnServiceStart. A non-start
        // insert with connID 1 runs only the archive or export path and does nothing if neither
        // flag is set. Any other connID starts a ConnectionChange test.
        TNAT_SDK_HandlerThread.postTask(new Runnable() {
            @Override
            public void run() {
                /* The QoS test can now be started */
                if (connResult.isFromStart()) {
                    final TNAT_SDK_TEST_TRIGGER_ENUM ConnOrStart;
                    if (!TNAT_INTERNAL_Globals.isAppStart()) {
                        ConnOrStart = TNAT_SDK_TEST_TRIGGER_ENUM.OnServiceStart;
                    } else {
                        ConnOrStart = TNAT_SDK_TEST_TRIGGER_ENUM.OnStart;
                    }
                    TNAT_SDK_Helper.startQOSTest(ConnOrStart, connResult.getSCTS());
                } else if (connID == 1) {
                    if (connResult.isAfterArchive()) {
                        TNAT_SDK_Helper.insertPassiveTestQoSandAppDataOffQueue(System.currentTimeMillis(), true, TNAT_SDK_TEST_TRIGGER_ENUM.OnArchive, connID, null);
                        TNAT_SDK_Helper.activateTimers();
                    } else if (connResult.isAfterExport()) {
                        TNAT_SDK_Helper.startQOSTest(TNAT_SDK_TEST_TRIGGER_ENUM.OnExport, connResult.getSCTS());
                    }
                } else {
                    TNAT_SDK_Helper.startQOSTest(TNAT_SDK_TEST_TRIGGER_ENUM.ConnectionChange, connResult.getSCTS());
                }


            }
        });

    }

    @Override
    public void run() {

        /* Prepare to do database operations */
        try {
            SQLiteDatabase myDB = TNAT_INTERNAL_Globals.getDbInstance();

            if (myDB == null) {
                TNAT_SDK_Logger.i(TAG, "DB instance null. DB insert aborted.");
                return;
            }

            boolean midExport = TNAT_INTERNAL_Globals.isExportPending();
            boolean midArchive = TNAT_INTERNAL_Globals.isIsArchivePending();
            // During an export or archive no connection row is written, but the QoS SDK is still
            // restarted; this task does not retry the insert.
            if (midExport || midArchive) {
                String abortMessage = "Mid export, not inserting CONNECTION record because of: " + "midExport= " + midExport + " midArchive= " + midArchive;
                TNAT_INTERNAL_Globals.setConnectionEntryPending(false);
                TNAT_SDK_Logger.i(TAG, abortMessage);
                TNAT_SDK_Helper.startQoS();
                return;
            }

            // The size check runs before the insert-condition check. So at the limit even a change
            // that would fail those conditions closes the open connection, with this result's
            // start time in seconds as its end time.
            if (TUDBUtilityFunctions.checkIsFileSizeLimitReached(TNAT_INTERNAL_Globals.getContext(), "TNData")) {
                // database size limit reached: only close the open connection, insert nothing new
                TNAT_DB_UtilityFunctions.UpdateConnectionsECTS(connResult.getSCTSInSeconds());
                TNAT_INTERNAL_Globals.setConnectionEntryPending(false);
                TNAT_SDK_Helper.startQoS();
                return;
            }

            TNAT_SDK_Logger.i(TAG, "*** DB INSERT - CONN data ***");

            // A connection change must first pass the table's insert conditions; if it fails, QoS
            // is restarted and nothing is closed or inserted.
            if (!connResult.isFromStart()) {
                if (!TNAT_DBTABLE_Connection.checkIfConditionsForConnectionInsertMet(connResult)) {
                    TNAT_SDK_Helper.startQoS();
                    return;
                }
                /* Close the previous connection by setting its end timestamp */
                TNAT_DB_UtilityFunctions.UpdateConnectionsECTS(connResult.getSCTSInSeconds());
            } else {
                /* During an app/serviceOnStart insert operation, a connection that's already closed may be inserted */
                TNAT_SDK_Helper.checkIfConnectionWasClosed();
            }
            /* insert connection test result into database */
            Bundle insertReturn = TNAT_DB_InsertDataHelper.insertConnectionDataIntoDB(connResult);
            int connID = insertReturn.getInt("CONN_ID");
            // Example: if no insert ran and the connection table holds 5 rows, connID becomes 5.
            // An empty table gives 0, which is raised to 1 so the id stays positive.
            if (connID == -1) {
                // CONN_ID is -1 if a connection insert command was not executed, let's find out what the last connection ID was then
                connID = TUDBUtilityFunctions.getTotalCount(myDB, TNAT_DB_Tables.DATABASE_TABLE_CONNECTION);
                if (connID == 0) {
                    connID = 1;
                }
            }

            TNAT_INTERNAL_Globals.setLastKnownConnectionId(connID);

            // For a connection change with connID 5, passive QoS and app data are queued for
            // connection 4 with the ConnectionEnd trigger at this result's start time. connID 1
            // has no predecessor, so nothing is queued.
            if (!connResult.isFromStart() && connID != 1)
                TNAT_SDK_Helper.insertPassiveTestQoSandAppDataOffQueue(connResult.getSCTS(), true, TNAT_SDK_TEST_TRIGGER_ENUM.ConnectionEnd, connID - 1, null);

            /* Notify QOS SDK about connection change */
            TNAT_SDK_Helper.startQoS();
            TNAT_INTERNAL_Globals.setConnectionEntryPending(false);
            onPostInsert(connResult, insertReturn.getBoolean("Success", false), connID);
        } catch (Exception e) {
            // An exception is only logged; the finally block still clears the pending flag.
            TNAT_SDK_Logger.e(TAG, "Error during DB Insert.", e);
        } finally {
            TNAT_INTERNAL_Globals.setConnectionEntryPending(false);
        }

    }
}
