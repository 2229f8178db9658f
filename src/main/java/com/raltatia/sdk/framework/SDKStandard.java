/*
 * Arbitrates which copy of an analytics SDK, possibly bundled in several apps on one device, may
 * start, and then drives that copy through key registration and full initialization. The public
 * entry points validate their arguments and post an InitWithAPIorDKRunnable to the SDK handler
 * thread. That runnable calls checkSDKPriority, which takes a shared initialization lock (the
 * initializing SDK id kept in TUConfiguration) and may ask another running copy to uninitialize
 * through a cross-app broadcast. Once cleared, commonAPIInitialize either reuses a cached
 * deployment key or registers the device, and dkeyReceived retries a failed registration up to
 * twice. initSDK starts full initialization, and initializationReceiver then starts data
 * collection. Paths that abandon initialization reset the lock to -1 so another copy can proceed,
 * and instance flags track which receivers and requests are in flight.
 */
package com.raltatia.sdk.framework;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implementation for the {@link AnalyticsSDK}
 */
class SDKStandard implements AnalyticsSDK {

    /**
     * Service class that is started on API levels below 26 and matched by the running-service
     * checks. initialize replaces it after validating the class, and initializeWithDeploymentKey
     * resets it to AnaSDKService.
     */
    private static Class sdkService = AnaSDKService.class;

    private static String apiKey = null;
    private static final String TAG = SDKStandard.class.getName();
    private static boolean isDataCollectionEnabled = false;
    /**
     * Milliseconds that unInitializeReceiver waits, after the other copy reports it has
     * uninitialized, before resuming this copy's initialization.
     */
    private static final int UNINITIALIZTION_DELAY = 1000;

    /**
     * Values returned by getRunningState; callers compare the result against these constants.
     */
    public static final String SDK_STATUS_UNKNOWN = "Unknown";
    public static final String SDK_STATUS_NOT_RUNNING = "Not Running";
    public static final String SDK_STATUS_RUNNING = "Running";
    public static final String SDK_STATUS_SCHEDULED = "Scheduled";
    public static final String SDK_STATUS_STOPPING = "Stopping";
    public static final String SDK_STATUS_STARTING = "Starting";

    /**
     * Starts as a default-built config; setConfig may replace it only before any initialization
     * receiver is registered. Its referrer selects the registration method.
     */
    private SDKConfig config = SDKConfig.builder().build();
    /**
     * Guards dkeyReceived against double registration and double unregistration; setConfig also
     * reads it to detect an initialization already under way.
     */
    private boolean dkIsRegistered = false;

    /**
     * 259200000 ms is 72 hours. checkSDKPriority uses this window after the top-priority SDK's
     * last recorded activity to refuse lower-priority copies.
     */
    private final static int DEFAULT_SDK_EXPIRY_TIME = 259200000;

    /**
     * Retry delays in milliseconds, indexed by the stored retry count. The array length (2) is
     * also the retry limit checked in dkeyReceived.
     */
    private final int[] retryCountList = {2000, 4000};

    private static final int SDK_SERVICE_INIT_TIMEOUT = 5000;

    /**
     * Volatile because it is written both on the caller's thread (stopDataCollection) and on the
     * SDK handler thread. While it is set, initialize and the registration branch of
     * commonAPIInitialize return early. It is cleared by initSDK, by exhausted retries, by a
     * failed time-stability check and by stopDataCollection.
     */
    private volatile boolean initAlreadyRequested = false;

    /**
     * Static so that the static initializationReceiver can create it. It marks the run status
     * STARTING and enables data collection before setting up the foundation, so state is recorded
     * before any service exists. Exceptions are printed and swallowed.
     */
    public static class StartDataCollection implements Runnable {

        public Context applicationContext;

        public StartDataCollection(Context applicationContext) {
            this.applicationContext = applicationContext;
        }


