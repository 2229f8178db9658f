/*
 * Runnable that stores one Wi-Fi access point result bundle in the database. It checks for a
 * pending export or archive and for the TNData size limit. Unlike the video insert, it has no
 * database-handle or timestamp check, and any exception is caught and logged.
 */
package com.raltatia.sdk.framework;

import android.os.Bundle;

class TNAT_DB_WifiInsert implements Runnable {
    private static final String TAG = "TNAT_DB_WifiInsert";
    private Bundle wifiResultBundle;

    public TNAT_DB_WifiInsert(Bundle resultBundle) {
        this.wifiResultBundle = resultBundle;
    }

    @Override
    public void run() {
        try {
            TNAT_SDK_Logger.i("TNAT_DB_WifiInsert", "*** DB INSERT - WIFI APs ***");
            boolean midExport = TNAT_INTERNAL_Globals.isExportPending();
            boolean midArchive = TNAT_INTERNAL_Globals.isIsArchivePending();
            // A pending export or archive discards the bundle and calls startQoS in its place.
            if(midExport || midArchive) {
                TNAT_SDK_Logger.i("TNAT_DB_WifiInsert", "Mid export, not inserting WIFI APs record because of: midExport= " + midExport + " midArchive= " + midArchive);
                TNAT_SDK_Helper.startQoS();
                return;
            }

            // Once the TNData file has hit its size limit, nothing is written and nothing is
            // logged.
            if(TUDBUtilityFunctions.checkIsFileSizeLimitReached(TNAT_INTERNAL_Globals.getContext(), "TNData")) {
                return;
            }

            boolean inserted = TNAT_DB_InsertDataHelper.insertWifiData(this.wifiResultBundle);
            TNAT_SDK_Logger.i("TNAT_DB_WifiInsert", "*** DB INSERT DONE: WIFI: " + (inserted?"SUCCESS":"FAIL") + " ***");
        } catch (Exception e) {
            TNAT_SDK_Logger.e("TNAT_DB_WifiInsert", "Error during DB Insert.", e);
        }

    }
}
