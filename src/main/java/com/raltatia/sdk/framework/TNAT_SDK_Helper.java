package com.raltatia.sdk.framework;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.SignalStrength;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The SDK engine: initialization behind the licence check, start/stop of the collection, export, logging and recovery.
 */
class TNAT_SDK_Helper {

    private static final String TAG = "TNAT_SDK_Helper";

    private static volatile boolean foundationSet = false;
    // the broadcast manager the DK check receiver is registered with (a new manager comes with a restarted SDK thread)
    private static volatile TUBroadcastManager dkReceiverManager = null;
    private static volatile boolean uninitReceiverRegistered = false;
    private static volatile boolean wifiReceiverRegistered = false;
    private static volatile boolean initShouldBroadcast = true;

    /**
     * Throws unless the SDK has passed its initialization.
     */
    public static void checkInitialization() throws TUException {
        if (!TNAT_EXTERNAL_Globals.isInitialized()) {
            throw new TUException(TUException.InitializationException);
        }
    }

    /**
     * Initializes the SDK with a deployment key: the key is validated by the token check first
     * (TURegistration.isTokenValidNonBlocking); the outcome is sent as NatInitializationComplete.
     */
    public static void fullInitialize(String deploymentKey, Context context, boolean shouldBroadcast, boolean fromService) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            TNAT_INTERNAL_Globals.setContext(appContext);
            setupLogging();
            initShouldBroadcast = shouldBroadcast;

