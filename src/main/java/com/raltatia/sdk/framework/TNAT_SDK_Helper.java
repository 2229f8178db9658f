package com.raltatia.sdk.framework;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The SDK engine: initialization behind the licence check, start/stop of the collection, export, logging and recovery.
 */
class TNAT_SDK_Helper {

    private static final String TAG = "TNAT_SDK_Helper";

    private static volatile boolean foundationSet = false;
    private static volatile boolean dkReceiverRegistered = false;
    private static volatile boolean uninitReceiverRegistered = false;
    private static volatile boolean wifiReceiverRegistered = false;
    private static volatile boolean exportReceiverRegistered = false;
    private static volatile boolean initFromService = false;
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
            initFromService = fromService;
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
        if (!dkReceiverRegistered) {
            TUBroadcastManager.getInstance(context).registerReceiver(dkValidationReceiver,
                    new IntentFilter(TUSDKCallbacks.getDKValidationCompleteAction()));
            dkReceiverRegistered = true;
        }
    }

    private static void unregisterDKValidationReceiver(Context context) {
        if (dkReceiverRegistered) {
            TUBroadcastManager.getInstance(context).unregisterReceiver(dkValidationReceiver);
            dkReceiverRegistered = false;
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
                try {
                    // the open connection ends and the Device row gets its upload time before the copy
                    long now = System.currentTimeMillis();
                    TNAT_DB_UtilityFunctions.UpdateConnectionsECTS(now / 1000L);
                    TNAT_DB_UtilityFunctions.UpdateDeviceUploadTime(now);
                    registerExportCompleteReceiver(context);
                    TUExportDB.exportDatabase(context, "TNData", TNAT_INTERNAL_Globals.getDbInstance(),
                            TNAT_INTERNAL_Globals.getDeploymentToken(), fromStart);
                } finally {
                    if (TUOreoUtilities.getJobFinisherListener() != null) {
                        TUOreoUtilities.getJobFinisherListener().exportFinished(!isSilent);
                    }
                }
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
        }
    };

    private static void registerExportCompleteReceiver(Context context) {
        if (!exportReceiverRegistered) {
            exportReceiverRegistered = true;
            TUBroadcastManager.getInstance(context).registerReceiver(exportCompleteReceiver,
                    new IntentFilter(TUSDKCallbacks.getExportComplete_Action()));
        }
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
        if (period <= 0) {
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
     * Restarts the collection when the app comes back to the foreground.
     */
    public static void resumeOperations(Context context, String deploymentKey) {
        if (TNAT_EXTERNAL_Globals.isInitialized() && TUConfiguration.getDataCollectionEnabled(context)
                && deploymentKey != null && !deploymentKey.isEmpty()) {
            start(false);
        }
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
            context.registerReceiver(uninitializeRequestReceiver,
                    new IntentFilter(TUSDKCallbacks.getUninitializeAlternateSDKRequestAction()), null,
                    TNAT_SDK_HandlerThread.getMainSDKHandler());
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

    public static void startQoS() {
        // TODO(sdk-qos): release the QoS/insert lock and run a pending QoS trigger
    }

    public static void startQOSTest(TNAT_SDK_TEST_TRIGGER_ENUM trigger, long scts) {
        // TODO(sdk-qos): active test selection, filters, quota, TTQoSTests.startActiveTest, TNAT_DB_QOSInsert
    }

    public static void activateTimers() {
        // TODO(sdk-qos): periodic SR/TP/passive/video tests and periodic export timers
    }

    /**
     * The video test, periodic or on a connection change: enabled for the trigger and the network, past its
     * delta, and within the video quota (the configured size is reserved); run on the network queue and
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
        final int delta = onConnectionChange ? TNAT_SDK_AutomationConfiguration.getConnectivityVideoTestDelta()
                : onMobile ? TNAT_SDK_AutomationConfiguration.getMinVideoCellularTestDelta() : TNAT_SDK_AutomationConfiguration.getMinVideoWifiTestDelta();
        // the configured tests take turns
        final List<TTQoSVideoConfig> videoTests = TNAT_SDK_AutomationConfiguration.getVideoTestList();
        final long turn = TUConfiguration.getLongForPreferenceKey(context, "last_video_test_turn");
        final TTQoSVideoConfig videoConfig = videoTests.isEmpty() ? null : videoTests.get((int) (turn % videoTests.size()));
        if (videoConfig == null || nowSeconds - TUConfiguration.getLongForPreferenceKey(context, lastTestKey) < delta
                || !TNAT_SDK_MonthlyQuota.adjustVideoMonthlyQuota(context, videoConfig.getVideoTestSize(), true)) {
            return;
        }
        TUConfiguration.setLongForPreferenceKey(context, lastTestKey, nowSeconds);
        TUConfiguration.setLongForPreferenceKey(context, "last_video_test_turn", turn + 1);
        TUNetworkQueue_Controller.addToEndOfQueue(() -> {
            TTQoSVideoResult result = TTQoSTests.startVideoTest(context, videoConfig, TUConfiguration.getCheckedDeploymentKey(context),
                    TUDSCConfiguration.getATuUpdater(context).getLatestVideoLinkRetrievalUrl(), false);
            if (result != null) {
                TNAT_DB_InsertDataHelper.executeDBOperationOnSingleThread(new TNAT_DB_VideoInsert(result));
            }
        }, TUNetworkQueue_Controller.VideoTestTag);
    }

    public static void insertPassiveTestQoSandAppDataOffQueue(long timestamp, boolean offQueue,
                                                              TNAT_SDK_TEST_TRIGGER_ENUM trigger, int connectionId, Object extra) {
        // TODO(sdk-qos): passive QoS record (new TNAT_SDK_QOS_Result(false)) inserted with TNAT_DB_QOSInsert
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
