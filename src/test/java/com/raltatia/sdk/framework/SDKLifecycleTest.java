package com.raltatia.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import loopback.LicenceHandler;
import loopback.LoopbackServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The SDK's entry points as an app calls them, and the rules they rest on (licence stand-in always refuses). */
@RunWith(RobolectricTestRunner.class)
public class SDKLifecycleTest {

    private static final long HOUR = 3600_000L;

    private final AnalyticsSDK sdk = AnalyticsSDK.INSTANCE;
    private final LicenceHandler registration = new LicenceHandler();
    private final LicenceHandler tokenCheck = new LicenceHandler();
    private final List<Boolean> results = new CopyOnWriteArrayList<>();
    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            results.add(intent.getBooleanExtra(AnalyticsSDK.INITIALIZATION_COMPLETE_EXTRA, false));
        }
    };
    private Application app;
    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a test is a new process for the SDK's singletons that hold the application
        ReflectionHelpers.setStaticField(TUBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(TUBroadcastManager.class, "externalInstance", null);
        ReflectionHelpers.setStaticField(TUDSCConfiguration.class, "theInstance", null);
        TNAT_INTERNAL_Globals.setDSCUpdateManager(null);
        TNAT_INTERNAL_Globals.setContext(app);
        try {
            TNAT_SDK_Helper.fullStop(true, false); // nothing left running from an earlier test
        } catch (TUException e) {
            // not started
        }
        server = LoopbackServer.start(0).handle(LicenceHandler.REGISTRATION_PATH, registration)
                .handle(LicenceHandler.TOKEN_CHECK_PATH, tokenCheck);
        // the SDK's own setting: its dynamic configuration points the licence checks at the stand-in
        new TUCPPSharedPreferences(app).putLatestConfiguration("tut", new JSONObject()
                .put("tutRegistrationUrl", server.url(LicenceHandler.REGISTRATION_PATH))
                .put("tutDeploymentCheckUrl", server.url(LicenceHandler.TOKEN_CHECK_PATH)).toString());
        sdk.registerReceiver(app, resultReceiver, new IntentFilter(AnalyticsSDK.INITIALIZATION_COMPLETE_ACTION));
    }

    @After
    public void tearDown() throws Exception {
        sdk.unRegisterReceiver(app, resultReceiver);
        TNAT_SDK_HandlerThread.getMainSDKHandler().removeCallbacksAndMessages(null);
        try {
            TNAT_SDK_Helper.fullStop(true, false);
        } catch (TUException e) {
            // nothing started
        }
        // what the test left on the SDK and database threads ends within it, not in the next test's error count
        drainSdkThread();
        drainDbThread();
        TUOreoUtilities.unregSisterAppSDKRunningReceiver(app);
        TUOreoUtilities.setJobFinisherListener(null);
        server.close();
    }

    // Runs the main looper (advancing the fake clock) and lets the SDK's threads work, for at most 10 s.
    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!done.getAsBoolean() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    // Runs the main looper for the given fake seconds, letting the SDK's threads work meanwhile.
    private static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
    }

    // Waits until the SDK thread has run what was posted before.
    private static void drainSdkThread() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        TNAT_SDK_HandlerThread.postTask(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    // Waits until the database thread has run what was queued before.
    private static void drainDbThread() throws Exception {
        TNAT_INTERNAL_Globals.getDbThreadExecutor().submit(() -> { }).get(5, TimeUnit.SECONDS);
    }

    // The broadcasts of the action that the application receives from now on.
    private List<Intent> broadcastsOf(String action) {
        List<Intent> intents = new CopyOnWriteArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intents.add(intent);
            }
        }, new IntentFilter(action));
        return intents;
    }

    // What runs once the licence check has accepted a deployment key, with the user's consent.
    private void acceptedWithConsent() throws InterruptedException {
        sdk.userConsent(app, true);
        drainSdkThread();
        TNAT_SDK_Helper.onDeploymentKeyAccepted(app, "accepted-dk", false);
    }

    private String status() {
        return TNAT_INTERNAL_Preference.getSDKStatus(app);
    }

    @Test
    public void initializeIsRefusedByTheLicenceServerAfterTwoRetries() throws Exception {
        sdk.setConfig(SDKConfig.builder().build());
        sdk.initialize(app, "api-key-1");
        assertTrue(runUntil(() -> registration.getRequestCount() > 0));
        assertThrows(TUException.class, () -> sdk.setConfig(SDKConfig.builder().build()));

        assertTrue(runUntil(() -> !results.isEmpty()));
        drainSdkThread();
        assertEquals(Arrays.asList(false), results);
        assertEquals(3, registration.getRequestCount());
        assertEquals("NOT_STARTED", status());
        assertEquals("Not Running", sdk.getRunningState(app));
        assertFalse(TNAT_EXTERNAL_Globals.isInitialized());
        assertEquals(-1, TUConfiguration.getIdOfInitializingSDK(app));
        assertFalse(TUConfiguration.getLastTimeThisSDKFailedInit(app).isEmpty());
        sdk.setConfig(SDKConfig.builder().build());

        // the refusal holds back the next initialization for 48 hours
        sdk.initialize(app, "api-key-1");
        idle(12);
        assertEquals(3, registration.getRequestCount());
        assertEquals(1, results.size());
    }

    @Test
    public void initializationRefusedForAClockSetBackCanBeRequestedAgain() throws Exception {
        String lastSeenTime = "LastSystemTimeCheck";
        TUConfiguration.setValueFromPreferenceKey(app, lastSeenTime, String.valueOf(System.currentTimeMillis() + 24 * HOUR));
        sdk.initialize(app, "api-key-1");
        assertTrue(runUntil(() -> !results.isEmpty()));
        assertEquals(Arrays.asList(false), results);
        assertEquals(0, registration.getRequestCount());
        assertEquals(-1, TUConfiguration.getIdOfInitializingSDK(app));

        TUConfiguration.setValueFromPreferenceKey(app, lastSeenTime, String.valueOf(System.currentTimeMillis()));
        sdk.initialize(app, "api-key-1");
        assertTrue(runUntil(() -> results.size() == 2));
        assertEquals(3, registration.getRequestCount());
    }

    @Test
    public void deploymentKeyIsRefusedByTheTokenCheckAfterTwoRetries() throws Exception {
        sdk.initializeWithDeploymentKey("dk-1", app);
        assertTrue(runUntil(() -> !results.isEmpty()));
        assertEquals(Arrays.asList(false), results);
        assertEquals(3, tokenCheck.getRequestCount());
        assertEquals(0, registration.getRequestCount());
        assertFalse(TNAT_EXTERNAL_Globals.isInitialized());
        assertNull(TUConfiguration.getCheckedDeploymentKey(app));
        assertEquals("Not Running", sdk.getRunningState(app));
    }

    @Test
    public void dataCollectionStartsAndStopsBehindTheCheck() throws Exception {
        acceptedWithConsent();
        List<String> stops = new ArrayList<>();
        TUBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stops.add(intent.getAction());
            }
        }, new IntentFilter(T_StaticDefaultValues.getStopAction()));

        sdk.startDataCollection(app);
        drainSdkThread();
        assertTrue(sdk.isDataCollectionEnabled(app));
        assertEquals("Scheduled", sdk.getRunningState(app));

        TNAT_SDK_Helper.start(true); // what the scheduled job runs
        assertEquals("Running", sdk.getRunningState(app));
        assertEquals(TNAT_SDK_SystemConfiguration.getSdkId(), TUConfiguration.getIdOfLastRunningSDK(app));

        sdk.stopDataCollection(app);
        assertTrue(runUntil(() -> !stops.isEmpty()));
        assertEquals("Not Running", sdk.getRunningState(app));
        assertFalse(sdk.isDataCollectionEnabled(app));
        assertFalse(TNAT_EXTERNAL_Globals.isInitialized());
    }

    @Test
    public void appReturningFromTheBackgroundIsInTheForegroundAndWritesItsQoSRow() throws Exception {
        acceptedWithConsent();
        TNAT_SDK_Helper.start(false);
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.pause().stop();
        drainSdkThread();
        assertTrue(TNAT_SDK_BackgroundCheck.isBackground());

        activity.start().resume();
        drainSdkThread();
        drainDbThread();
        assertEquals(TUEnums.APP_STATE.FOREGROUND.getValue(), TNAT_SDK_BackgroundCheck.getAppState());
        assertTrue(TNAT_EXTERNAL_Globals.isRunning());
        try (Cursor rows = TNAT_INTERNAL_Globals.getDbInstance().rawQuery("SELECT * FROM QoS WHERE " + TNAT_DBTABLE_QoS.QOS_TRIGGER + " = ?",
                new String[] {String.valueOf(TNAT_SDK_TEST_TRIGGER_ENUM.OnEnteringForeground.getValue())})) {
            assertEquals(1, rows.getCount());
        }
    }

    @Test
    public void dynamicConfigurationIsFetchedOnlyWhileEnabled() throws Exception {
        server.handle("/dsc", exchange -> {
            byte[] body = "{\"fetched\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        TUCPPSharedPreferences preferences = new TUCPPSharedPreferences(app);
        preferences.putLatestConfiguration("tut", new JSONObject(preferences.getLatestConfiguration("tut"))
                .put("tutConfigurationUrl", server.url("/dsc")).toString());
        TNAT_SDK_AutomationConfiguration.setDynamicConfigurationEnabled(false);
        acceptedWithConsent(); // its configuration check queues nothing
        assertEquals(0, TUNetworkQueue_Controller.getNumberOfOperationsInTheQueue());

        TNAT_SDK.enableDynamicConfiguration(true);
        TNAT_INTERNAL_Globals.getDSCUpdateManager().checkForUpdate();
        TNAT_SDK_Helper.start(false);
        assertTrue(runUntil(() -> preferences.getLatestConfiguration("tut").contains("fetched")));

        // an error answer without a body is still an answer with its status
        server.handle("/dsc-missing", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        TUHttpResponse missing = TUDSCDownloader.getATuDownloader().downloadAsResponse(new URL(server.url("/dsc-missing")));
        assertEquals(404, missing.getResponseCode());
    }

    @Test
    public void consentGatesCollectionAndStringParameter() throws Exception {
        String key = TUDeviceInfo.getStringParamPrefKey();
        sdk.setStringParameter("tag-1", app);
        assertTrue(runUntil(() -> "tag-1".equals(TUConfiguration.getValueFromPreferenceKey(app, key))));
        sdk.setStringParameter("x".repeat(37), app);
        sdk.setStringParameter("", app);
        Thread.sleep(200);
        assertEquals("tag-1", TUConfiguration.getValueFromPreferenceKey(app, key));

        sdk.userConsent(app, false);
        drainSdkThread();
        assertNull(TUConfiguration.getValueFromPreferenceKey(app, key));
        TNAT_SDK_Helper.onDeploymentKeyAccepted(app, "accepted-dk", false);
        TNAT_SDK_Helper.start(false);
        assertFalse(TNAT_EXTERNAL_Globals.isRunning());

        sdk.userConsent(app, true);
        drainSdkThread();
        TNAT_SDK_Helper.start(false);
        assertTrue(TNAT_EXTERNAL_Globals.isRunning());
    }

    @Test
    public void receiversGetResultsUntilUnregisteredAndResettableIdIsKept() throws Exception {
        assertThrows(TUException.class, () -> sdk.initialize(app, "Your TUT API Key"));
        assertTrue(runUntil(() -> !results.isEmpty()));
        assertTrue(sdk.unRegisterReceiver(app, resultReceiver));
        assertThrows(TUException.class, () -> sdk.initialize(app, "Your TUT API Key"));
        idle(2);
        assertEquals(Arrays.asList(false), results);
        assertThrows(RuntimeException.class, () -> sdk.registerReceiver(app, null, new IntentFilter("x")));

        TNAT_EXTERNAL_Preference.setResettableID(app, "reset-1");
        drainSdkThread();
        assertEquals("reset-1", sdk.getResettableId(app));
        TNAT_INTERNAL_Globals.setResettableId("-16384"); // a new process
        TNAT_SDK_Helper.setupInitialNATFoundation(app, false);
        assertEquals("reset-1", sdk.getResettableId(app));
    }

    @Test
    public void multiSdkLockPriorityAndBackOff() {
        int self = TNAT_SDK_SystemConfiguration.getSdkId();
        long now = System.currentTimeMillis();
        SDKStandard standard = new SDKStandard();
        Runnable init = () -> {
            TNAT_INTERNAL_Preference.setSDKRunStatus(app, "NOT_STARTED");
            standard.new InitWithAPIorDKRunnable(app, null, "api-key", false).run();
        };

        TUConfiguration.setInitializingSDKId(app, 7); // another SDK holds the lock
        init.run();
        assertEquals("NOT_STARTED", status());
        assertEquals(7, TUConfiguration.getIdOfInitializingSDK(app));
        TUConfiguration.setValueFromPreferenceKey(app, "msdk_init_time", String.valueOf(now - 6 * 60_000L)); // stale lock
        init.run();
        assertEquals("STARTING", status());
        assertEquals(self, TUConfiguration.getIdOfInitializingSDK(app));

        TUConfiguration.setInitializingSDKId(app, -1); // a higher priority SDK (lower id) ran recently
        TUConfiguration.setSDKInitAttemptList(app, new ArrayList<>(Arrays.asList("3")));
        TUConfiguration.setLastTopSDKBehaviourTime(app, now);
        init.run();
        assertEquals("NOT_STARTED", status());
        assertEquals(-1, TUConfiguration.getIdOfInitializingSDK(app));
        TUConfiguration.setLastTopSDKBehaviourTime(app, now - 4 * 24 * HOUR); // its turn has expired
        init.run();
        assertEquals("STARTING", status());
        assertEquals(Arrays.asList(String.valueOf(self)), TUConfiguration.getSortedPriorityList(app));

        TUConfiguration.setInitializingSDKId(app, -1);
        TUConfiguration.setLastTimeThisSDKFailedInit(app, String.valueOf(now - HOUR));
        init.run();
        assertEquals("NOT_STARTED", status());
        TUConfiguration.setLastTimeThisSDKFailedInit(app, String.valueOf(now - 49 * HOUR));
        init.run();
        assertEquals("STARTING", status());
        assertEquals("", TUConfiguration.getLastTimeThisSDKFailedInit(app));
    }

    @Test
    public void runningSdkAnswersAnotherSdksUninitializeRequest() throws Exception {
        acceptedWithConsent();
        TNAT_SDK_Helper.start(false);
        List<Intent> replies = broadcastsOf(TUSDKCallbacks.getUninitializeAlternateSDKResponseAction());

        app.sendBroadcast(new Intent(TUSDKCallbacks.getUninitializeAlternateSDKRequestAction())
                .putExtra(TUSDKCallbacks.getUninitializeAlternateSDK_KEY_EXTRA(), "other-key")
                .putExtra(TUSDKCallbacks.getUninitializeAlternateSDK_IS_DK_EXTRA(), true)
                .putExtra(TUSDKCallbacks.getUninitializeAlternateSDK_PACKAGE_EXTRA(), app.getPackageName()));
        assertTrue(runUntil(() -> !replies.isEmpty()));
        assertEquals("other-key", replies.get(0).getStringExtra(T_StaticDefaultValues.getNatUninitializationCompleteKeyExtra()));
        assertTrue(replies.get(0).getBooleanExtra(T_StaticDefaultValues.getNatUninitializationCompleteIsDkExtra(), false));
        assertFalse(TNAT_EXTERNAL_Globals.isRunning());
        assertFalse(TNAT_EXTERNAL_Globals.isInitialized());
    }

    @Test
    public void uninitializeRequestCarriesNoKeyAndItsReplyCannotChooseOne() throws Exception {
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        jobs.schedule(new JobInfo.Builder(1, new ComponentName("com.other.app", "com.other.app.AnaSDKService"))
                .setMinimumLatency(HOUR).build()); // another SDK is running
        TUConfiguration.setIdOfLastRunningSDK(app, TNAT_SDK_SystemConfiguration.getSdkId() + 1);
        List<Intent> requests = broadcastsOf(TUSDKCallbacks.getUninitializeAlternateSDKRequestAction());
        sdk.initialize(app, "api-key-1");
        assertTrue(runUntil(() -> !requests.isEmpty()));
        assertNull(requests.get(0).getStringExtra(TUSDKCallbacks.getUninitializeAlternateSDK_KEY_EXTRA()));
        assertEquals(0, registration.getRequestCount());

        // the other SDK stops and a reply names another key, as a deployment key
        jobs.cancelAll();
        String configuration = new TUCPPSharedPreferences(app).getLatestConfiguration("tut");
        app.sendBroadcast(new Intent(TUSDKCallbacks.getUninitializeAlternateSDKResponseAction()).putExtras(requests.get(0))
                .putExtra(TUSDKCallbacks.getUninitializeAlternateSDK_KEY_EXTRA(), "foreign-key")
                .putExtra(TUSDKCallbacks.getUninitializeAlternateSDK_IS_DK_EXTRA(), true));
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (!new TUCPPSharedPreferences(app).getLatestConfiguration("tut").isEmpty() && System.nanoTime() < deadline) {
            Thread.sleep(10); // the other SDK's settings are cleared; the fake clock stands still meanwhile
        }
        new TUCPPSharedPreferences(app).putLatestConfiguration("tut", configuration);
        assertTrue(runUntil(() -> !results.isEmpty()));
        assertEquals(3, registration.getRequestCount());
        assertEquals(0, tokenCheck.getRequestCount());
    }

    @Test
    public void logBufferExtractsOnlyWhatWasAddedAfterItsLastExtraction() {
        TULogBuffer buffer = new TULogBuffer();
        for (int i = 0; i < 11; i++) {
            buffer.addNewLog("old " + i);
        }
        buffer.extractErrorLog();
        buffer.addNewLog("new");
        assertEquals(Arrays.asList("new"), buffer.extractErrorLog());
    }

    @Test
    public void killSwitchStopsTheSdkAndBlocksTheNextInitialization() throws Exception {
        acceptedWithConsent();
        for (int i = 0; i < T_StaticDefaultValues.getDefaultDailyErrorCount(); i++) {
            TNAT_SDK_Logger.e("test", "error " + i, "detail");
        }
        assertTrue(TNAT_INTERNAL_Preference.getKillFlag(app));
        assertFalse(TNAT_EXTERNAL_Globals.isInitialized());

        List<Boolean> internal = new CopyOnWriteArrayList<>();
        TUBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                internal.add(intent.getBooleanExtra(T_StaticDefaultValues.getNatInitializationComplete_SuccessExtra(), true));
            }
        }, new IntentFilter(T_StaticDefaultValues.getNatInitializationComplete()));
        TNAT_SDK_Helper.fullInitialize("dk-2", app, true, false);
        assertTrue(runUntil(() -> !internal.isEmpty()));
        assertEquals(Arrays.asList(false), internal);
        assertEquals(0, tokenCheck.getRequestCount());
    }

    @Test
    public void jobFinishesWhenCollectionStartsOrAfterItsTimeout() throws Exception {
        acceptedWithConsent();
        AnaSDKService service = Robolectric.buildService(AnaSDKService.class).create().get();
        service.onStartJob(null);
        assertTrue(runUntil(() -> TNAT_EXTERNAL_Globals.isRunning() && TUOreoUtilities.getJobFinisherListener() == null));

        TNAT_SDK_Helper.stop(false, false, true, true);
        sdk.userConsent(app, false); // start is refused: the job ends by its 30 s timer
        service.onStartJob(null);
        drainSdkThread();
        assertNotNull(TUOreoUtilities.getJobFinisherListener());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(runUntil(() -> TUOreoUtilities.getJobFinisherListener() == null));
        assertNotEquals("STARTED", status());
    }
}
