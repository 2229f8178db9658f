/*
 * Offers one static entry point to an SDK that runs network quality tests, stores their results
 * and exports them: it toggles automated tests, reads and writes their settings, hands out
 * database cursors and counts, and relays broadcasts. The configuration and data methods run
 * TNAT_SDK_Helper.checkInitialization first and then forward to the configuration holders
 * (automation, QoS, location, system) or to the database helpers. Initialization, stop and log
 * clearing are posted to TNAT_SDK_HandlerThread, so they return before the work is done. Their
 * TUException is printed rather than thrown. The action and extra name getters and the
 * connectivity and permission checks skip the initialization check, so they work before
 * initialization.
 */
package com.raltatia.sdk.framework;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import java.util.List;

/**
 * All members are static and the class declares no fields. Every setting lives in the holders it
 * forwards to, so two callers changing the same setting affect the same stored value.
 */
class TNAT_SDK {
    /**
     * Returns at once; the clearing runs later on the SDK handler thread, so logs may still exist
     * right after this call.
     */
    public static void clearLogs() {
        TNAT_SDK_HandlerThread.postTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The initialization check runs inside the task, so a failure is only printed
                    // on the handler thread and never reaches the caller.
                    TNAT_SDK_Helper.checkInitialization();
                    TNAT_SDK_Helper.clearLogs();
                } catch (TUException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The enable and set methods below follow one pattern. A failing initialization check ends the
     * call before anything is stored, and the caller gets the TUException.
     */
    public static void enableCollectingWifiScans(boolean value) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        //save the value
        TNAT_SDK_AutomationConfiguration.enableCollectingWifiScans(value);
    }