        @Override
        public void run() {
            try {
                TNAT_INTERNAL_Preference.setSDKRunStatus(applicationContext,"STARTING");
                TUConfiguration.setDataCollectionEnabled(applicationContext, true);
                TNAT_SDK_Helper.setupInitialNATFoundation(applicationContext, true);

                // Below API 26 the service is started directly. From Oreo on, the service class is
                // scheduled as a periodic job instead, matching the job check in
                // isSDKServiceRunning.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    startSDKService(applicationContext);
                } else {
                    TUOreoUtilities.schedulePeriodicJob(applicationContext, sdkService);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inner rather than static because it calls SDKStandard.this.initialize. startDataCollection
     * uses it when the SDK is not yet initialized. It reads the key that InitWithAPIorDKRunnable
     * stored earlier. Enabling data collection first matters: the later InitWithAPIorDKRunnable
     * copies that setting into the globals, and initializationReceiver checks those globals before
     * posting StartDataCollection.
     */
    public class InitializeAndStartDataCollection implements Runnable {

        public Context applicationContext;

        public InitializeAndStartDataCollection(Context applicationContext) {
            this.applicationContext = applicationContext;
        }


        @Override
        public void run() {
            String apiKey = TUConfiguration.getSDKApiKey(applicationContext);
            if (apiKey != null) {
                try {
                    TUConfiguration.setDataCollectionEnabled(applicationContext, true);
                    // Goes through the full validation in initialize; any TUException, such as a
                    // non-Application context, is only printed here.
                    SDKStandard.this.initialize(applicationContext, apiKey);
                } catch (TUException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Throwing and catching at once only prints a stack trace on this background
                    // thread; nothing reaches the caller of startDataCollection.
                    throw new TUException("Missing API key. Please initialize with a valid API key.");
                } catch (TUException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Ids are stored as strings. The list is saved and the sorted priority list rebuilt only when
     * the id is absent, so repeated calls change nothing. Example: stored ["3"] and id 5 give
     * ["3","5"], and then the list is resorted.
     */
    private void addCurrentIdToInitListIfNotAlready(Context appContext, int currentSdkId) {
        ArrayList<String> tempArray = TUConfiguration.getSDKInitAttemptList(appContext);
        if (!tempArray.contains(String.valueOf(currentSdkId))) {
            tempArray.add(String.valueOf(currentSdkId));
            TUConfiguration.setSDKInitAttemptList(appContext, tempArray);
            TUConfiguration.updateSortedPriorityList(appContext);
        }
    }

    /**
     * Sends a local broadcast on the main looper carrying whether the deployment key or
     * initialization succeeded. Validation failures send false; initializationReceiver sends the
     * final result. Nothing is sent when no broadcast manager is available.
     */
    private static void broadcastInitializeComplete(Context appContext, boolean isDkReceived) {
        Intent intent = new Intent("SdkDeploymentKeyBroadcast");
        intent.putExtra("SdkDeploymentKeyStatusExtra", isDkReceived);
        TUBroadcastManager tutBroadcastManager = TUBroadcastManager.getInstance(appContext, appContext.getMainLooper());
        if (tutBroadcastManager != null) {
            tutBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * Returns true when this copy may continue initializing now. Steps: take the lock if it is
     * free; refuse within 48 hours of a recorded key failure; join the attempt list; refuse when
     * another SDK is top priority and still inside its 72-hour window, and otherwise rebuild the
     * list around this copy; refuse when another copy holds the lock; take the lock and stamp the
     * time; then handle any running service. key, referrer and isDeploymentKey only feed the
     * uninitialize request, so initialization can resume afterwards.
     */
    private boolean checkSDKPriority(final Context appContext, final String key, final String referrer, final boolean isDeploymentKey) {
        TUConfiguration.checkIfPrioritySDKAvailable(appContext);

        int currentSdkId = TNAT_SDK_SystemConfiguration.getSdkId();

        if (TUConfiguration.getIdOfInitializingSDK(appContext) == -1) {
            // no sdk holds the initialization lock yet, so take it
            TUConfiguration.setInitializingSDKId(appContext, currentSdkId);
        }

        //check if running sdk has failed earlier (with sdk key failure) or not. if so then discard initialization
        String lastTimeFailedStr = TUConfiguration.getLastTimeThisSDKFailedInit(appContext);
        // An empty string means no failure is recorded. Example: after a failure at time T, calls
        // are refused until T + 172800000 ms (48 hours); the first call after that clears the
        // marker and continues.
        if (lastTimeFailedStr != null && !lastTimeFailedStr.equals("")) {
            long lastFailedLong = Long.parseLong(lastTimeFailedStr);
            long nextValidInitTime = lastFailedLong + 172800000L;
            if (System.currentTimeMillis() < nextValidInitTime) {
                System.out.println("API key failure, next available init: " + nextValidInitTime);
                // reset any lock on priority list when sdk last failed to initialize.
                if (TUConfiguration.getIdOfInitializingSDK(appContext) == currentSdkId) {
                    TUConfiguration.setInitializingSDKId(appContext, -1);
                }
                return false;
            } else {
                //reset last fail time once the failure timeout has passed
                TUConfiguration.setLastTimeThisSDKFailedInit(appContext, "");
            }
        }

        // Added before the priority test so isSDKTopPriority sees this id in the list.
        addCurrentIdToInitListIfNotAlready(appContext, currentSdkId);

        //if currentId is not the one at the top of the list
        if (!TUConfiguration.isSDKTopPriority(appContext, currentSdkId, TUConfiguration.getIdOfInitializingSDK(appContext))) {
            // current sdk id not top priority, so check for top sdk expiry
            long topSDKBehaviourTime = TUConfiguration.getLastTopSDKBehaviourTime(appContext);
            // discard current (non top priority) init if the top sdk time is unset or has not expired yet
            if (topSDKBehaviourTime == -1L || System.currentTimeMillis() < (topSDKBehaviourTime + DEFAULT_SDK_EXPIRY_TIME)) {
                if (TUConfiguration.getIdOfInitializingSDK(appContext) == currentSdkId) {
                    TUConfiguration.setInitializingSDKId(appContext, -1);
                }
                // Example: the top copy stamped its activity at T. This copy, calling at T plus
                // one day, is refused here. A call after T + 259200000 ms falls through, empties
                // the attempt list and re-adds itself as its only entry. An unset stamp (-1) also
                // refuses.
                return false;
            }
            //current sdk id not top priority and top sdk's expiry date has expired so reset priority list and reorder with current sdk
            TUConfiguration.setSDKInitAttemptList(appContext, new ArrayList<String>());
            // reorder priority sdk list with current sdk id.
            addCurrentIdToInitListIfNotAlready(appContext, currentSdkId);
        }

        // Continues only when this copy holds the lock or the lock is free; a lock held by another
        // copy means that copy's initialization is under way.
        if (currentSdkId != TUConfiguration.getIdOfInitializingSDK(appContext)) {
            // another sdk holds the initialization lock
            if (TUConfiguration.getIdOfInitializingSDK(appContext) != -1) {
                return false;
            }
        }

        // current sdk is next priority
        TUConfiguration.setLastTopSDKBehaviourTime(appContext, System.currentTimeMillis());
        // Stamping the time renews the 72-hour window in which lower-priority copies are refused.
        TUConfiguration.setInitializingSDKId(appContext, currentSdkId);

        // Without the package check and with isSDK false, a matching service in any app counts as
        // running, including one from another app's copy of the SDK.
        if (isSDKServiceRunning(appContext, false, false)) {

            // Same SDK id as the running service: stop it unless this app's own variant is the one
            // running.
            if (TUConfiguration.getIdOfLastRunningSDK(appContext) == currentSdkId) {
                // current sdk id is already running sdk id

                if (checkSDKSameVariant(appContext)) {
                    // same sdk variant is already running so don't initialize
                    TUConfiguration.setInitializingSDKId(appContext, -1);
                    return false;
                }

                // Above API 25 the result of turnOffRunningService decides whether initialization
                // continues. Below that, the uninitialize request is posted 50 ms later and true
                // is returned, so initialization proceeds without waiting for a reply.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    // oreo
                    // turn off current service
                    return TUUtilityFunctions.turnOffRunningService(appContext);
                } else {
                    // N and below
                    // turn off current service
                    sendUninitializeBroadcast(appContext, key, referrer, isDeploymentKey);
                    return true;
                }

            } else {
                // The false returned below defers rather than abandons. The response receiver is
                // registered before the delayed request goes out, and the lock stays with this
                // copy until unInitializeReceiver resumes initialization. With an empty sorted
                // list, the lock is released and initialization stops.
                if (!TUConfiguration.getSortedPriorityList(appContext).isEmpty()) {
                    // different sdk is the running sdk, so send broadcast to uninitialize the running
                    // sdk while waiting for it.
                    // this is skipped if the priority list is empty
                    registerSDKUnregisteredReceiver(appContext);
                    sendUninitializeBroadcast(appContext, key, referrer, isDeploymentKey);
                } else {
                    TUConfiguration.setInitializingSDKId(appContext, -1);
                }
            }

            // cancel current sdk init because of priority
            return false;
        }

        // No SDK is running so proceed. but before that clear the preferences if this sdk is being initialized after another one ran in past
        if (currentSdkId != TUConfiguration.getIdOfLastRunningSDK(appContext) && TUConfiguration.getIdOfLastRunningSDK(appContext) != -1) {
            // A last-running id of -1 means no copy has run before, so a first start keeps its
            // preferences.
            clearPreferencesForMultiSDK(appContext);
        }
        return true;
    }

    /**
     * With isSDK true, a match needs this app's package and the full name of the current
     * sdkService, so true means this app's own service is already running or scheduled. On Oreo
     * and later, the check goes to isPendingSDKJob with the package check on.
     */
    private boolean checkSDKSameVariant(Context appContext) {
        // check if same variant of sdk is running or not
        // if it is then no need to initialize again. this init will be discarded.
        return isSDKServiceRunning(appContext, true, true);

    }

    /**
     * Clears the three preference groups so that state left by a different SDK copy does not carry
     * into this one. It runs before starting after another id ran, and when this copy resumes
     * after another one uninitialized.
     */
    private static void clearPreferencesForMultiSDK(Context appContext) {
        TNAT_INTERNAL_Preference.clearNATDSCPreferences(appContext);
        TUConfiguration.clearConfigurationPreferences(appContext);
        TUCPPSharedPreferences.clearCPPDSCPreferences(appContext);
    }

    /**
     * Runs on the SDK handler thread. The fast path reuses the cached deployment key when the key
     * matches the last API key whose registration succeeded (saved in dkeyReceived). Otherwise it
     * registers the device, and the result arrives asynchronously through dkeyReceived.
     */
    private void commonAPIInitialize(String apiKey, String referrer, Context context) {
        if (!shouldStartSDK(context)) {
            return;
        }

        String cachedKey = TUConfiguration.getLastUsedAPIKey(context);
        String cachedDK = TUConfiguration.getLastRetrievedDK(context);
        // Example: key "A" registered before and a deployment key is cached, so initSDK runs at
        // once. Calling with "B" forces a new registration even though a deployment key is cached.
        if (cachedKey != null && cachedKey.equals(apiKey)
                && cachedDK != null && !cachedDK.equals("")) {
            // the key used at the moment is the same as the last key. deployment key has been fetched. initialize
            initSDK(context, cachedDK);

        } else {
            //different key or deployment key has not been fetched. RegisterDevices
            if (initAlreadyRequested) {
                // initialization is already in progress -> early exit.
                return;
            }
            // Set before registration starts so that further calls return early until dkeyReceived
            // handles the result.
            initAlreadyRequested = true;

            boolean countTamperEvidence = TUUtilityFunctions.checkSystemTimeStability();

            // A failed time-stability check unwinds all of this call's state: the flag is cleared,
            // the lock released, the status set to NOT_STARTED and a failed result broadcast.
            if (!countTamperEvidence) {
                initAlreadyRequested = false;
                TUConfiguration.setInitializingSDKId(context, -1);
                TNAT_INTERNAL_Preference.setSDKRunStatus(context,"NOT_STARTED");
                broadcastInitializeComplete(context, false);
                return;
            }

            // Registered before the request is sent so the result broadcast has a listener.
            registerDeploymentKeyReceiver(context);

            // A referrer from config selects registration with the API key and referrer; without
            // one, registration uses the registration-ID variant.
            if (referrer != null) {
                TURegistration.registerDevicesWithAPIKey(context, apiKey, referrer);
            } else {
                TURegistration.registerDevicesWithRegistrationID(context, apiKey);
            }
        }
    }

    /**
     * The count is stored as a string preference and seeded with "0" on first read. It serves both
     * as the index into retryCountList and as the stop test in dkeyReceived.
     */
    private int getRetryAttempts(Context context) {
        int attempts;
        String attemptsStr = TUConfiguration.getValueFromPreferenceKey(context, "GetDKFromKeyRetryAttempts");

        if (attemptsStr == null) {
            // not set yet, default to 0.
            TUConfiguration.setValueFromPreferenceKey(context, "GetDKFromKeyRetryAttempts", "0");
            attempts = 0;
        } else {
            attempts = Integer.parseInt(attemptsStr);
        }

        return attempts;
    }

    /**
     * Called inside the delayed retry task just before re-registering, so the stored count matches
     * the retries actually sent.
     */
    private void increaseRetryAttemptCount(Context appContext) {
        int count = 0;
        String countStr = TUConfiguration.getValueFromPreferenceKey(appContext, "GetDKFromKeyRetryAttempts");
        if (countStr != null) {
            count = Integer.parseInt(countStr);
        }
        count++;
        TUConfiguration.setValueFromPreferenceKey(appContext, "GetDKFromKeyRetryAttempts", String.valueOf(count));
    }

    /**
     * Start the SDK init after sending the broadcast
     */
    private void initDelayOreo(final Context appContext, final String key, final boolean isDeploymentKey) {

        // Clears the timeout flag, broadcasts to find other apps carrying the SDK, and after 3000
        // ms on the handler thread asks TUOreoUtilities.isShouldStartSDK whether to go on. The
        // flag is set back to true once that decision has run.
        TUOreoUtilities.setInitTimeoutPassed(false);
        TUOreoUtilities.sendBroadcastToFind3rdPartyAppWithSDK(appContext);

        TNAT_SDK_HandlerThread.postTaskDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TUOreoUtilities.isShouldStartSDK()) {
                        // key is treated as an API key or as a deployment key, according to
                        // isDeploymentKey. When commonAPIInitialize throws, the sister-app
                        // receiver is unregistered.
                        if (!isDeploymentKey) {
                            try {
                                commonAPIInitialize(key, config.getReferrer(), appContext);
                            } catch (Exception e) {
                                e.getMessage();
                                TUOreoUtilities.unregSisterAppSDKRunningReceiver(appContext);
                            }
                        } else {
                            initializeWithDK(appContext, key);
                        }
                    } else {
                        // When this copy should not start, the run status becomes NOT_STARTED and
                        // the sister-app receiver is dropped.
                        TNAT_INTERNAL_Preference.setSDKRunStatus(appContext,"NOT_STARTED");
                        TUOreoUtilities.unregSisterAppSDKRunningReceiver(appContext);
                    }
                    TUOreoUtilities.setInitTimeoutPassed(true);

                } catch (Exception ex) {
                    TNAT_INTERNAL_Preference.setSDKRunStatus(appContext,"NOT_STARTED");
                }
            }
        }, 3000);

    }

    /**
     * Reached from the cached-key path, the deployment-key path and a successful registration. The
     * flag is cleared first, so it is clear even when the time check below returns early.
     */
    private void initSDK(Context context, String cachedDeploymentKey) {
        // reset initAlreadyRequested so that a later init request can proceed
        initAlreadyRequested = false;
        boolean countTamperEvidence = TUUtilityFunctions.checkSystemTimeStability();

        if (!countTamperEvidence) {
            TNAT_INTERNAL_Preference.setSDKRunStatus(context,"NOT_STARTED");
            broadcastInitializeComplete(context, false);
            return;
        }

        // Only a non-empty key is stored. Example: initSDK(ctx, "") keeps the previously stored
        // deployment key, and fullInitialize uses that one.
        if (cachedDeploymentKey != null && !cachedDeploymentKey.equals("")){
            TUConfiguration.setLastRetrievedDK(context, cachedDeploymentKey);
        }

        // Registered before fullInitialize so the completion broadcast is received.
        registerInitializationReceiver(context);
        TNAT_SDK_Helper.fullInitialize(TUConfiguration.getLastRetrievedDK(context), context, true, false);
    }

    /**
     * Same start guard as commonAPIInitialize, but it skips registration and uses the supplied
     * deployment key directly.
     */
    private void initializeWithDK(Context context, String deploymentKey) {
        if (!shouldStartSDK(context)) {
            return;
        }
        initSDK(context, deploymentKey);
    }

    /**
     * Scans the running services. A missing ActivityManager, an exception or a null list returns
     * true, so callers act as if a service were running. Matching uses substring containment on
     * the class and package names.
     */
    private static boolean isMyServiceRunning(Class<?> serviceClass, Context appContext, boolean checkPackageName, boolean isSDK) {
        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }

        List<ActivityManager.RunningServiceInfo> runningServices;
        try {
            runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        } catch (Exception e) {
            return true;
        }

        if (runningServices == null) {
            return true;
        }

        // An empty list means no service is running on API levels above 25, but returns true below
        // that.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {  // oreo
            if (runningServices.isEmpty()) {
                return false;
            }
        } else { // all below oreo apis
            if (runningServices.isEmpty()) {
                return true;
            }
        }

        for (ActivityManager.RunningServiceInfo service : runningServices) {
            // SDK matching needs both this service's full class name and this app's package; the
            // other mode accepts the simple name or the alternate service name, with an optional
            // package check.
            if (isSDK) {
                // need to check for full name for sdk
                if (service.service.getClassName().contains(serviceClass.getName()) && (service.service.getPackageName().contains(appContext.getPackageName()))) {
                    return true;
                }
            } else {
                // match by simple name or the alternate service name
                if (service.service.getClassName().contains(serviceClass.getSimpleName()) ||
                        service.service.getClassName().contains(T_StaticDefaultValues.ALT_SERVICE_NAME)) {

                    if (!checkPackageName || service.service.getPackageName().contains(appContext.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * On Oreo and later the check goes to the pending-job lookup; only checkPackageName is passed
     * there, not isSDK.
     */
    private static boolean isSDKServiceRunning(Context appContext, boolean checkPackageName, boolean isSDK) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return isMyServiceRunning(sdkService, appContext, checkPackageName, isSDK);
        } else {
            // for Oreo
            return TUOreoUtilities.isPendingSDKJob(appContext, checkPackageName);
        }
    }

    /**
     * The flag prevents a second registration of dkeyReceived with the local broadcast manager.
     */
    private void registerDeploymentKeyReceiver(Context context) {
        if (!dkIsRegistered) {
            IntentFilter intentFilter = new IntentFilter(TUSDKCallbacks.getDeploymentKeyReceivedAction());
            TUBroadcastManager.getInstance(context).registerReceiver(dkeyReceived, intentFilter);
            dkIsRegistered = true;
        }
    }

    /**
     * The flag lives in TNAT_EXTERNAL_Globals and is shared with the static initializationReceiver
     * and with setConfig, which reads it.
     */
    public static void registerInitializationReceiver(Context context) {
        if (!TNAT_EXTERNAL_Globals.initializationReceiverIsRegistered) {
            IntentFilter intentFilter = new IntentFilter(
                    T_StaticDefaultValues.getNatInitializationComplete());

            TUBroadcastManager bManager = TUBroadcastManager.getInstance(context);

            bManager.registerReceiver(initializationReceiver, intentFilter);
            TNAT_EXTERNAL_Globals.initializationReceiverIsRegistered = true;
        }
    }

    /**
     * The flag is set only after registration succeeds, so unRegisterSDKUnregisteredReceiver calls
     * unregisterReceiver only for a receiver that was registered.
     */
    private void registerSDKUnregisteredReceiver(Context appContext) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(TUSDKCallbacks.getUninitializeAlternateSDKResponseAction());

            // NOTE: registered on the context instead of TUBroadcastManager so that
            // broadcasts from other apps are received
            TUOreoUtilities.registerExportedReceiver(appContext, unInitializeReceiver, filter);
            unInitializeIsRegistered = true;
        } catch (Exception ex) {
            System.out.println("Unexpected exception during BroadcastReceiver registration.");
        }
    }

    /**
     * Reads the count before posting and uses it as the delay index; the count is incremented when
     * the task runs. dkeyReceived calls this only while the count is below retryCountList.length,
     * so the index is 0 (2000 ms) or 1 (4000 ms).
     */
    private void registrationRetry(final TUInitialization_Object tutInitObject) {
        // retry registration after a delay that grows with the attempt count
        int numberOfAttempts = getRetryAttempts(tutInitObject.getContext());
        TNAT_SDK_HandlerThread.postTaskDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    increaseRetryAttemptCount(tutInitObject.getContext());
                    if (tutInitObject.getReferrer() != null) {
                        TURegistration.registerDevicesWithAPIKey(
                                tutInitObject.getContext(),
                                tutInitObject.getAPIKey(),
                                tutInitObject.getReferrer());
                    } else {
                        TURegistration.registerDevicesWithRegistrationID(
                                tutInitObject.getContext(),
                                tutInitObject.getAPIKey());
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }, retryCountList[numberOfAttempts]); // retry after 2 or 4 seconds
    }

    /**
     * Handles the registration result. On success it resets the count, saves the API key (enabling
     * the cached fast path) and calls initSDK. On failure it retries until the count reaches the
     * limit, then unwinds. An unexpected payload unregisters both receivers and releases the lock.
     */
    private final BroadcastReceiver dkeyReceived = new BroadcastReceiver() {

        // Copies the fields into a new object so the retry carries the same key, referrer and
        // flags.
        private void retryRegistrationRequest(TUInitialization_Object tutInitObject) {
            try {
                TUInitialization_Object tutInitRetryObject = new TUInitialization_Object(
                        tutInitObject.getContext(), tutInitObject.getDeploymentKey(),
                        tutInitObject.getAPIKey(), tutInitObject.shouldBroadcast(),
                        tutInitObject.getReferrer(),
                        tutInitObject.isFromInit(), tutInitObject.isFromService());
                registrationRetry(tutInitRetryObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Serializable obj = intent.getExtras().getSerializable(TUSDKCallbacks.getDeploymentKeyReceivedSuccessExtra());

            try {
                if (obj instanceof TUInitialization_Object) {
                    TUInitialization_Object tutInitObject = (TUInitialization_Object) obj;

                    if (tutInitObject.wasSuccessFull()) {
                        //Successful result
                        resetRetryAttempts(tutInitObject.getContext());
                        TUConfiguration.setLastUsedAPIKey(context,tutInitObject.getAPIKey());
                        initSDK(context, tutInitObject.getDeploymentKey());
                    } else {
                        // Trace: count 0 fails, a retry after 2000 ms sets it to 1; that fails, a
                        // retry after 4000 ms sets it to 2; the next failure finds 2 not below 2
                        // and stops.
                        int numberOfRetries = retryCountList.length; // current 2 retries
                        if (!(getRetryAttempts(tutInitObject.getContext()) < numberOfRetries)) {
                            // stop retries
                            resetRetryAttempts(tutInitObject.getContext());
                            // Final failure: the count, the in-progress flag, the run status and
                            // the lock are all reset, and a failed result is broadcast.
                            initAlreadyRequested = false;
                            TNAT_INTERNAL_Preference.setSDKRunStatus(context,"NOT_STARTED");
                            broadcastInitializeComplete(context, tutInitObject.wasSuccessFull());
                            TUConfiguration.setInitializingSDKId(context, -1);

                        } else {
                            // send retry
                            retryRegistrationRequest(tutInitObject);
                            // Returning here keeps this receiver registered so the retried
                            // registration's result still arrives.
                            return;
                        }
                    }
                } else {
                    // unregister the receiver whenever received obj is not the expected one
                    unRegisterDeploymentKeyReceiver(context);
                    TUConfiguration.setInitializingSDKId(context, -1);
                    // perform complete cleanup by unregistering receiver for initialize as well
                    if (TNAT_EXTERNAL_Globals.initializationReceiverIsRegistered) {
                        unregisterInitializationReceiver(context);
                    }
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached after success, after the final failure or after an exception; the receiver
            // is done and removes itself.
            unRegisterDeploymentKeyReceiver(context);
        }
    };

    /**
     * One-shot: it unregisters itself first. On success it marks the SDK initialized and, when
     * data collection is enabled, queues StartDataCollection. On failure it sets NOT_STARTED and
     * drops the sister-app receiver. In both cases the lock is released and the result broadcast.
     */
    private static final BroadcastReceiver initializationReceiver =
            new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    unregisterInitializationReceiver(context);
                    try {
                        boolean isSuccess = intent.getBooleanExtra(T_StaticDefaultValues.getNatInitializationComplete_SuccessExtra(), false);
                        if (isSuccess) {
                            TNAT_EXTERNAL_Globals.setisInitialized(true);
                            if (TNAT_INTERNAL_Globals.getIsDataCollectionEnabled()) {
                                // post into the sdk thread ahead of other queued tasks
                                TNAT_SDK_HandlerThread.postTaskAtFrontOfQueue(new StartDataCollection(context));
                            }
                        } else {
                            TUOreoUtilities.unregSisterAppSDKRunningReceiver(context);
                            TNAT_INTERNAL_Preference.setSDKRunStatus(context, "NOT_STARTED");
                        }

                        TUConfiguration.setInitializingSDKId(context, -1);
                        broadcastInitializeComplete(context, isSuccess);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

    /**
     * Tracks unInitializeReceiver, which is registered on the context rather than with the local
     * broadcast manager.
     */
    private boolean unInitializeIsRegistered = false;

    // what the initialization that waits for the running SDK to uninitialize goes on with; it is not broadcast
    private String unInitializeKey = null;
    private String unInitializeReferrer = null;
    private boolean unInitializeIsDK = false;

    /**
     * Handles the other copy's reply. Replies naming another package are ignored; the request
     * carried this app's package name. It restores STARTING when this SDK id ran last and
     * otherwise clears the old preferences. It then resumes initialization after
     * UNINITIALIZTION_DELAY with the saved arguments.
     */
    private final BroadcastReceiver unInitializeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                String packageName = intent.getStringExtra(TUSDKCallbacks.getUninitializeAlternateSDK_PACKAGE_EXTRA());
                if (!packageName.equals(context.getPackageName())) {
                    return;
                }

                unRegisterSDKUnregisteredReceiver(context);

                // Copied into finals so the delayed task uses the values current when the reply
                // arrived.
                final String key = unInitializeKey;
                final String referrer = unInitializeReferrer;
                final boolean isDK = unInitializeIsDK;

                if (TNAT_SDK_SystemConfiguration.getSdkId() == TUConfiguration.getIdOfLastRunningSDK(context)) {
                    TNAT_INTERNAL_Preference.setSDKRunStatus(context,"STARTING");
                } else {
                    clearPreferencesForMultiSDK(context);
                }

                long delayTime = UNINITIALIZTION_DELAY;

                TNAT_SDK_HandlerThread.postTaskDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (!isDK) {
                                        // normal new initialize
                                        commonAPIInitialize(key, referrer, context);
                                    } else {
                                        // initialize with deployment key
                                        initializeWithDK(context, key);
                                    }
                                } catch (Exception e) {
                                    // ignore
                                }
                            }
                        }
                        , delayTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Called on success and when retries are exhausted. It also resets the registration error
     * code.
     */
    private void resetRetryAttempts(Context appContext) {
        TUConfiguration.setValueFromPreferenceKey(appContext, "GetDKFromKeyRetryAttempts", "0");
        TURegistration.resetErrorCode();
    }

    /**
     * Posts the request 3200 ms later on API levels above 25 and 50 ms later below that.
     */
    private void sendUninitializeBroadcast(final Context appContext, final String key, final String referrer, final boolean isDK) {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            TNAT_SDK_HandlerThread.postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    sendUninitializeBroadcastCommon(appContext, key, referrer, isDK);
                }
            }, 3200);

        } else {
            TNAT_SDK_HandlerThread.postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    sendUninitializeBroadcastCommon(appContext, key, referrer, isDK);
                }
            }, 50);
        }
    }

    /**
     * Stores the arguments for unInitializeReceiver to read when the reply arrives.
     * Context.sendBroadcast sends a system broadcast that other apps can receive, unlike the local
     * TUBroadcastManager broadcasts.
     */
    private void sendUninitializeBroadcastCommon(Context appContext, String key, String referrer, boolean isDK) {
        unInitializeKey = key;
        unInitializeReferrer = referrer;
        unInitializeIsDK = isDK;
        Intent intent = new Intent(TUSDKCallbacks.getUninitializeAlternateSDKRequestAction());
        intent.putExtra(TUSDKCallbacks.getUninitializeAlternateSDK_IS_DK_EXTRA(), isDK);
        intent.putExtra(TUSDKCallbacks.getUninitializeAlternateSDK_PACKAGE_EXTRA(), appContext.getPackageName());
        appContext.sendBroadcast(intent);
    }

    /**
     * Checked just before starting. It returns false and releases the lock when this app's service
     * is running under a different last-running SDK id, or when this app's own variant is already
     * running.
     */
    private boolean shouldStartSDK(Context context) {
        if (isSDKServiceRunning(context, true, false)) {
            // sdk is running so check if same sdk is running or not
            if (TUConfiguration.getIdOfLastRunningSDK(context) != TNAT_SDK_SystemConfiguration.getSdkId()) {
                // release the initialization lock
                TUConfiguration.setInitializingSDKId(context, -1);
                // different sdk is running so don't initialize current one
                return false;
            }
            // same sdk is running
            // check if same version of the sdk is running
            if (checkSDKSameVariant(context)) {
                // same sdk variant is already running so don't initialize it
                // release the initialization lock
                TUConfiguration.setInitializingSDKId(context, -1);
                return false;
            }
        }
        return true;
    }

    /**
     * Starts sdkService with an explicit intent; failures are swallowed.
     */
    private static void startSDKService(Context appContext) {
        try {
            appContext.startService(new Intent(appContext.getApplicationContext(), sdkService));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * The flag is cleared only after a successful unregister.
     */
    private void unRegisterDeploymentKeyReceiver(Context context) {
        try {
            if (dkIsRegistered) {
                TUBroadcastManager.getInstance(context).unregisterReceiver(dkeyReceived);
                dkIsRegistered = false;
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * The flag check keeps unregisterReceiver from running for a receiver that was never
     * registered.
     */
    private void unRegisterSDKUnregisteredReceiver(Context appContext) {
        if (unInitializeIsRegistered) {
            if (unInitializeReceiver != null) {
                appContext.unregisterReceiver(unInitializeReceiver);
            }
            unInitializeIsRegistered = false;
        }
    }

    /**
     * Static counterpart of registerInitializationReceiver; it clears the shared global flag.
     */
    public static void unregisterInitializationReceiver(Context context) {
        try {
            if (TNAT_EXTERNAL_Globals.initializationReceiverIsRegistered) {
                TUBroadcastManager.getInstance(context).unregisterReceiver(initializationReceiver);
                TNAT_EXTERNAL_Globals.initializationReceiverIsRegistered = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Interface implementation
     */

    @Override
    public void initialize(Context applicationContext, String theApiKey) throws TUException {
        // Note the argument order changes: the key comes first in the three-argument overload.
        this.initialize(theApiKey, applicationContext, AnaSDKService.class);
    }

    /**
     * Entry point for a deployment key: the referrer is null and isDeploymentKey is true.
     * Validation failures after the Application null check broadcast a failed result before
     * throwing, so broadcast listeners and the caller both learn of it.
     */
    public void initializeWithDeploymentKey(String key, Application application) throws TUException {

        // AnaSDKService is used by default here.
        sdkService = AnaSDKService.class;

        if (application == null) {
            throw new TUException("Missing application reference. Please initialize with application reference.");
        }

        if (key == null) {
            broadcastInitializeComplete(application.getApplicationContext(), false);
            throw new TUException("Missing API key. Please initialize with a valid API key.");
        }

        // A key equal to this literal, ignoring case, is rejected as invalid.
        if (key.equalsIgnoreCase("Your TUT Deployment Key")) {
            broadcastInitializeComplete(application.getApplicationContext(), false);
            throw new TUException("Your TUT API Key is an invalid API key. Please initialize with a valid API key.");
        }

        if (!TUUtilityFunctions.isServiceAvailable(application.getApplicationContext(), sdkService)) {
            broadcastInitializeComplete(application.getApplicationContext(), false);
            throw new TUException(String.format(Locale.ENGLISH, "Missing %s declaration. Please add the '%s' to your app manifest.", sdkService.getSimpleName(), sdkService.getName()));
        }
        TUUtilityFunctions.checkMandatoryPermissions(application.getApplicationContext(), TNAT_SDK_SystemConfiguration.getAllRequiredPermissions());
        // An incompatible environment returns silently, with no broadcast and no exception.
        if (!TUConfiguration.isEnvironmentCompatibleWithSDK()) {
            return; // Don't run this particular instance of the SDK.
        }
        // Posted at the front of the queue so initialization runs ahead of tasks already waiting.
        TNAT_SDK_HandlerThread.postTaskAtFrontOfQueue(new InitWithAPIorDKRunnable(application.getApplicationContext(), null, key, true));
    }

    /**
     * Runs on the SDK handler thread. It saves the key as the SDK API key, which
     * InitializeAndStartDataCollection reads later, even when it is a deployment key. It copies
     * the persisted data-collection setting into the globals and runs the priority check. It then
     * starts directly up to API 25, or registers the sister-app receiver and goes through
     * initDelayOreo on newer levels.
     */
    public class InitWithAPIorDKRunnable implements Runnable {

        public Context appContext;
        public String referrer;
        public String key;
        public boolean isDeploymentKey;

        public InitWithAPIorDKRunnable(Context context, String ref, String differentiator, boolean isDK) {
            this.appContext = context;
            this.referrer = ref;
            this.key = differentiator;
            this.isDeploymentKey = isDK;
        }

        @Override
        public void run() {

            try {
                //update last used api
                TUConfiguration.setSDKApiKey(appContext, key);
                TNAT_INTERNAL_Globals.setIsDataCollectionEnabled(TUConfiguration.getDataCollectionEnabled(appContext));

                //handle multi-sdk here
                if (!checkSDKPriority(appContext, key, referrer, isDeploymentKey)) {
                    return;
                }

                TNAT_INTERNAL_Preference.setSDKRunStatus(appContext, "STARTING");

                // API 25 is N_MR1, so this matches the above-N_MR1 branches used elsewhere.
                if (Build.VERSION.SDK_INT <= 25) {
                    if (!isDeploymentKey) {
                        commonAPIInitialize(key, referrer, appContext);
                    } else {
                        // initialize with deployment key
                        initializeWithDK(appContext, key);
                    }
                } else {
                    // Oreo
                    TUOreoUtilities.registerSisterAppSDKRunningReceiver(appContext);
                    initDelayOreo(appContext, key, isDeploymentKey);
                }


            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * When initialized, collection starts on the handler thread. Otherwise a new thread runs the
     * full initialize with the stored key, and collection starts once initializationReceiver
     * reports success.
     */
    @Override
    public void startDataCollection(Context applicationContext) {
        if (TNAT_EXTERNAL_Globals.isInitialized()) {
            // post into the sdk thread ahead of other queued tasks
            TNAT_SDK_HandlerThread.postTaskAtFrontOfQueue(new StartDataCollection(applicationContext));
        } else {
            //Attempt to initialize now
            Thread thread = new Thread(this.new InitializeAndStartDataCollection(applicationContext));
            thread.start();
        }
    }

    /**
     * The persisted flag is turned off first. The service is stopped only when this app's own
     * service is running, and fullStop runs only when the internal globals hold a context.
     */
    @Override
    public void stopDataCollection(final Context applicationContext) {
        TNAT_SDK_HandlerThread.postTask(new Runnable() {

            @Override
            public void run() {
                try {
                    TUConfiguration.setDataCollectionEnabled(applicationContext, false);
                    if (isSDKServiceRunning(applicationContext, true, true)) {

                        TUUtilityFunctions.turnOffService(applicationContext, false);
                        if (TNAT_INTERNAL_Globals.getContext() != null) {
                            TNAT_SDK_Helper.fullStop(true, false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        // Cleared on the calling thread at once, before the posted stop task runs.
        initAlreadyRequested = false;

    }

    /**
     * Examples: status "STOP" with the service running gives Stopping; another status, service
     * running, and isRunning false gives Scheduled; service not running with status "STARTING"
     * gives Starting; everything else gives Not Running.
     */
    @Override
    public String getRunningState(Context applicationContext) {
        boolean sdkServiceRunning = isSDKServiceRunning(applicationContext, true, true);
        if ("STOP".equals(TNAT_INTERNAL_Preference.getSDKStatus(applicationContext))) {
            if(sdkServiceRunning) {
                return SDK_STATUS_STOPPING;
            }

            return SDK_STATUS_NOT_RUNNING;

        } else if (sdkServiceRunning) {
            if (TNAT_EXTERNAL_Globals.isRunning()) {
                return SDK_STATUS_RUNNING;
            } else {
                return SDK_STATUS_SCHEDULED;
            }
        } else if ("STARTING".equals(TNAT_INTERNAL_Preference.getSDKStatus(applicationContext))) {
            return SDK_STATUS_STARTING;
        }
        if(sdkServiceRunning) { //Should really never happen but flagging the possibility here.
            return SDK_STATUS_UNKNOWN;
        }

        return SDK_STATUS_NOT_RUNNING;
    }

    /**
     * Accepts values of 1 to 36 characters; others, or an incompatible environment, return
     * silently. The write runs on a new thread with the SDK's uncaught-exception handler.
     */
    @Override
    public void setStringParameter(final String value, final Context context) {
        if (!TUConfiguration.isEnvironmentCompatibleWithSDK()) {
            return; // Don't run this particular instance of the SDK.
        }
        if (value == null || value.length() == 0 || value.length() > 36) {
            // Those are invalid input parameter restrictions.
            return;
        }
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    TUDeviceInfo.setStringParameter(context,
                            TUDeviceInfo.getStringParamPrefKey(),
                            value);
                }
            });
            thread.setUncaughtExceptionHandler(TNAT_SDK_UncaughtExceptionHandler.getInstance());

            thread.start();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before any initialize method; registration of either receiver counts as
     * initialization having started. A null config throws.
     */
    @Override
    public void setConfig(SDKConfig config) throws TUException {
        if (config != null) {

            if (TNAT_EXTERNAL_Globals.initializationReceiverIsRegistered || dkIsRegistered) {
                throw new TUException("SDK has already been initialized. Please set the configuration before calling initialize methods.");
            } else {
                this.config = config;
            }

        } else {
            throw new TUException("SDKConfig is null. Please add valid SDKConfig.");
        }
    }

    /**
     * Checks run in order: Application context, a service class that extends AnaSDKService and has
     * exactly that simple name, key presence and placeholder, and manifest declaration. sdkService
     * is assigned before the key checks, so it changes even when a key check then throws. The
     * in-progress and environment checks return silently. The referrer is read from config at this
     * point.
     */
    public void initialize(String theApiKey, Context applicationContext, Class theSDKService)
            throws TUException {

        if (!(applicationContext instanceof Application)) {
            throw new TUException("Context passed into SDK is missing or not an application context.");
        }

        if (theSDKService == null || !AnaSDKService.class.isAssignableFrom(theSDKService)) {
            throw new TUException("The Service passed is NULL or is not extending AnaSDKService.class.");
        }
        if (!theSDKService.getSimpleName().equals("AnaSDKService")) {
            throw new TUException(String.format("The service name must be AnaSDKService but instead it is %s.", theSDKService.getSimpleName()));
        } else {
            sdkService = theSDKService;
        }

        //API KEY is null
        if (theApiKey == null) {
            broadcastInitializeComplete(applicationContext, false);
            throw new TUException("Missing API key. Please initialize with a valid API key.");
        }

        if (theApiKey.equalsIgnoreCase("Your TUT API Key")) {
            broadcastInitializeComplete(applicationContext, false);
            throw new TUException("Your TUT API Key is an invalid API key. Please initialize with a valid API key.");
        }

        // check for service availability
        if (!TUUtilityFunctions.isServiceAvailable(applicationContext, sdkService)) {
            // service/job not found so broadcast, and don't run
            broadcastInitializeComplete(applicationContext, false);
            throw new TUException(String.format(Locale.ENGLISH, "Missing %s declaration. Please add the '%s' to your app manifest.", sdkService.getSimpleName(), sdkService.getName()));
        }

        if (initAlreadyRequested) {
            // initialization is already in progress -> early exit.
            return;
        }

        TUUtilityFunctions.checkMandatoryPermissions(applicationContext, TNAT_SDK_SystemConfiguration.getAllRequiredPermissions());
        if (!TUConfiguration.isEnvironmentCompatibleWithSDK()) {
            return; // Don't run this particular instance of the SDK.
        }
        TNAT_SDK_HandlerThread.postTaskAtFrontOfQueue(new InitWithAPIorDKRunnable(applicationContext, config.getReferrer(), theApiKey, false));
    }

    /**
     * Null arguments throw a RuntimeException that names which ones were null. It registers with
     * the local manager on the app's main looper and returns false when no manager is available.
     */
    @Override
    public boolean registerReceiver(Context context,
                                    BroadcastReceiver receiver,
                                    IntentFilter filter) {
        if (context == null || receiver == null || filter == null) {
            throw new RuntimeException("All arguments must be initialized: "
                    + "Context is null:=" + (context == null ? "true" : "false") + " "
                    + "BroadcastReceiver is null:="
                    + (receiver == null ? "true" : "false") + " "
                    + "IntentFilter is null:="
                    + (filter == null ? "true" : "false"));
        }
        TUBroadcastManager bManager =
                TUBroadcastManager.getInstance(context, context.getApplicationContext().getMainLooper());
        if (bManager != null) {
            bManager.registerReceiver(receiver, filter);
            return true;
        }
        return false;
    }

    /**
     * Same null reporting and manager lookup as registerReceiver, but it unregisters the receiver.
     */
    @Override
    public boolean unRegisterReceiver(Context context,
                                      BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            throw new RuntimeException("All arguments must be initialized: "
                    + "Context is null:=" + (context == null ? "true" : "false") + " "
                    + "BroadcastReceiver is null:="
                    + (receiver == null ? "true" : "false"));
        }
        TUBroadcastManager bManager =
                TUBroadcastManager.getInstance(context, context.getApplicationContext().getMainLooper());
        if (bManager != null) {
            bManager.unregisterReceiver(receiver);
            return true;
        }
        return false;
    }

    @Override
    public String getResettableId(Context context) {
        // The context is not used; the id comes from the internal globals.
        return TNAT_INTERNAL_Globals.getResettableId();
    }

    @Override
    public void userConsent(final Context context, final boolean isConsent) {

        // Queued at the front of the handler thread. Withdrawing consent also removes the string
        // parameter stored by setStringParameter.
        TNAT_SDK_HandlerThread.postTaskAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                try {
                    TNAT_SDK_AutomationConfiguration.setDataCollectionAllowed(context, isConsent);

                    if(!isConsent) {
                        TUDeviceInfo.removeStringParameter(context, TUDeviceInfo.getStringParamPrefKey());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public Boolean isDataCollectionEnabled(final Context context) {
        // Returns the in-memory flag, which InitWithAPIorDKRunnable sets from the persisted
        // setting; the context is not used.
        return TNAT_INTERNAL_Globals.getIsDataCollectionEnabled();
    }
}