            if (TNAT_INTERNAL_Preference.getKillFlag(appContext)
                    && !TNAT_SDK_Logger.resetErrorCountTrackingIfExpired(System.currentTimeMillis())) {
                // the kill switch is on and its period has not expired
                initializationComplete(appContext, false);
                return;
            }
            if (deploymentKey == null || deploymentKey.isEmpty()) {
                initializationComplete(appContext, false);
                return;
            }
            registerDKValidationReceiver(appContext);
            TURegistration.isTokenValidNonBlocking(appContext, deploymentKey, shouldBroadcast, true, fromService);
        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG, "Error during initialization.", e);
            initializationComplete(appContext, false);
        }
    }

    private static final BroadcastReceiver dkValidationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Serializable obj = intent.getSerializableExtra(TUSDKCallbacks.getDKValidationSuccessExtra());
            if (!(obj instanceof TUInitialization_Object)) {
                return;
            }
            TUInitialization_Object result = (TUInitialization_Object) obj;
            Context appContext = result.getContext() != null ? result.getContext() : context;
            if (Boolean.TRUE.equals(result.wasSuccessFull())) {
                TNAT_SDK_Token_Check.resetRetryAttempts(appContext);
                unregisterDKValidationReceiver(appContext);
                onDeploymentKeyAccepted(appContext, result.getDeploymentKey(), result.isFromService());
            } else if (TNAT_SDK_Token_Check.getRetryAttempts(appContext) < TNAT_SDK_Token_Check.getCountList().length) {
                TNAT_SDK_Token_Check.retryRequestToValidateDepKey(result);
            } else {
                TNAT_SDK_Token_Check.resetRetryAttempts(appContext);
                unregisterDKValidationReceiver(appContext);
                initializationComplete(appContext, false);
            }
        }
    };

    private static void registerDKValidationReceiver(Context context) {
        TUBroadcastManager manager = TUBroadcastManager.getInstance(context);
        if (dkReceiverManager != manager) {
            manager.registerReceiver(dkValidationReceiver, new IntentFilter(TUSDKCallbacks.getDKValidationCompleteAction()));
            dkReceiverManager = manager;
        }
    }

    private static void unregisterDKValidationReceiver(Context context) {
        if (dkReceiverManager != null) {
            dkReceiverManager.unregisterReceiver(dkValidationReceiver);
            dkReceiverManager = null;
        }
    }

    /**
     * Runs once the token check has accepted the deployment key (behind the licence check).
     */
    static void onDeploymentKeyAccepted(Context context, String deploymentKey, boolean fromService) {
        try {
            TNAT_INTERNAL_Globals.setDeploymentToken(deploymentKey);
            setupInitialNATFoundation(context, true);
            TNAT_EXTERNAL_Globals.setisInitialized(true);
            if (TNAT_INTERNAL_Globals.getDSCUpdateManager() == null) {
                TNAT_INTERNAL_Globals.setDSCUpdateManager(new TUDSCUpdateManager(context));
            }
            TNAT_INTERNAL_Globals.getDSCUpdateManager().checkForUpdate();
            if (fromService && TUConfiguration.getDataCollectionEnabled(context)) {
                start(true);
            }
            initializationComplete(context, true);
        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG, "Error after deployment key check.", e);
            initializationComplete(context, false);
        }
    }

    private static void initializationComplete(Context context, boolean success) {
        if (!success) {
            TNAT_INTERNAL_Preference.setSDKRunStatus(context, "NOT_STARTED");
        }
        if (initShouldBroadcast) {
            Intent intent = new Intent(T_StaticDefaultValues.getNatInitializationComplete());
            intent.putExtra(T_StaticDefaultValues.getNatInitializationComplete_SuccessExtra(), success);
            TUBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * One-time foundation: context, logger, database, install time, resettable id and app state tracking.
     */
    public static void setupInitialNATFoundation(Context context, boolean registerAppState) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        TNAT_INTERNAL_Globals.setContext(appContext);
        setupLogging();
        if (foundationSet) {
            return;
        }
        try {
            TNAT_DB_UtilityFunctions.initializeDBs(false);
            if (TNAT_INTERNAL_Preference.getSDKInstallTimestamp(appContext) <= 0) {
                TNAT_INTERNAL_Preference.setSDKInstallTimestamp(appContext);
            }
            TNAT_INTERNAL_Globals.setResettableId(TNAT_INTERNAL_Preference.getResettableId(appContext));
            if (registerAppState && appContext instanceof Application) {
                TNAT_SDK_BackgroundCheck.registerSDKInApplication(appContext, TNAT_INTERNAL_Globals.getBackgroundCheck());
                TNAT_SDK_BackgroundCheck.setAppState(appContext);
            }
            foundationSet = true;
        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG, "Error setting up the SDK foundation.", e);
        }
    }

    /**
     * Sets up the SDK logger; a logger is always left in place.
     */
    public static void setupLogging() {
        if (TNAT_INTERNAL_Globals.isLoggerInitialized()) {
            return;
        }
        Context context = TNAT_INTERNAL_Globals.getContext();
        TULogger logger = null;
        if (context != null) {
            logger = TULog.init(new TULoggerConfig(context, TNAT_INTERNAL_Globals.getDeploymentToken(),
                    TNAT_INTERNAL_Globals.SDKREPORTINGNAME_LOGS, TNAT_SDK_SystemConfiguration.getSDKVersion(),
                    String.valueOf(TNAT_SDK_SystemConfiguration.getDatabaseVersion()), "0"));
        }
        if (logger == null) {
            logger = new TULoggerImpl(null);
        }
        TNAT_SDK_Logger.setLogger(logger);
        TNAT_INTERNAL_Globals.setIsLoggerInitialized(context != null);
    }

    /**
     * Starts the collection: receivers, listeners, network queue and the first connection record.
     */
    public static void start(boolean fromService) {
        Context context = TNAT_INTERNAL_Globals.getContext();
        try {
            checkInitialization();
            if (context == null || TNAT_EXTERNAL_Globals.isRunning()) {
                return;
            }
            if (TUDSCConfiguration.getATuUpdater(context).isUserConsentRequired()
                    && TNAT_SDK_AutomationConfiguration.wasCollectionConsentGiven() != TNAT_SDK_AutomationConfiguration.UserConsent.YES) {
                // collection needs the user's consent
                TNAT_INTERNAL_Preference.setSDKRunStatus(context, "NOT_STARTED");
                return;
            }
            TNAT_EXTERNAL_Globals.setRunning(true);
            TNAT_INTERNAL_Preference.setSDKRunStatus(context, "STARTED");
            TUConfiguration.setIdOfLastRunningSDK(context, TNAT_SDK_SystemConfiguration.getSdkId());
            registerUninitializeRequestReceiver(context);
            TUNetworkQueue_Controller.startQueueExecutions();
            insertDeviceRowIfMissing(context);
            resendKeptExport(context);
            activateExportTimer();
            activateTimers();
            startPassiveCollection(context, fromService);
            if (TUOreoUtilities.getJobFinisherListener() != null) {
                TUOreoUtilities.getJobFinisherListener().passiveTestStart();
            }
        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG, "Error starting the SDK.", e);
        }
    }

    // Passive collection, in the order of the connectivity wiring contract.
    // On the SDK thread, which has the Looper the phone state listener needs; the start row is written and primed
    // before the connectivity receiver can report the same connection.
    private static void startPassiveCollection(final Context context, final boolean fromService) {
        TNAT_SDK_HandlerThread.postTask(new Runnable() {
            @Override
            public void run() {
                if (!TNAT_EXTERNAL_Globals.isRunning()) {
                    return; // stopped before this ran
                }
                TUTelephonyManager.getInstance().startListeners();
                // consent is YES when the configuration requires it (see start); otherwise only a refusal stops the rows
                boolean consent = TNAT_SDK_AutomationConfiguration.wasCollectionConsentGiven() != TNAT_SDK_AutomationConfiguration.UserConsent.NO;
                insertStartConnection(context, consent);
                TUConnectivityReceiver.setUpConnectivityReceiver(context, consent);
                if (TNAT_SDK_AutomationConfiguration.isCollectingWifiScans() && !wifiReceiverRegistered) {
                    TNAT_INTERNAL_Globals.setWifireceiver();
                    context.registerReceiver(TNAT_INTERNAL_Globals.getWifireceiver(),
                            new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION), null, TNAT_SDK_HandlerThread.getMainSDKHandler());
                    wifiReceiverRegistered = true;
                }
                TNAT_LISTENER_Location.connectToLocationServices(fromService);
            }
        });
    }

    // The first Connection row, from start (it starts the OnStart/OnServiceStart test); the receiver is primed with it.
    private static void insertStartConnection(Context context, boolean consent) {
        TUConnection_Result_Container c = TUConnectivityReceiver.insertCurrentConnectionDataToObject(context,
                System.currentTimeMillis(), TUConnectionInformation.getConnectivityState(context));
        c.setFromStart(true);
        TUConnectivityReceiver.updateConnDataExternal(c.getSCTS(), c.getCID(), c.getLAC(), c.getTECH(), c.getPCI(), c.getPSC(),
                c.getCPID(), c.getBSIC(), c.getMobileChannel(), c.getBANDWIDTH(), c.getBSSID(), c.getMeteredness(), c.getCONN_TYPE());
        if (consent) {
            TNAT_INTERNAL_Globals.setConnectionEntryPending(true);
            TNAT_DB_InsertDataHelper.executeDBOperationOnSingleThread(new TNAT_DB_ConnInsert(c));
        }
    }

    private static void stopPassiveCollection(Context context) {
        try {
            TUConnectivityReceiver.removeConnectivityReceiver(context);
            TUTelephonyManager.getInstance().stopListeners();
            TNAT_LISTENER_Location.removeLocationServices();
            if (wifiReceiverRegistered) {
                wifiReceiverRegistered = false;
                context.unregisterReceiver(TNAT_INTERNAL_Globals.getWifireceiver());
            }
        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG, "Error stopping passive collection.", e);
        }
    }

    /**
     * Soft stop of the collection.
     *
     * @param closeRecords     close open records (shutdown)
     * @param fromError        stop caused by an error
     * @param changeStatus     record the stopped status
     * @param keepInitialized  stay initialized so that start can run again
     */
    public static void stop(boolean closeRecords, boolean fromError, boolean changeStatus, boolean keepInitialized) {
        Context context = TNAT_INTERNAL_Globals.getContext();
        try {
            if (context != null && TNAT_EXTERNAL_Globals.isRunning()) {
                stopPassiveCollection(context);
            }
            TNAT_INTERNAL_Globals.getNetworkTestTimer().cancel();
            TNAT_INTERNAL_Globals.setNetworkTestTimer(new Timer());
            TNAT_INTERNAL_Globals.getExportTimer().cancel();
            TNAT_INTERNAL_Globals.setExportTimer(null);
            TUNetworkQueue_Controller.stopQueueExecutions();
            if (closeRecords && context != null) {
                TNAT_DB_UtilityFunctions.UpdateConnectionsECTS(System.currentTimeMillis() / 1000);
            }
        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG, "Error stopping the SDK.", e);
        }
        TNAT_EXTERNAL_Globals.setRunning(false);
        if (changeStatus && context != null) {
            TNAT_INTERNAL_Preference.setSDKRunStatus(context, "STOP");
        }
        if (!keepInitialized && fromError) {
            TNAT_EXTERNAL_Globals.setisInitialized(false);
        }
    }

    /**
     * Stops the SDK completely: collection, initialization, app state tracking and the database.
     */
    public static void fullStop(boolean changeStatus, boolean fromService) throws TUException {
        Context context = TNAT_INTERNAL_Globals.getContext();
        if (context == null) {
            throw new TUException(TUException.InitializationException);
        }
        stop(true, false, true, false);
        TNAT_EXTERNAL_Globals.setisInitialized(false);
        unregisterUninitializeRequestReceiver(context);
        try {
            TNAT_SDK_BackgroundCheck.unRegisterSDKInApplication(context, TNAT_INTERNAL_Globals.getBackgroundCheck());
        } catch (Exception e) {
            // not registered
        }
        TNAT_INTERNAL_Globals.setBackgroundCheckToNull();
        TNAT_INTERNAL_Globals.setReadDB(null);
        TNAT_INTERNAL_Globals.setDbInstance(null);
        TNAT_DB_Helper.releaseDBInstance();
        foundationSet = false;

        Intent intent = new Intent(T_StaticDefaultValues.getStopAction());
        intent.putExtra(T_StaticDefaultValues.getStopActionReason(), changeStatus ? "stop" : "error");
        TUBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Queues an export of the database. Returns true if an export was queued.
     */
    public static boolean exportDB(final boolean isSilent, final boolean fromStart, boolean blocking) {
        final Context context = TNAT_INTERNAL_Globals.getContext();
        if (context == null || TNAT_INTERNAL_Globals.isExportPending() || TUNetworkQueue_Controller.isExportInQ()) {
            return false;
        }
        TNAT_INTERNAL_Globals.setExportPending(true);
        TNAT_INTERNAL_Preference.setPendingExportFlagPreference(context, true);
        TNAT_INTERNAL_Preference.setLastExportAttemptPreference(context, System.currentTimeMillis());
        boolean queued = TUNetworkQueue_Controller.addToEndOfQueue(new Runnable() {
            @Override
            public void run() {
                // the open connection ends and the Device row gets its upload time before the copy
                long now = System.currentTimeMillis();
                TNAT_DB_UtilityFunctions.UpdateConnectionsECTS(now / 1000L);
                TNAT_DB_UtilityFunctions.UpdateDeviceUploadTime(now);
                registerExportCompleteReceiver(context);
                TUExportDB.exportDatabase(context, "TNData", TNAT_INTERNAL_Globals.getDbInstance(),
                        TNAT_INTERNAL_Globals.getDeploymentToken(), fromStart);
            }
        }, TUNetworkQueue_Controller.ExportDBDataTag);
        if (!queued) {
            TNAT_INTERNAL_Globals.setExportPending(false);
        }
        return queued;
    }

    // The end of an export (ExportComplete, tusdk_6): inserts resume on a cleared database, which starts again with
    // a Device row and, while collecting, the current connection.
    private static final BroadcastReceiver exportCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TNAT_INTERNAL_Globals.setExportPending(false);
            TNAT_INTERNAL_Preference.setPendingExportFlagPreference(context, false);
            if (intent.getBooleanExtra(TUSDKCallbacks.getExportCompleteSuccess_Extra(), false)) {
                TNAT_INTERNAL_Preference.setLastExportTimePreference(context, System.currentTimeMillis() / 1000L);
            }
            insertDeviceRowIfMissing(context);
            if (TNAT_EXTERNAL_Globals.isRunning()) {
                TUConnection_Result_Container connection = TUConnectivityReceiver.insertCurrentConnectionDataToObject(context,
                        System.currentTimeMillis(), TUConnectionInformation.getConnectivityState(context));
                connection.setAfterExport(true);
                TNAT_DB_InsertDataHelper.executeDBOperationOnSingleThread(new TNAT_DB_ConnInsert(connection));
            }
            // the job ends now, or after the active test that the new connection row may start
            if (TUOreoUtilities.getJobFinisherListener() != null) {
                TUOreoUtilities.getJobFinisherListener().exportFinished(TNAT_EXTERNAL_Globals.isRunning());
            }
        }
    };

    private static void registerExportCompleteReceiver(Context context) {
        TUBroadcastManager broadcastManager = TUBroadcastManager.getInstance(context);
        broadcastManager.unregisterReceiver(exportCompleteReceiver);
        broadcastManager.registerReceiver(exportCompleteReceiver, new IntentFilter(TUSDKCallbacks.getExportComplete_Action()));
    }

    private static void insertDeviceRowIfMissing(final Context context) {
        TNAT_DB_InsertDataHelper.executeDBOperationOnSingleThread(new Runnable() {
            @Override
            public void run() {
                if (TNAT_DB_UtilityFunctions.isTableEmpty(TNAT_DB_Tables.DATABASE_TABLE_DEVICE)) {
                    TNAT_DB_InsertDataHelper.insertDeviceDataIntoDB(context);
                }
            }
        });
    }

    // A zip kept from a failed upload is sent again, unless older than the last successful export.
    private static void resendKeptExport(final Context context) {
        if (!new File(context.getFilesDir(), "TEMPZIP.zip").exists()) {
            return;
        }
        TUNetworkQueue_Controller.addToEndOfQueue(new Runnable() {
            @Override
            public void run() {
                TUExportDB.exportDatabaseBlocking(context, "TNData", TNAT_INTERNAL_Globals.getDeploymentToken(), true,
                        TNAT_INTERNAL_Preference.getLastExportTimePreference(context));
            }
        }, TUNetworkQueue_Controller.ExportDBDataTag);
    }

    // Periodic export, on the connection types the configuration allows.
    private static void activateExportTimer() {
        long period = TNAT_SDK_AutomationConfiguration.getPeriodicExportTimerFrequency() * 60000L;
        if (period <= 0 || !TNAT_SDK_AutomationConfiguration.isPeriodicExportEnabled()) {
            return;
        }
        TNAT_INTERNAL_Globals.getExportTimer().schedule(new TimerTask() {
            @Override
            public void run() {
                TUConnectivityState state = TNAT_INTERNAL_Globals.getLastConnType();
                if ((TUUtilityFunctions.isWifiConnectionType(state) && TNAT_SDK_AutomationConfiguration.isExportingOnWifi())
                        || (TUUtilityFunctions.isMobileConnectionType(state) && TNAT_SDK_AutomationConfiguration.isExportingOnCellular())) {
                    exportDB(true, false, false);
                }
            }
        }, period, period);
    }

    public static void clearLogs() {
        TULogger logger = TULog.getLogger(TNAT_INTERNAL_Globals.SDKREPORTINGNAME_LOGS);
        if (logger != null) {
            logger.clearLogs(true, true);
        }
    }

    /**
     * Starts the repair of the database once per failure.
     */
    public static void handleDBFailure(final TUDBError error) {
        if (TNAT_INTERNAL_Globals.isDbErrorPending()) {
            return;
        }
        TNAT_INTERNAL_Globals.setIsDbErrorPending(true);
        TNAT_INTERNAL_Globals.getDbThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TNAT_DB_ErrorHandler.repairDB(TNAT_INTERNAL_Globals.getContext(), error)) {
                        insertDeviceRowIfMissing(TNAT_INTERNAL_Globals.getContext());
                    }
                } finally {
                    TNAT_INTERNAL_Globals.setIsDbErrorPending(false);
                }
            }
        });
    }

    /**
     * Called by the database helper on a schema version change.
     */
    public static void checkSDKUpgrade(boolean versionChanged, SQLiteDatabase db) {
        if (versionChanged) {
            TNAT_DB_Helper.upgradeDBSchema();
        }
    }

    /**
     * Restarts the collection when the app comes back to the foreground, and records the foreground state.
     */
    public static void resumeOperations(Context context, String deploymentKey) {
        if (TNAT_EXTERNAL_Globals.isInitialized() && TUConfiguration.getDataCollectionEnabled(context)
                && deploymentKey != null && !deploymentKey.isEmpty()) {
            start(false);
        }
        TNAT_SDK_BackgroundCheck.onAppStateChange(false, false);
    }

    // Answers another app's request to uninitialize this SDK (TUSDKCallbacks tusdk_44 -> tusdk_45).
    private static final BroadcastReceiver uninitializeRequestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                fullStop(true, false);
                TUOreoUtilities.cancelSDKJob(context);
            } catch (Exception e) {
                TNAT_SDK_Logger.e(TAG, "Error during uninitialize.", e);
            }
            Intent reply = new Intent(TUSDKCallbacks.getUninitializeAlternateSDKResponseAction());
            if (intent.getExtras() != null) {
                reply.putExtras(intent.getExtras());
            }
            context.sendBroadcast(reply);
        }
    };

    private static void registerUninitializeRequestReceiver(Context context) {
        if (!uninitReceiverRegistered) {
            TUOreoUtilities.registerExportedReceiver(context, uninitializeRequestReceiver,
                    new IntentFilter(TUSDKCallbacks.getUninitializeAlternateSDKRequestAction()));
            uninitReceiverRegistered = true;
        }
    }

    private static void unregisterUninitializeRequestReceiver(Context context) {
        if (uninitReceiverRegistered) {
            uninitReceiverRegistered = false;
            try {
                context.unregisterReceiver(uninitializeRequestReceiver);
            } catch (Exception e) {
                // not registered
            }
        }
    }

    // A QoS trigger that came while a Connection row was pending; startQoS() runs it once the row is in.
    private static final Object qosLock = new Object();
    private static TNAT_SDK_TEST_TRIGGER_ENUM pendingQoSTrigger = null;
    private static long pendingQoSTimestamp = 0L;
    private static List<TTQoSDynamicTestContainer> testContainers = null;
    private static String testContainersJson = null;

    public static void startQoS() {
        TNAT_SDK_TEST_TRIGGER_ENUM trigger;
        synchronized (qosLock) {
            if (pendingQoSTrigger == null || TNAT_INTERNAL_Globals.isConnectionEntryPending()) {
                return;
            }
            trigger = pendingQoSTrigger;
            pendingQoSTrigger = null;
        }
        startQOSTest(trigger, pendingQoSTimestamp);
    }

    /**
     * An active test for a trigger: on/off and delta checks for the trigger and the network (the foreground deltas while the
     * app is in the foreground), the first test configuration whose filters pass, the network's and the configuration's
     * throughput deltas and the quota gates (else the server response quota), then the test on the
     * network queue, its QoS row and, if enabled, the traceroute that updates that row.
     */
    public static void startQOSTest(final TNAT_SDK_TEST_TRIGGER_ENUM trigger, long scts) {
        try {
            if (trigger == TNAT_SDK_TEST_TRIGGER_ENUM.ConnectionChange) {
                // a test still running on the previous connection is cancelled
                TTQoSFileIO.setConnectionChanged(true);
                startVideoTest(true);
            }
            synchronized (qosLock) {
                if (TNAT_INTERNAL_Globals.isConnectionEntryPending()) {
                    pendingQoSTrigger = trigger;
                    pendingQoSTimestamp = scts;
                    return;
                }
            }
            final Context context = TNAT_INTERNAL_Globals.getContext();
            final TUConnectivityState state = TNAT_INTERNAL_Globals.getLastConnType();
            final boolean onMobile = TUUtilityFunctions.isMobileConnectionType(state);
            boolean onWifi = TUUtilityFunctions.isWifiConnectionType(state)
                    || (state == TUConnectivityState.ETHERNET && TNAT_INTERNAL_Globals.getConfiguration().enableEthernetAsWiFi);
            if (context == null || (!onMobile && !onWifi)) {
                return;
            }
            final long nowSeconds = System.currentTimeMillis() / 1000L;
            final boolean foreground = !TNAT_SDK_BackgroundCheck.isBackground();
            boolean throughputWanted = trigger != TNAT_SDK_TEST_TRIGGER_ENUM.OnServerResponseTimer;
            if (trigger == TNAT_SDK_TEST_TRIGGER_ENUM.OnServerResponseTimer) {
                if (!TNAT_SDK_AutomationConfiguration.isPeriodicServerResponseTestEnabled()) {
                    return;
                }
            } else if (trigger == TNAT_SDK_TEST_TRIGGER_ENUM.OnThroughputTimer) {
                if (!TNAT_SDK_AutomationConfiguration.isPeriodicThroughputTestEnabled()) {
                    return;
                }
            } else if (trigger == TNAT_SDK_TEST_TRIGGER_ENUM.LocationChange) {
                if (!TNAT_SDK_AutomationConfiguration.isQoSTestOnLocationChange()) {
                    return;
                }
            } else if (!TNAT_SDK_AutomationConfiguration.isQoSTestOnConnectivityChangeEnabled()
                    || (trigger == TNAT_SDK_TEST_TRIGGER_ENUM.ConnectionChange && nowSeconds - TUConfiguration.getLongForPreferenceKey(context,
                    TNAT_SDK_NetworkFilter.LAST_CONNECTION_QOS_TIME) < (foreground ? TNAT_SDK_AutomationConfiguration.getForegroundConnectivityQoSTestDelta()
                    : TNAT_SDK_AutomationConfiguration.getConnectivityQoSTestDelta()))) {
                return;
            }
            if (!(onMobile ? TNAT_SDK_AutomationConfiguration.isServerResponseTestOverCellularEnabled()
                    : TNAT_SDK_AutomationConfiguration.isServerResponseTestOverWifiEnabled())) {
                return;
            }
            long sinceLastSR = TNAT_SDK_NetworkFilter.getTimeSinceLastSRTest(context, nowSeconds);
            if (trigger != TNAT_SDK_TEST_TRIGGER_ENUM.ConnectionChange && ranWithin(sinceLastSR, foreground
                    ? TNAT_SDK_AutomationConfiguration.getForegroundMinResponseTestDelta() : TNAT_SDK_AutomationConfiguration.getMinResponseTestDelta())) {
                return;
            }
            TTQoSDynamicTestContainer selected = null;
            for (TTQoSDynamicTestContainer candidate : getTestContainers()) {
                if (passesTestFilters(candidate, onMobile)) {
                    selected = candidate;
                    break;
                }
            }
            if (selected == null) {
                return;
            }
            final TTQoSDynamicTestContainer container = selected;
            container.setIcmpConfig(new TTQOSICMPConfig(TNAT_INTERNAL_Globals.getConfiguration()));

            final boolean doThroughput = throughputWanted
                    && (onMobile ? TNAT_SDK_AutomationConfiguration.isThroughputOverCellularEnabled()
                    : TNAT_SDK_AutomationConfiguration.isThroughputOverWifiEnabled())
                    && !ranWithin(TNAT_SDK_NetworkFilter.getTimeSinceLastTPTest(context, nowSeconds), onMobile
                    ? (foreground ? TNAT_SDK_AutomationConfiguration.getForegroundMinCellularThroughputTestDelta() : TNAT_SDK_AutomationConfiguration.getMinCellularThroughputTestDelta())
                    : (foreground ? TNAT_SDK_AutomationConfiguration.getForegroundMinWiFiThroughputTestDelta() : TNAT_SDK_AutomationConfiguration.getMinWifiThroughputTestDelta()))
                    && TNAT_SDK_QoSTest_QuotaDeltaFilter.passesDeltaFilter(context, nowSeconds, container)
                    && TNAT_SDK_QoSTest_QuotaDeltaFilter.passesQuotaFilter(context, container, false)
                    && TNAT_SDK_MonthlyQuota.adjustMonthlyQuotaForThroughputTest(context, container.getThroughputTestSize(),
                    container.getNumberOfServerResponseTestPackets(), container.getServerResponseTestPacketSize(), true);
            if (doThroughput) {
                TNAT_SDK_QoSTest_QuotaDeltaFilter.passesQuotaFilter(context, container, true);
                TNAT_SDK_QoSTEST_Preference.setLastTestTimeForTest(context, container.getUniqueId(), nowSeconds);
            } else if (!TNAT_SDK_MonthlyQuota.adjustMonthlyQuotaForSRTest(context,
                    container.getNumberOfServerResponseTestPackets(), container.getServerResponseTestPacketSize())) {
                return;
            }
            TUNetworkQueue_Controller.addToEndOfQueue(new Runnable() {
                @Override
                public void run() {
                    runActiveTest(context, state, trigger, container, doThroughput);
                }
            }, doThroughput ? TUNetworkQueue_Controller.ThroughputTestTag : TUNetworkQueue_Controller.ServerResponseTestTag);
        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG, "Error starting the QoS test for " + trigger, e);
        }
    }

    // Whether the last test of a kind ran less than delta seconds ago; a negative time since it means none ran yet.
    private static boolean ranWithin(long sinceLastTest, long delta) {
        return sinceLastTest >= 0 && sinceLastTest < delta;
    }

    // The dynamic test configurations (d_test_0) over the SDK's own QoS settings; rebuilt when either changed.
    private static synchronized List<TTQoSDynamicTestContainer> getTestContainers() {
        String json = TNAT_SDK_AutomationConfiguration.getDynamicTestConfigurationJSONString();
        if (testContainers == null || TNAT_SDK_ConfigurationContainer.updateQoSParams || !json.equals(testContainersJson)) {
            TNAT_SDK_ConfigurationContainer.updateQoSParams = false;
            TTQoSDynamicTestContainer defaults = TNAT_SDK_ConfigurationContainer.getTestContainerFromConfiguration(new JSONObject(), "default", null);
            if (defaults != null) {
                defaults = new TTQoSDynamicTestContainer(TNAT_SDK_AutomationConfiguration.getMCCMNCTestFilter(),
                        TNAT_SDK_AutomationConfiguration.getMCCCountryTestFilter(), TNAT_SDK_AutomationConfiguration.getSSIDTestFilter(),
                        TNAT_SDK_AutomationConfiguration.getLocationFilter(), TNAT_SDK_AutomationConfiguration.getNetworkTypeFilter(),
                        defaults.getThroughputTestSize(), defaults.getThroughputTestDownloadTimeout(), defaults.getThroughputTestUploadTimeout(),
                        defaults.getMinThroughputTestDelta(), defaults.getMonthlyQuota(), defaults.getUniqueId(), new JSONObject(),
                        defaults.getDownloadThroughputURL(), defaults.getUploadThroughputURL(), defaults.getUploadHttpMethod(),
                        defaults.getQosServerResponseTestUrl(), defaults.getServerResponseTestPacketSize(),
                        defaults.getNumberOfServerResponseTestPackets(), defaults.getServerResponseTestTimeout(),
                        defaults.getServerResponsePacketDelay(), defaults.getDlTpPostDelay(), defaults.getUlTpPostDelay(),
                        defaults.getSrPostDelay(), defaults.getUploadThroughputTestURLSuffixRange(),
                        defaults.getDownloadMonitorCollectionRate(), defaults.getUploadMonitorCollectionRate());
            }
            List<TTQoSDynamicTestContainer> list = new ArrayList<>(TNAT_SDK_AutomationConfiguration.getDynamicTestConfigurationList(defaults));
            if (list.isEmpty() && defaults != null) {
                list.add(defaults);
            }
            testContainers = list;
            testContainersJson = json;
        }
        return testContainers;
    }

    /**
     * The filters of a test configuration: network type (the mobile technology), MCC+MNC and MCC on mobile,
     * SSID on Wi-Fi, and the location boxes [lat, lng, lat, lng] that the last known location must fall in.
     * An empty filter passes.
     */
    static boolean passesTestFilters(TTQoSDynamicTestContainer container, boolean onMobile) {
        return passesTestFilters(container.getNetworkTypeFilter(), container.getMccmncTestFilter(), container.getMccCountryTestFilter(),
                container.getSsidTestFilter(), container.getLocationFilter(), onMobile);
    }

    // The same filters, as both the QoS test configurations and the video tests carry them.
    static boolean passesTestFilters(List<Integer> networkTypes, List<String> mccMncs, List<String> mccs, List<String> ssids,
                                     List<Double[]> boxes, boolean onMobile) {
        String[] mccMnc = String.valueOf(TNAT_INTERNAL_Globals.getLastConnMCCMNC()).split("\\|");
        String mcc = mccMnc[0];
        String mnc = mccMnc.length > 1 ? mccMnc[1] : "";
        if (onMobile ? !(matchesFilter(networkTypes, TNAT_INTERNAL_Globals.getLastConnTech().getRepNumber())
                && matchesFilter(mccMncs, mcc + mnc) && matchesFilter(mccs, mcc))
                : !matchesFilter(ssids, TNAT_INTERNAL_Globals.getLastConnSSID())) {
            return false;
        }
        if (boxes == null || boxes.isEmpty()) {
            return true;
        }
        double lat = TUGooglePlayLocationServices.getLastKnownLatitude();
        double lng = TUGooglePlayLocationServices.getLastKnownLongitude();
        for (Double[] box : boxes) {
            if (lat >= Math.min(box[0], box[2]) && lat <= Math.max(box[0], box[2])
                    && lng >= Math.min(box[1], box[3]) && lng <= Math.max(box[1], box[3])) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesFilter(List<?> filter, Object value) {
        return filter == null || filter.isEmpty() || filter.contains(value);
    }

    // On the network queue: the active test and its row (none when cancelled), then the traceroute for that row.
    private static void runActiveTest(Context context, TUConnectivityState state, TNAT_SDK_TEST_TRIGGER_ENUM trigger,
                                      final TTQoSDynamicTestContainer container, boolean doThroughput) {
        boolean onMobile = TUUtilityFunctions.isMobileConnectionType(state);
        if (TUOreoUtilities.getJobFinisherListener() != null) {
            TUOreoUtilities.getJobFinisherListener().activeTestStarted();
        }
        final TNAT_SDK_QOS_Result result = TTQoSTests.startActiveTest(context, state, System.currentTimeMillis(), container,
                TNAT_INTERNAL_Globals.getLastKnownConnectionId(), trigger.getValue(), doThroughput,
                readSignalStrength(context, onMobile), readNeighbouringCells(context, onMobile), isScreenOn(context));
        if (TUOreoUtilities.getJobFinisherListener() != null) {
            TUOreoUtilities.getJobFinisherListener().activeTestFinished();
        }
        if (result == null) {
            return;
        }
        final Future<Integer> qosId = TNAT_INTERNAL_Globals.getDbThreadExecutor().submit(() -> {
            new TNAT_DB_QOSInsert(result).run();
            return TNAT_INTERNAL_Globals.getLastQOSId();
        });
        if (!container.getIcmpConfig().isTracerouteEnabled() || !result.getSrResult().isSuccess()) {
            return;
        }
        TUNetworkQueue_Controller.addToEndOfQueue(new Runnable() {
            @Override
            public void run() {
                final Bundle traceroute = TTQoSTests.startTraceroute(container.getIcmpConfig(),
                        result.getSrResult().getSrHostName(), result.getSrResult().getSrHostIP());
                try {
                    final int rowId = qosId.get(30, TimeUnit.SECONDS);
                    TNAT_DB_InsertDataHelper.executeDBOperationOnSingleThread(new Runnable() {
                        @Override
                        public void run() {
                            TNAT_DBTABLE_QoS.updateRowWithTraceroute(traceroute.getString("TR"), traceroute.getInt("TR_STATUS"),
                                    traceroute.getInt("TR_TTL"), rowId);
                        }
                    });
                } catch (Exception e) {
                    TNAT_SDK_Logger.e(TAG, "No QoS row for the traceroute", e);
                }
            }
        }, TUNetworkQueue_Controller.TracerouteTestTag);
    }

    // The signal of the current connection: Wi-Fi RSSI and link speeds, or the LTE/NR values of the phone's signal strength.
    private static TUSignalStrength readSignalStrength(Context context, boolean onMobile) {
        TUSignalStrength signal = new TUSignalStrength();
        try {
            if (!onMobile) {
                android.net.wifi.WifiInfo info = TUWifiManager.getInstance(context).getConnectionInfo();
                if (info != null) {
                    signal.setRssi(info.getRssi());
                    signal.setTxLinkSpeed(info.getLinkSpeed());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        signal.setRxLinkSpeed(info.getRxLinkSpeedMbps());
                    }
                }
                return signal;
            }
            SignalStrength strength = TUTelephonyManager.getInstance().getSignalStrength(System.currentTimeMillis());
            if (strength == null) {
                return signal;
            }
            signal.setLevel(strength.getLevel());
            signal.setSignalRaw(strength.toString());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // the cell signal strengths and NR are read from API 29
                return signal;
            }
            for (CellSignalStrength cell : strength.getCellSignalStrengths()) {
                signal.setAsu(cell.getAsuLevel());
                if (cell instanceof CellSignalStrengthLte) {
                    CellSignalStrengthLte lte = (CellSignalStrengthLte) cell;
                    signal.setRsrp(lte.getRsrp());
                    signal.setRsrq(lte.getRsrq());
                    signal.setRssnr(lte.getRssnr());
                    signal.setCqi(lte.getCqi());
                    signal.setTa(lte.getTimingAdvance());
                    signal.setRssi(lte.getRssi());
                } else if (cell instanceof CellSignalStrengthNr) {
                    CellSignalStrengthNr nr = (CellSignalStrengthNr) cell;
                    signal.setSsRsrp(nr.getSsRsrp());
                    signal.setSsRsrq(nr.getSsRsrq());
                    signal.setSsSinr(nr.getSsSinr());
                    signal.setCsiRsrp(nr.getCsiRsrp());
                    signal.setCsiRsrq(nr.getCsiRsrq());
                    signal.setCsiSinr(nr.getCsiSinr());
                }
            }
        } catch (Exception e) {
            TNAT_SDK_Logger.w(TAG, "Signal strength not read: " + e.getMessage());
        }
        return signal;
    }

    private static List<CellInfo> readNeighbouringCells(Context context, boolean onMobile) {
        try {
            if (onMobile) {
                return TUConnectionInformation.getAllCellInfo(context, TUTelephonyManager.getInstance().getTelephonyManager());
            }
        } catch (Exception e) {
            TNAT_SDK_Logger.w(TAG, "Cells not read: " + e.getMessage());
        }
        return new ArrayList<>();
    }

    private static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }

    /**
     * The network test timer: periodic server response and throughput tests (seconds), passive records (minutes) and
     * video tests (seconds), each first after its period plus a random part of its randomization factor.
     */
    public static void activateTimers() {
        TTQOSThrottlingDetectionSummary.purgeOldHistoricals();
        Timer timer = new Timer("TUNetworkTestTimer", true);
        TNAT_INTERNAL_Globals.getNetworkTestTimer().cancel();
        TNAT_INTERNAL_Globals.setNetworkTestTimer(timer);
        if (TNAT_SDK_AutomationConfiguration.isPeriodicServerResponseTestEnabled()) {
            schedulePeriodic(timer, TNAT_SDK_AutomationConfiguration.getServerResponseTestFrequency() * 1000L,
                    TNAT_SDK_AutomationConfiguration.getPeriodicServerResponseTestRandomizationFactor(),
                    () -> startQOSTest(TNAT_SDK_TEST_TRIGGER_ENUM.OnServerResponseTimer, System.currentTimeMillis()));
        }
        if (TNAT_SDK_AutomationConfiguration.isPeriodicThroughputTestEnabled()) {
            schedulePeriodic(timer, TNAT_SDK_AutomationConfiguration.getPeriodicThroughputFrequency() * 1000L,
                    TNAT_SDK_AutomationConfiguration.getPeriodicThroughputTestRandomizationFactor(),
                    () -> startQOSTest(TNAT_SDK_TEST_TRIGGER_ENUM.OnThroughputTimer, System.currentTimeMillis()));
        }
        if (TNAT_SDK_AutomationConfiguration.isPeriodicPassiveTestEnabled()) {
            schedulePeriodic(timer, TNAT_SDK_AutomationConfiguration.getPeriodicPassiveTestFrequency() * 60000L,
                    TNAT_SDK_AutomationConfiguration.getPeriodicPassiveTestRandomizationFactor(),
                    () -> insertPassiveTestQoSandAppDataOffQueue(System.currentTimeMillis(), true,
                            TNAT_SDK_TEST_TRIGGER_ENUM.OnPassiveTimer, TNAT_INTERNAL_Globals.getLastKnownConnectionId(), null));
        }
        if (TNAT_SDK_AutomationConfiguration.isPeriodicVideoTestEnabled()) {
            schedulePeriodic(timer, TNAT_SDK_AutomationConfiguration.getPeriodicVideoTestFrequency() * 1000L, 0, () -> startVideoTest(false));
        }
    }

    private static void schedulePeriodic(Timer timer, long periodMs, int randomSeconds, final Runnable task) {
        if (periodMs <= 0) {
            return;
        }
        long delay = periodMs + (randomSeconds > 0 ? new Random().nextInt(randomSeconds) * 1000L : 0L);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        }, delay, periodMs);
    }

    /**
     * The video test, periodic or on a connection change: enabled for the trigger and the network, the configured
     * test whose turn it is and whose filters pass, past its delta (the foreground one while the app is in the
     * foreground), and within the video quota (the configured size is reserved); run on the network queue and
     * inserted with TNAT_DB_VideoInsert.
     */
    public static void startVideoTest(boolean onConnectionChange) {
        final Context context = TNAT_INTERNAL_Globals.getContext();
        if (context == null || TUNetworkQueue_Controller.isVideoTestCurrentlyRunning()
                || !(onConnectionChange ? TNAT_SDK_AutomationConfiguration.isVideoOnConnectionEnabled() : TNAT_SDK_AutomationConfiguration.isPeriodicVideoTestEnabled())) {
            return;
        }
        final boolean onMobile = TUConnectionInformation.isOnMobile(context);
        if (onMobile ? !TNAT_SDK_AutomationConfiguration.isVideoOnCellularEnabled()
                : !(TNAT_SDK_AutomationConfiguration.isVideoOnWiFiEnabled() && TUConnectionInformation.isOnWifi(context, TNAT_INTERNAL_Globals.getConfiguration().enableEthernetAsWiFi))) {
            return;
        }
        final String lastTestKey = onMobile ? "last_video_test_2" : "last_video_test_1";
        final long nowSeconds = System.currentTimeMillis() / 1000;
        final boolean foreground = !TNAT_SDK_BackgroundCheck.isBackground();
        final int delta = onConnectionChange ? (foreground ? TNAT_SDK_AutomationConfiguration.getForegroundConnectivityVideoTestDelta()
                : TNAT_SDK_AutomationConfiguration.getConnectivityVideoTestDelta())
                : onMobile ? (foreground ? TNAT_SDK_AutomationConfiguration.getForegroundMinVideoCellularTestDelta() : TNAT_SDK_AutomationConfiguration.getMinVideoCellularTestDelta())
                : foreground ? TNAT_SDK_AutomationConfiguration.getForegroundMinVideoWiFiTestDelta() : TNAT_SDK_AutomationConfiguration.getMinVideoWifiTestDelta();
        // the configured tests take turns, each for up to its consecutive maximum of runs (at least one); a test whose filters fail is passed over
        final List<TTQoSVideoConfig> videoTests = TNAT_SDK_AutomationConfiguration.getVideoTestList();
        long turn = TUConfiguration.getLongForPreferenceKey(context, "last_video_test_turn");
        long runs = TUConfiguration.getLongForPreferenceKey(context, "last_video_test_runs");
        TTQoSVideoConfig selected = null;
        for (int i = 0; i < videoTests.size() && selected == null; i++) {
            TTQoSVideoConfig candidate = videoTests.get((int) ((turn + i) % videoTests.size()));
            if (passesTestFilters(candidate.getVideoNetworkTypeFilter(), candidate.getVideoMCCMNCFilter(), candidate.getVideoMCCCountryFilter(),
                    candidate.getVideoSSIDFilter(), candidate.getVideoLocationFilter(), onMobile)) {
                selected = candidate;
                runs = i == 0 ? runs + 1 : 1;
                turn += i;
            }
        }
        final TTQoSVideoConfig videoConfig = selected;
        if (videoConfig == null || nowSeconds - TUConfiguration.getLongForPreferenceKey(context, lastTestKey) < delta
                || !TNAT_SDK_MonthlyQuota.adjustVideoMonthlyQuota(context, videoConfig.getVideoTestSize(), true)) {
            return;
        }
        final boolean nextTurn = runs >= videoConfig.getVideoTestConsecutiveMax();
        TUConfiguration.setLongForPreferenceKey(context, lastTestKey, nowSeconds);
        TUConfiguration.setLongForPreferenceKey(context, "last_video_test_turn", nextTurn ? turn + 1 : turn);
        TUConfiguration.setLongForPreferenceKey(context, "last_video_test_runs", nextTurn ? 0 : runs);
        TUNetworkQueue_Controller.addToEndOfQueue(() -> {
            TTQoSVideoResult result = TTQoSTests.startVideoTest(context, videoConfig, TUConfiguration.getCheckedDeploymentKey(context),
                    TUDSCConfiguration.getATuUpdater(context).getLatestVideoLinkRetrievalUrl(), false);
            if (result != null) {
                TNAT_DB_InsertDataHelper.executeDBOperationOnSingleThread(new TNAT_DB_VideoInsert(result));
            }
        }, TUNetworkQueue_Controller.VideoTestTag);
    }

    /** A passive QoS row with the VideoStart or VideoEnd trigger, stored before the video test reads the last QoS id. */
    static void insertVideoQoSRow(TNAT_SDK_TEST_TRIGGER_ENUM trigger) {
        insertPassiveTestQoSandAppDataOffQueue(System.currentTimeMillis(), true, trigger, TNAT_INTERNAL_Globals.getLastKnownConnectionId(), null);
        try {
            TNAT_INTERNAL_Globals.getDbThreadExecutor().submit(() -> { }).get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            TNAT_SDK_Logger.w(TAG, "No QoS row for " + trigger + ": " + e.getMessage());
        }
    }

    public static void insertPassiveTestQoSandAppDataOffQueue(long timestamp, boolean offQueue,
                                                              TNAT_SDK_TEST_TRIGGER_ENUM trigger, int connectionId, Object extra) {
        final Context context = TNAT_INTERNAL_Globals.getContext();
        if (context == null) {
            return;
        }
        try {
            long timestampSeconds = TUUtilityFunctions.getCurrentTimeSecondsRounded(timestamp);
            // the periodic passive test keeps its delta (the foreground one while the app is in the foreground)
            if (trigger == TNAT_SDK_TEST_TRIGGER_ENUM.OnPassiveTimer) {
                if (ranWithin(timestampSeconds - TNAT_INTERNAL_Preference.getLastPassiveTestCounter(context), TNAT_SDK_BackgroundCheck.isBackground()
                        ? TNAT_SDK_AutomationConfiguration.getMinPassiveTestDelta() : TNAT_SDK_AutomationConfiguration.getForegroundMinPassiveTestDelta())) {
                    return;
                }
                TNAT_INTERNAL_Preference.setLastPassiveTestTime(context, timestampSeconds);
            }
            // every sub-result is set, so that the row insert finds no null
            TNAT_SDK_QOS_Result result = new TNAT_SDK_QOS_Result(false);
            result.setQosStartTime(timestampSeconds);
            result.setQoSEndTime(timestampSeconds);
            result.setConnectionID(connectionId);
            result.setTestTrigger(trigger.getValue());
            result.setSrResult(new TTQoSServerResponseResult());
            result.setTpResult(new TTQoSThroughputResult());
            result.setPingResult(new TTQoSPingResult());
            TUConnectivityState state = TNAT_INTERNAL_Globals.getLastConnType();
            boolean onMobile = TUUtilityFunctions.isMobileConnectionType(state);
            result.setTuSignalStrength(readSignalStrength(context, onMobile));
            TTQoSFileIO.updateBundleWithDeviceStateInformation(result, context, state, readNeighbouringCells(context, onMobile), isScreenOn(context));
            TTQoSFileIO.updateBundleWithServiceStateInformation(result, context, TTQoSTestStatusEnum.NOT_PERFORMED.getValue());
            TTQoSFileIO.getByteCounters(result, state);
            TNAT_DB_InsertDataHelper.executeDBOperationOnSingleThread(new TNAT_DB_QOSInsert(result));
        } catch (Exception e) {
            TNAT_SDK_Logger.e(TAG, "Error inserting the passive record for " + trigger, e);
        }
    }

    public static void checkIfConnectionWasClosed() {
        TNAT_DB_UtilityFunctions.UpdateConnectionsECTS(System.currentTimeMillis() / 1000L);
    }

    // The last NR state and displayed network, seen from the service state [0] and from the display info [1].
    private static final TUEnums.NR_STATE[] lastSecondaryNrState = new TUEnums.NR_STATE[2];
    private static final TUEnums.DisplayedNetwork[] lastSecondaryDisplayedNetwork = new TUEnums.DisplayedNetwork[2];
    private static long lastSecondaryCellTrigger = 0L;

    /**
     * A passive record with trigger OnSecondaryCellChange when the NR state or the displayed network changed since the
     * same source last reported, if enabled and past the configured delta (seconds). The first state seen is the baseline.
     */
    public static synchronized void checkAndInsertSecondaryCellChangeTrigger(TUServiceStateData serviceStateData, boolean fromDisplayInfo, int connectionId) {
        int source = fromDisplayInfo ? 1 : 0;
        boolean changed = lastSecondaryNrState[source] != null && (serviceStateData.getNrState() != lastSecondaryNrState[source]
                || serviceStateData.getDisplayedNetworkType() != lastSecondaryDisplayedNetwork[source]);
        lastSecondaryNrState[source] = serviceStateData.getNrState();
        lastSecondaryDisplayedNetwork[source] = serviceStateData.getDisplayedNetworkType();
        long now = System.currentTimeMillis();
        if (changed && TNAT_SDK_AutomationConfiguration.enableCollectingSecondaryCellChangeTrigger()
                && now - lastSecondaryCellTrigger >= TNAT_SDK_AutomationConfiguration.getSecondaryCellTimeDelta() * 1000L) {
            lastSecondaryCellTrigger = now;
            insertPassiveTestQoSandAppDataOffQueue(now, true, TNAT_SDK_TEST_TRIGGER_ENUM.OnSecondaryCellChange, connectionId, null);
        }
    }

    private static TUConnection_Result_Container currentConnection = null;

    /** Whether the current connection is the last one written (type, and SSID or serving cell). */
    public static boolean isConnectionTheSame() {
        Context context = TNAT_INTERNAL_Globals.getContext();
        currentConnection = TUConnectivityReceiver.insertCurrentConnectionDataToObject(context, System.currentTimeMillis(),
                TUConnectionInformation.getConnectivityState(context));
        if (currentConnection.getCONN_TYPE() != TNAT_INTERNAL_Globals.getLastConnType()) {
            return false;
        }
        if (TUUtilityFunctions.isWifiConnectionType(currentConnection.getCONN_TYPE())) {
            return currentConnection.getSSID().equals(TNAT_INTERNAL_Globals.getLastConnSSID());
        }
        return currentConnection.getCID() == TNAT_INTERNAL_Globals.getLastConnCID()
                && currentConnection.getLAC() == TNAT_INTERNAL_Globals.getLastConnLAC()
                && currentConnection.getTECH() == TNAT_INTERNAL_Globals.getLastConnTech().getRepNumber();
    }

    /** The connection found by isConnectionTheSame goes the receiver's way: broadcast and Connection row. */
    public static void handleNotSameConnection() {
        if (currentConnection != null) {
            TUConnectivityReceiver.checkConnectivityState(TNAT_INTERNAL_Globals.getContext(), currentConnection);
            currentConnection = null;
        }
    }

    /** Location updates again, for the new app state. */
    public static void reconnectGooglePlayServiceClient() {
        if (TNAT_EXTERNAL_Globals.isRunning()) {
            TNAT_LISTENER_Location.connectToLocationServices(TNAT_SDK_BackgroundCheck.isBackground());
        }
    }

    /** Location permission, location updates on, and a fix known. */
    public static boolean isLocationAvailable() {
        Context context = TNAT_INTERNAL_Globals.getContext();
        return context != null && TUUtilityFunctions.checkLocationPermissionAvailability(context)
                && TUGooglePlayLocationServices.isConnected() && TUGooglePlayLocationServices.isLocationAvailable();
    }
}