    public static void enableDynamicConfiguration(boolean value) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_AutomationConfiguration.setDynamicConfigurationEnabled(value);
    }

    public static void enableExportOverCellular(boolean value) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_AutomationConfiguration.exportOnCellular(value);
    }

    public static void enableExportOverWiFi(boolean value) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_AutomationConfiguration.exportOnWifi(value);
    }

    public static void enableICMPTest(boolean value) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_AutomationConfiguration.setICMPTestEnabled(value);
    }

    public static void enablePassiveMode(boolean value) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_AutomationConfiguration.setPassiveModeEnabled(value);
    }

    public static void enablePeriodicExporting(boolean value) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_AutomationConfiguration.enablePeriodicExport(value);
    }

    public static void enablePeriodicServerResponseTest(boolean value) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_AutomationConfiguration.enablePeriodicServerResponseTest(value);
    }

    public static void enablePeriodicThroughputTest(boolean value) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_AutomationConfiguration.enablePeriodicThroughputTest(value);
    }

    public static void enableQoSTestOnConnectivityChange(boolean value) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_AutomationConfiguration.enableQoSTestOnConnectivityChange(value);
    }

    public static void enableQoSTestOnLocationChange(boolean value) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_AutomationConfiguration.setQoSTestOnLocationChange(value);
    }

    public static void enableServerResponseTestOverCellular(boolean value) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_AutomationConfiguration.enableServerResponseTestOverCellular(value);
    }

    public static void enableServerResponseTestOverWifi(boolean value) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_AutomationConfiguration.enableServerResponseTestOverWifi(value);
    }

    public static void enableThroughputTestOverCellular(boolean value) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_AutomationConfiguration.enableThroughputTestOverCellular(value);
    }

    public static void enableThroughputTestOverWifi(boolean value) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_AutomationConfiguration.enableThroughputTestOverWifi(value);
    }

    /**
     * Passes isSilent through with the two other helper flags fixed to false, and returns the
     * helper's success flag unchanged.
     */
    public static boolean exportDB(boolean isSilent) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_Helper.exportDB(isSilent, false, false);
    }

    /**
     * The whole connection table comes back as one Cursor handed to the caller, who should close
     * it once read. The other getAllData getters below work the same way for their tables.
     */
    public static Cursor getConnectionDataAsCursor() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TUDBUtilityFunctions.getAllData(TNAT_INTERNAL_Globals.getDbInstance(), TNAT_DB_Tables.DATABASE_TABLE_CONNECTION);
    }

    /**
     * The count comes from getTotalCountBasedOnId for the table, so it is a query result rather
     * than a cached number.
     */
    public static int getConnectionDataCount() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TUDBUtilityFunctions.getTotalCountBasedOnId(TNAT_INTERNAL_Globals.getDbInstance(), TNAT_DB_Tables.DATABASE_TABLE_CONNECTION);
    }

    /**
     * The action and extra name getters need no initialization check because they only return
     * names from the callback class.
     */
    public static String getConnectivityChangedTime_Extra() {
        return TUSDKCallbacks.getConnectivityChangedTime_Extra();
    }

    public static String getConnectivityChangedType_Extra() {
        return TUSDKCallbacks.getConnectivityChangedType_Extra();
    }

    public static String getConnectivityChanged_Action() {
        return TUSDKCallbacks.getConnectivityChanged_Action();
    }

    /**
     * Reports the connection type last stored in the internal globals as its numeric
     * representation, not a fresh probe of the network.
     */
    public static int getCurrentConnectionType() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_INTERNAL_Globals.getLastConnType().getRepNumber();
    }

    /**
     * Has no initialization check; the key is read through the given context, so it works before
     * initialization.
     */
    public static String getDK(Context context) {
        return TUConfiguration.getCheckedDeploymentKey(context);
    }

    public static Cursor getDeviceDataAsCursor() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TUDBUtilityFunctions.getAllData(TNAT_INTERNAL_Globals.getDbInstance(), TNAT_DB_Tables.DATABASE_TABLE_DEVICE);
    }

    public static String getExportCompleteSuccess_Extra() {
        return TUSDKCallbacks.getExportCompleteSuccess_Extra();
    }

    public static String getExportComplete_Action() {
        return TUSDKCallbacks.getExportComplete_Action();
    }

    /**
     * Returns the device ID kept in preferences for the given context, with no initialization
     * check.
     */
    public static String getIdentifier(Context mContext) {
        return TUDeviceID.getDeviceIDPreference(mContext);
    }

    public static long getLocationActiveUpdateTime() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_LocationConfiguration.getLocationActiveUpdateTime();
    }

    /**
     * Returns the location type's priority integer. This is the same scale setLocationRequestType
     * accepts and resetNATSettingsToDefaultValues passes.
     */
    public static int getLocationRequestType() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_LocationConfiguration.getLocationType().getPriority();
    }

    public static long getLocationUpdateDistance() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_LocationConfiguration.getLocationUpdateDistance();
    }

    public static String getMaximumDBFileSizeLimitExceeded_Action() {
        return TUSDKCallbacks.getMaximumDBFileSizeLimitExceeded_Action();
    }

    /**
     * This value is the upper bound that setNumberOfServerResponseTestPackets enforces.
     */
    public static int getMaximumNumberOfPackets() {
        return T_StaticDefaultValues.getMaximumPacketsToSend();
    }

    public static long getMinimumLocationUpdateDistance() {
        return TNAT_SDK_LocationConfiguration.getMinimumLocationUpdateDistance();
    }

    public static long getMinimumLocationUpdateTime() {
        return TNAT_SDK_LocationConfiguration.getMinimumLocationUpdateTime();
    }

    /**
     * The minimum reported here is the default packet count, which is also the lower bound in
     * setNumberOfServerResponseTestPackets.
     */
    public static int getMinimumNumberOfPackets() {
        return T_StaticDefaultValues.getDefaultPacketsToSend();
    }

    public static String getNewDSCAction() {
        return T_StaticDefaultValues.getNewDscProcessedAction();
    }

    public static int getNumberOfServerResponseTestPackets() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_QOS_Configuration.getNumberOfServerResponseTestPackets();
    }

    /**
     * The frequency is in minutes. A stored 0 goes with periodic export switched off, because
     * setPeriodicExportFrequency disables it for 0.
     */
    public static int getPeriodicExportFrequency() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_AutomationConfiguration.getPeriodicExportTimerFrequency();
    }

    /**
     * Seconds, as set through setPeriodicThroughputTestFrequency.
     */
    public static int getPeriodicThroughputTestFrequency() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_AutomationConfiguration.getPeriodicThroughputFrequency();
    }

    public static Cursor getQoSDataAsCursor() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TUDBUtilityFunctions.getAllData(TNAT_INTERNAL_Globals.getDbInstance(), TNAT_DB_Tables.DATABASE_TABLE_QOS);
    }

    public static int getQoSDataCount() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TUDBUtilityFunctions.getTotalCountBasedOnId(TNAT_INTERNAL_Globals.getDbInstance(), TNAT_DB_Tables.DATABASE_TABLE_QOS);
    }

    public static String getQoSTestAction() {
        return T_StaticDefaultValues.getNAT_TP_ACTION();
    }

    /**
     * Like the other QoS getters here, this returns a key name to look up in broadcast intents,
     * not a test result.
     */
    public static String getQoSTestExtraPassed() {
        return T_StaticDefaultValues.isQosTestPassed();
    }

    public static String getQoSTestStartedExtraHasTp() {
        return T_StaticDefaultValues.getQoSTestStartedExtraHasTp();
    }

    public static String getQosTestExtraHasThroughput() {
        return T_StaticDefaultValues.getQosThroughputActionExtraHasTp();
    }

    public static String getQosTestStartedAction() {
        return T_StaticDefaultValues.getQosTestStartedAction();
    }

    public static Cursor getSecondaryCellInfoAsCursor() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TUDBUtilityFunctions.getAllData(TNAT_INTERNAL_Globals.getDbInstance(), TNAT_DB_Tables.DATABASE_TABLE_SECONDARY_CELL_INFO);
    }

    public static int getServerResponseTestFrequency() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_AutomationConfiguration.getServerResponseTestFrequency();
    }

    /**
     * Seconds, matching the unit setServerResponseTestTimeOut checks against.
     */
    public static int getServerResponseTestTimeOut() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_QOS_Configuration.getServerResponseTestTimeout();
    }

    public static String getStopAction() {
        return T_StaticDefaultValues.getStopAction();
    }

    public static String getStopActionReason() {
        return T_StaticDefaultValues.getStopActionReason();
    }

    public static int getThroughputTestDownloadTimeOut() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_QOS_Configuration.getThroughputTestDownloadTimeout();
    }

    /**
     * Gives the numeric value of the stored test size. setThroughputTestSize converts such an
     * integer back with getTestSizeFromInt.
     */
    public static int getThroughputTestSize() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_QOS_Configuration.getTestSize().getNumberValue();
    }

    public static int getThroughputTestUploadTimeOut() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_QOS_Configuration.getThroughputTestUploadTimeout();
    }

    public static Cursor getVideoABRDataAsCursor() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TUDBUtilityFunctions.getAllData(TNAT_INTERNAL_Globals.getDbInstance(), TNAT_DB_Tables.DATABASE_TABLE_VIDEO_ABR);
    }

    public static Cursor getVideoDataAsCursor() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TUDBUtilityFunctions.getAllData(TNAT_INTERNAL_Globals.getDbInstance(), TNAT_DB_Tables.DATABASE_TABLE_VIDEO);
    }

    /**
     * Returns parsed video configs, while setVideoTestServer takes a single string.
     */
    public static List<TTQoSVideoConfig> getVideoTestServer() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_AutomationConfiguration.getVideoTestList();
    }

    public static Cursor getWifiDataAsCursor() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TUDBUtilityFunctions.getAllData(TNAT_INTERNAL_Globals.getDbInstance(), TNAT_DB_Tables.DATABASE_TABLE_WIFI);
    }

    public static int getWifiDataCount() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TUDBUtilityFunctions.getTotalCountBasedOnId(TNAT_INTERNAL_Globals.getDbInstance(), TNAT_DB_Tables.DATABASE_TABLE_WIFI);
    }

    /**
     * Returns before initialization finishes, so guarded calls made right afterwards may still
     * fail the initialization check.
     */
    public static void initializeRunningInService(final String deploymentKey, final Application application) {
        TNAT_SDK_HandlerThread.postTask(new Runnable() {
            @Override
            public void run() {
                // The deployment key and application are captured as finals for the task; the
                // helper gets the flags true and false.
                TNAT_SDK_Helper.fullInitialize(deploymentKey, application, true, false);
            }
        });
    }

    /**
     * Queries connectivity through the context directly, without the initialization check.
     */
    public static boolean isCellularConnected(Context mContext) {
        return TUConnectionInformation.isOnMobile(mContext);
    }

    public static boolean isCollectingWifiScans() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_AutomationConfiguration.isCollectingWifiScans();
    }

    public static boolean isDynamicConfigurationEnabled() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_AutomationConfiguration.isDynamicConfigurationEnabled();
    }

    public static boolean isExportingOnCellular() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_AutomationConfiguration.isExportingOnCellular();
    }

    public static boolean isExportingOnWiFi() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_AutomationConfiguration.isExportingOnWifi();
    }

    public static boolean isICMPTestEnabled() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_AutomationConfiguration.isICMPEnabled();
    }

    /**
     * Reads the same flag that setVar writes.
     */
    public static boolean isInitialized() {
        return TNAT_EXTERNAL_Globals.isInitialized();
    }

    /**
     * Checks location permission through the context; works before initialization.
     */
    public static boolean isLocationAvailable(Context mContext) {
        return TUUtilityFunctions.checkLocationPermissionAvailability(mContext);
    }

    public static boolean isNATRelease() {
        return TNAT_SDK_SystemConfiguration.isNatRelease();
    }

    public static boolean isPassiveModeEnabled() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_AutomationConfiguration.isPassiveModeEnabled();
    }

    public static boolean isPeriodicServerResponseTestEnabled() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_AutomationConfiguration.isPeriodicServerResponseTestEnabled();
    }

    public static boolean isPeriodicThroughputTestEnabled() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_AutomationConfiguration.isPeriodicThroughputTestEnabled();
    }

    /**
     * Forwards the permission name unchanged to the advanced permission check.
     */
    public static boolean isPermissionAvailable(Context mContext, String mPermission) {
        return TUUtilityFunctions.advancedCheckforPermission(mContext, mPermission);
    }

    public static boolean isQoSTestOnConnectivityChangeEnabled() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_AutomationConfiguration.isQoSTestOnConnectivityChangeEnabled();
    }

    public static boolean isQoSTestOnLocationChange() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_AutomationConfiguration.isQoSTestOnLocationChange();
    }

    /**
     * Running state comes from the external globals, with no initialization check.
     */
    public static boolean isRunning() {
        return TNAT_EXTERNAL_Globals.isRunning();
    }

    public static boolean isServerResponseTestOverCellularEnabled() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_AutomationConfiguration.isServerResponseTestOverCellularEnabled();
    }

    public static boolean isServerResponseTestOverWifiEnabled() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_AutomationConfiguration.isServerResponseTestOverWifiEnabled();
    }

    public static boolean isThroughputTestOverCellularEnabled() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_AutomationConfiguration.isThroughputOverCellularEnabled();
    }

    public static boolean isThroughputTestOverWifiEnabled() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_AutomationConfiguration.isThroughputOverWifiEnabled();
    }

    public static boolean isVideoTestOnConnectivityChangeEnabled() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_AutomationConfiguration.isVideoOnConnectionEnabled();
    }

    public static boolean isVideoTestOverCellularEnabled() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_AutomationConfiguration.isVideoOnCellularEnabled();
    }

    public static boolean isVideoTestOverWifiEnabled() throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TNAT_SDK_AutomationConfiguration.isVideoOnWiFiEnabled();
    }

    public static boolean isWifiConnected(Context mContext) {
        return TUConnectionInformation.isOnWifi(mContext, false);
    }

    /**
     * Registers through the SDK broadcast manager rather than the context, so only broadcasts sent
     * through that manager, as sendBroadcast does, reach this receiver.
     */
    public static boolean registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // All three arguments are required; any null goes to the RuntimeException branch instead
        // of returning false.
        if ((context != null) && (receiver != null) && (filter != null)) {
            TUBroadcastManager broadcastite = (TUBroadcastManager.getInstance(context));
            if (broadcastite != null) {
                broadcastite.registerReceiver(receiver, filter);
                return true;
            }
            // False means the manager instance was missing, so nothing was registered.
            return false;
        } else {
            // The message flags each argument, e.g. only filter null gives "Context is null:=false
            // BroadcastReceiver is null:=false IntentFilter is null:=true".
            RuntimeException t = new RuntimeException("All arguments must be initialized: Context is null:=" + ((context == null) ? "true" : "false") + " BroadcastReceiver is null:=" + ((receiver == null) ? "true" : "false") + " IntentFilter is null:=" + ((filter == null) ? "true" : "false"));
            throw t;
        }
    }

    /**
     * Applies defaults one setter at a time, and each setter repeats its own initialization check
     * and validation. If one throws, the settings before it are already changed and those after it
     * are not. Server response packet count, timeouts and throughput test size are not touched
     * here.
     */
    public static void resetNATSettingsToDefaultValues() throws TUException {
        enablePassiveMode(T_StaticDefaultValues.enablePassiveMode);
        enablePeriodicServerResponseTest(true);
        // isInternal is false, so the 30 second floor applies; 60 passes it.
        setPeriodicServerResponseTestFrequency(60, false);
        enablePeriodicThroughputTest(true);
        // 300 seconds passes the 120 second floor checked when isInternal is false.
        setPeriodicThroughputTestFrequency(300, false);
        enableQoSTestOnConnectivityChange(true);
        setVideoOnConnectionEnabled(false);
        enableQoSTestOnLocationChange(T_StaticDefaultValues.enableQoSTestOnLocationChange);
        enableServerResponseTestOverCellular(false);
        enableThroughputTestOverCellular(false);
        enableServerResponseTestOverWifi(false);
        enableThroughputTestOverWifi(false);
        setVideoOnCellularEnabled(false);
        setVideoOnWiFiEnabled(false);
        enablePeriodicExporting(true);
        // 1440 minutes is 24 hours. Being nonzero, it also leaves periodic export enabled inside
        // setPeriodicExportFrequency.
        setPeriodicExportFrequency(1440);
        enableExportOverCellular(T_StaticDefaultValues.exportOnCellular);
        enableExportOverWiFi(T_StaticDefaultValues.exportOnWifi);
        setSoftFileSizeLimitation(T_StaticDefaultValues.softFileLimit);
        setHardFileSizeLimitation(T_StaticDefaultValues.hardFileLimit);
        enableICMPTest(true);
        // 30 meters must not fall below the minimum update distance, or the reset stops here with
        // TUException.
        setLocationUpdateDistance(30);
        // 20, 10 and 900 seconds are each compared against the minimum location update time; any
        // below it stops the reset at that step.
        setLocationUpdateTime(20);
        setLocationPassiveUpdateTime(10);
        setLocationBackgroundUpdateTime(900);
        setLocationRequestType(T_StaticDefaultValues.locationType.getPriority());
        enableCollectingWifiScans(false);
        setMinimumPassiveTimeDelta(T_StaticDefaultValues.minPassiveTestDeltaInSeconds);
        setMinimumResponseTimeDelta(T_StaticDefaultValues.minResponseTestDeltaInSeconds);
        // The same minimum is written for both cellular and WiFi throughput tests.
        setMinThroughputTestDelta(T_StaticDefaultValues.DEFAULT_MIN_THROUGHPUT_DELTA);
        setVideoOnCellularEnabled(false);
        setVideoOnWiFiEnabled(false);
        setVideoOnConnectionEnabled(false);
        // VIDEO_TESTS is turned into a string because the setter takes the server list as one
        // string.
        setVideoTestServer(T_StaticDefaultValues.VIDEO_TESTS.toString());
        enableDynamicConfiguration(true);
    }

    /**
     * No null checks here: the manager instance is used directly, unlike in registerReceiver.
     */
    public static void sendBroadcast(Context context, Intent intent) {
        TUBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void setHardFileSizeLimitation(long size) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_SystemConfiguration.setHardFileSizeLimitation(size);
    }

    /**
     * Only a lower bound is checked, against the same minimum as the active and passive update
     * times.
     */
    public static void setLocationBackgroundUpdateTime(int seconds) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        if (seconds < getMinimumLocationUpdateTime()) {
            throw new TUException("Specified value is below minimum or above maximum threshold. See the Documentation for help.");
        }
        TNAT_SDK_LocationConfiguration.setLocationUpdateTimeBackground(seconds);
    }

    public static void setLocationPassiveUpdateTime(int seconds) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        if (seconds < getMinimumLocationUpdateTime()) {
            throw new TUException("Specified value is below minimum or above maximum threshold. See the Documentation for help.");
        }
        TNAT_SDK_LocationConfiguration.setLocationPassiveUpdateTime(seconds);
    }

    /**
     * Takes a priority integer, the form getLocationRequestType returns.
     */
    public static void setLocationRequestType(int value) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_LocationConfiguration.setLocationType(value);
    }

    /**
     * The int meters is widened to long for the comparison with the minimum distance.
     */
    public static void setLocationUpdateDistance(int meters) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        if (meters < TNAT_SDK_LocationConfiguration.getMinimumLocationUpdateDistance()) {
            throw new TUException("Specified value is below minimum or above maximum threshold. See the Documentation for help.");
        }
        TNAT_SDK_LocationConfiguration.setLocationUpdateDistance(meters);
    }

    /**
     * Sets the active update time, the value getLocationActiveUpdateTime returns.
     */
    public static void setLocationUpdateTime(int seconds) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        if (seconds < TNAT_SDK_LocationConfiguration.getMinimumLocationUpdateTime()) {
            throw new TUException("Specified value is below minimum or above maximum threshold. See the Documentation for help.");
        }
        TNAT_SDK_LocationConfiguration.setLocationActiveUpdateTime(seconds);
    }

    /**
     * Private; only the reset uses it, and it writes one value to both the cellular and WiFi
     * throughput deltas.
     */
    private static void setMinThroughputTestDelta(int minimum) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_AutomationConfiguration.setMinCellularThroughputTestDelta(minimum);
        TNAT_SDK_AutomationConfiguration.setMinWifiThroughputTestDelta(minimum);
    }

    /**
     * Private, reached from the reset; the value passes through unchecked.
     */
    private static void setMinimumPassiveTimeDelta(long frequency) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_AutomationConfiguration.setMinPassiveTestDelta(frequency);
    }

    private static void setMinimumResponseTimeDelta(long frequency) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_AutomationConfiguration.setMinResponseTestDelta(frequency);
    }

    /**
     * The range check runs before the initialization check, so an out-of-range count throws even
     * before initialization. E.g. with a default of 5 and a maximum of 10, 4 and 11 both throw.
     */
    public static void setNumberOfServerResponseTestPackets(int packets) throws TUException {
        if (packets < T_StaticDefaultValues.getDefaultPacketsToSend() || packets > T_StaticDefaultValues.getMaximumPacketsToSend()) {
            throw new TUException("Specified value is below minimum or above maximum threshold. See the Documentation for help.");
        }
        TNAT_SDK_Helper.checkInitialization();
        // The QoS update flag is raised before the value is stored, so it stays raised even if
        // storing fails.
        TNAT_SDK_ConfigurationContainer.updateQoSParams = true;
        TNAT_SDK_QOS_Configuration.setNumberOfServerResponseTestPackets(packets);
    }

    /**
     * 0 turns periodic export off and any other value, negative ones included, turns it on.
     */
    public static void setPeriodicExportFrequency(int minutes) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        if (minutes == 0) {
            TNAT_SDK_AutomationConfiguration.enablePeriodicExport(false);
        } else {
            TNAT_SDK_AutomationConfiguration.enablePeriodicExport(true);
        }
        // The frequency is stored in both cases, so 0 is kept as the stored frequency.
        TNAT_SDK_AutomationConfiguration.setPeriodicExportTimerFrequency(minutes);
    }

    /**
     * isInternal true skips the 30 second floor, so internal callers can set any value, including
     * smaller ones.
     */
    public static void setPeriodicServerResponseTestFrequency(int seconds, boolean isInternal) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        if (!isInternal && seconds < 30) {
            throw new TUException("Specified value is below minimum or above maximum threshold. See the Documentation for help.");
        }
        TNAT_SDK_AutomationConfiguration.setServerResponseTestFrequency(seconds);
    }

    /**
     * Same pattern as the server response frequency, with a 120 second floor for non-internal
     * callers.
     */
    public static void setPeriodicThroughputTestFrequency(int seconds, boolean isInternal) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        if (!isInternal && seconds < 120) {
            throw new TUException("Specified value is below minimum or above maximum threshold. See the Documentation for help.");
        }
        TNAT_SDK_AutomationConfiguration.setPeriodicThroughputFrequency(seconds);
    }

    /**
     * The default timeout is divided by 1000 to compare it with seconds, using integer division: a
     * default of 2500 gives a floor of 2 seconds.
     */
    public static void setServerResponseTestTimeOut(int seconds) throws TUException {
        if (seconds < T_StaticDefaultValues.getDefaultServerResponseTimeOut() / 1000) {
            throw new TUException("Specified value is below minimum or above maximum threshold. See the Documentation for help.");
        }
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_ConfigurationContainer.updateQoSParams = true;
        TNAT_SDK_QOS_Configuration.setServerResponseTestTimeout(seconds);
    }

    public static void setSoftFileSizeLimitation(long size) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_SystemConfiguration.setSoftFileSizeLimitation(size);
    }

    /**
     * Same floor rule as the server response timeout, against the default download timeout.
     */
    public static void setThroughputTestDownloadTimeOut(int seconds) throws TUException {
        if (seconds < T_StaticDefaultValues.getDefaultDownloadTimeout() / 1000) {
            throw new TUException("Specified value is below minimum or above maximum threshold. See the Documentation for help.");
        }
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_ConfigurationContainer.updateQoSParams = true;
        TNAT_SDK_QOS_Configuration.setThroughputTestDownloadTimeout(seconds);
    }

    /**
     * The integer goes through getTestSizeFromInt, and the QoS update flag is raised first.
     */
    public static void setThroughputTestSize(int value) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_ConfigurationContainer.updateQoSParams = true;
        TNAT_SDK_QOS_Configuration.setTestSize(TTQoSTestSize.getTestSizeFromInt(value));
    }

    /**
     * Same floor rule, against the default upload timeout.
     */
    public static void setThroughputTestUploadTimeOut(int seconds) throws TUException {
        if (seconds < T_StaticDefaultValues.getDefaultUploadTimeout() / 1000) {
            throw new TUException("Specified value is below minimum or above maximum threshold. See the Documentation for help.");
        }
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_ConfigurationContainer.updateQoSParams = true;
        TNAT_SDK_QOS_Configuration.setThroughputTestUploadTimeout(seconds);
    }

    /**
     * Writes the initialization flag directly without running initialization. Guarded calls then
     * see whatever state the check reads.
     */
    public static void setVar(boolean val) {
        TNAT_EXTERNAL_Globals.setisInitialized(val);
    }

    /**
     * The three video setters store plain booleans after the initialization check.
     */
    public static void setVideoOnCellularEnabled(boolean enabled) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_AutomationConfiguration.setVideoOnCellularEnabled(enabled);
    }

    public static void setVideoOnConnectionEnabled(boolean enabled) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_AutomationConfiguration.setVideoOnConnectionEnabled(enabled);
    }

    public static void setVideoOnWiFiEnabled(boolean enabled) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_AutomationConfiguration.setVideoOnWiFiEnabled(enabled);
    }

    /**
     * Stores the server list as given; getVideoTestServer returns it in parsed form.
     */
    public static void setVideoTestServer(String servers) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        TNAT_SDK_AutomationConfiguration.setVideoTestList(servers);
    }

    /**
     * Returns before stopping finishes. The stop runs on the handler thread with the flags true
     * and false, and its TUException is only printed.
     */
    public static void stop() {
        TNAT_SDK_HandlerThread.postTask(new Runnable() {
            @Override
            public void run() {
                try {
                    TNAT_SDK_Helper.fullStop(true, false);
                } catch (TUException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Mirrors registerReceiver: a null argument throws a RuntimeException naming which one, and a
     * missing manager returns false.
     */
    public static boolean unRegisterReceiver(Context context, BroadcastReceiver receiver) {
        if ((context != null) && (receiver != null)) {
            TUBroadcastManager broadcastite = (TUBroadcastManager.getInstance(context));
            if (broadcastite != null) {
                broadcastite.unregisterReceiver(receiver);
                return true;
            }
            return false;
        } else {
            RuntimeException t = new RuntimeException("All arguments must be initialized: Context is null:=" + ((context == null) ? "true" : "false") + " BroadcastReceiver is null:=" + ((receiver == null) ? "true" : "false"));
            throw t;
        }
    }

    /**
     * This and the other range overloads pass startId and endId unchanged to
     * getCursorBasedOnIdRange, so the bounds rules are those of that helper.
     */
    public static Cursor getConnectionDataAsCursor(int startId, int endId) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TUDBUtilityFunctions.getCursorBasedOnIdRange(TNAT_INTERNAL_Globals.getDbInstance(), TNAT_DB_Tables.DATABASE_TABLE_CONNECTION, startId, endId);
    }

    public static Cursor getQoSDataAsCursor(int startId, int endId) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TUDBUtilityFunctions.getCursorBasedOnIdRange(TNAT_INTERNAL_Globals.getDbInstance(), TNAT_DB_Tables.DATABASE_TABLE_QOS, startId, endId);
    }

    public static Cursor getSecondaryCellInfoAsCursor(int startId, int endId) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TUDBUtilityFunctions.getCursorBasedOnIdRange(TNAT_INTERNAL_Globals.getDbInstance(), TNAT_DB_Tables.DATABASE_TABLE_SECONDARY_CELL_INFO, startId, endId);
    }

    public static Cursor getWifiDataAsCursor(int startId, int endId) throws TUException {
        TNAT_SDK_Helper.checkInitialization();
        return TUDBUtilityFunctions.getCursorBasedOnIdRange(TNAT_INTERNAL_Globals.getDbInstance(), TNAT_DB_Tables.DATABASE_TABLE_WIFI, startId, endId);
    }
}
