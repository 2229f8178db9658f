/*
 * Holds the SDK's process-wide state in static fields. This includes the Android context, the
 * configuration, the attributes of the last seen connection, recently stored QoS, video and
 * traceroute row identifiers, byte and CPU readings, pending-work flags, timers, the Wi-Fi
 * receiver and the shared database handle. Other classes read and write the state through static
 * getters and setters. Only the database getter and the two executor getters take a lock, and some
 * fields are volatile so other threads see their writes. Several getters create their object on
 * first use, and the executor getters also replace an executor that has been shut down.
 */
package com.raltatia.sdk.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

class TNAT_INTERNAL_Globals {
    private static Context thisContext;
    private static TNAT_SDK_ConfigurationContainer configuration;
    private static boolean isDataCollectionEnabled;
    /**
     * Volatile, so a write from one thread is seen by readers on other threads. It is 0 until
     * setLastKnownConnectionId is called.
     */
    private static volatile int lastKnownConnectionId;
    /**
     * The three connection enums start at UNKNOWN, so a read before the first update gets a
     * defined value rather than null.
     */
    private static TUConnectivityState lastConnType = TUConnectivityState.UNKNOWN;
    private static TUConnectionTechnology lastConnTech = TUConnectionTechnology.UNKNOWN;
    private static TUEnums.NETWORK_CLASS lastNetworkClass = TUEnums.NETWORK_CLASS.UNKNOWN;

    private static String lastConnSSID = "";
    private static String lastConnMCCMNC = "";
    private static long lastConnSCTS = 0;

    /**
     * The LAC, CID and NR bearer fields start at "not performed" codes until a real value is
     * stored.
     */
    private static int lastConnLAC = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private static long lastConnCID = T_StaticDefaultValues.getDefaultTestNotPerformedCode();
    private static int lastConnNRBearer = TUEnums.NR_BEARER.NOT_PERFORMED.getValue();

    /**
     * A value of -1 here and in the two video QoS ids means no row id has been recorded yet.
     */
    private static int lastQOSId = -1;
    /**
     * A two-slot array with both slots set to the not-performed code. The getter hands out this
     * same array and the setter stores the caller's array, so all users share one instance.
     */
    private static int[] lastTracerouteRowIndexes = {T_StaticDefaultValues.getDefaultTestNotPerformedCode(), T_StaticDefaultValues.getDefaultTestNotPerformedCode()};
    private static int lastVideoStartQosId = -1;
    private static long lastVideoStartQosTimestamp = 0;
    private static int lastVideoEndQosId = -1;
    private static long lastVideoEndQosTimestamp = 0;
    private static String deployToken = "";
    public static final String SDKREPORTINGNAME_LOGS = "TNATLogs";
    private static long deviceTableCreationDate = 0;
    /**
     * Holds the default error code string until setResettableId stores a real id.
     */
    private static String resettableId = T_StaticDefaultValues.getDefaultErrorCodeString();

    private static TUGooglePlayLocationServices locListener;

    private static TNAT_DB_Helper readDB;
    private static volatile ExecutorService generalThreadExecutor;
    private static volatile ExecutorService dbSyncExecutor;

    private static boolean isDbErrorPending = false;
    private static boolean isApplicationStart = false;
    /**
     * Both timers are created when the class loads, and each java.util.Timer starts its own
     * background thread when constructed.
     */
    private static Timer networkTestTimer = new Timer();
    private static volatile Timer exportTimer = new Timer();
    private static volatile boolean isArchivePending = false;
    private static volatile boolean isExportPending = false;

    /**
     * The RX and TX readings start at the default error code until real counter values are stored.
     */
    private static long lastRXBytes = T_StaticDefaultValues.getDefaultErrorCode();
    private static long initialTXBytes = T_StaticDefaultValues.getDefaultErrorCode();
    private static long initialRXBytes = T_StaticDefaultValues.getDefaultErrorCode();

    private static volatile BroadcastReceiver wifireceiver;

    private static TUDSCUpdateManager dscUpdateManager = null;

    private static boolean isRegistered = false;

    private static double lastCPU = T_StaticDefaultValues.getDefaultErrorCode();

    private static volatile boolean isConnectionEntryPending = false;
    private static volatile TNAT_SDK_BackgroundCheck backgroundCheck = null;

    private static boolean isLoggerInitialized = false;

    private static int codeAuroraSupport = 0;

    /**
     * getDbInstance locks on dbInstanceObject while it checks and opens the database.
     * setDbInstance and isDbOpen use this field without that lock.
     */
    private static SQLiteDatabase dbInstance = null;
    private static final Object dbInstanceObject = new Object();

    /**
     * Every field is static, so an instance made through this constructor has no state of its own.
     */
    public TNAT_INTERNAL_Globals() {}

    /**
     * Gives back a {@link TNAT_SDK_BackgroundCheck} instance variable and if that one is null creates new one.
     */
    public static TNAT_SDK_BackgroundCheck getBackgroundCheck() {
        // Created lazily on first call. After setBackgroundCheckToNull, the next call builds a
        // fresh instance.
        if (backgroundCheck == null)
            backgroundCheck = new TNAT_SDK_BackgroundCheck();
        return backgroundCheck;
    }

    public static int getCodeAuroraSupport() {
        return codeAuroraSupport;
    }

    public static TNAT_SDK_ConfigurationContainer getConfiguration() {
        // Stores a default container when none has been set, so this getter does not return null.
        if (configuration == null)
            TNAT_INTERNAL_Globals.setConfiguration(new TNAT_SDK_ConfigurationContainer());
        return configuration;
    }

    public static Context getContext() {
        return thisContext;
    }

    public static TUDSCUpdateManager getDSCUpdateManager() {
        return dscUpdateManager;
    }

    public static SQLiteDatabase getDbInstance() {
        // The lock lets only one thread at a time check the database and run initializeDBs, so
        // concurrent callers cannot start parallel initializations.
        synchronized (dbInstanceObject) {
            SQLiteDatabase currentDb = dbInstance;
            // The field is copied to a local once, so the null check and isOpen test the same
            // reference even if another thread replaces the field.
            if (currentDb == null || !currentDb.isOpen()) {
                // Opening is left to initializeDBs. The method then returns the field as it
                // stands, so if that call leaves it null or closed, the caller gets that value.
                TNAT_DB_UtilityFunctions.initializeDBs(true);
            }
            return dbInstance;
        }
    }

    /**
     * Synchronized on the class, shared with getGeneralThreadExecutor. It is a single-thread
     * executor, so database tasks run one at a time in the order they were submitted. If the
     * executor was shut down, a new one with a new thread factory replaces it.
     */
    public static synchronized ExecutorService getDbThreadExecutor() {
        if (dbSyncExecutor == null || dbSyncExecutor.isShutdown()) {
            dbSyncExecutor = Executors.newSingleThreadExecutor(new TutThreadFactory("TUDb"));
        }
        return dbSyncExecutor;
    }

    public static String getDeploymentToken() {
        return deployToken;
    }

    public static long getDeviceTableCreationDate() {
        return deviceTableCreationDate;
    }

    /**
     * Not synchronized. If setExportTimer(null) was called, the next call creates and keeps a new
     * Timer.
     */
    public static Timer getExportTimer() {
        if (exportTimer == null)
            exportTimer = new Timer();
        return exportTimer;
    }

    /**
     * Works like getDbThreadExecutor but with its own single thread, so general tasks never wait
     * behind database tasks in the same queue. Its threads are named from the "TUGen" prefix.
     */
    public static synchronized ExecutorService getGeneralThreadExecutor() {
        if (generalThreadExecutor == null || generalThreadExecutor.isShutdown()) {
            generalThreadExecutor = Executors.newSingleThreadExecutor(new TutThreadFactory("TUGen"));
        }
        return generalThreadExecutor;
    }

    public static long getInitialRXBytes() {
        return initialRXBytes;
    }

    public static long getInitialTXBytes() {
        return initialTXBytes;
    }

    /**
     * Autoboxes the primitive flag, which is false until setIsDataCollectionEnabled is called.
     */
    public static Boolean getIsDataCollectionEnabled() {
        return isDataCollectionEnabled;
    }

    public static double getLastCPU() {
        return lastCPU;
    }

    public static long getLastConnCID() {
        return lastConnCID;
    }

    public static int getLastConnLAC() {
        return lastConnLAC;
    }

    public static String getLastConnMCCMNC() {
        return lastConnMCCMNC;
    }

    public static long getLastConnSCTS() {
        return lastConnSCTS;
    }

    public static String getLastConnSSID() {
        return lastConnSSID;
    }

    public static TUConnectionTechnology getLastConnTech() {
        return lastConnTech;
    }

    public static TUConnectivityState getLastConnType() {
        return lastConnType;
    }

    public static int getLastKnownConnectionId() {
        return lastKnownConnectionId;
    }

    public static int getLastNRBearer() {
        return lastConnNRBearer;
    }

    public static TUEnums.NETWORK_CLASS getLastNetworkClass() {
        return lastNetworkClass;
    }

    public static int getLastQOSId() {
        return lastQOSId;
    }

    public static long getLastRXBytes() {
        return lastRXBytes;
    }

    /**
     * Returns the stored array itself, so writes by a caller change what every later caller sees.
     */
    public static int[] getLastTracerouteRowIndexes() {
        return lastTracerouteRowIndexes;
    }

    public static int getLastVideoEndQosId() {
        return lastVideoEndQosId;
    }

    public static long getLastVideoEndQosTimestamp() {
        return lastVideoEndQosTimestamp;
    }

    public static int getLastVideoStartQosId() {
        return lastVideoStartQosId;
    }

    public static long getLastVideoStartQosTimestamp() {
        return lastVideoStartQosTimestamp;
    }

    public static TUGooglePlayLocationServices getLocListener() {
        return locListener;
    }

    public static Timer getNetworkTestTimer() {
        return networkTestTimer;
    }

    public static TNAT_DB_Helper getReadDB() {
        return readDB;
    }

    public static String getResettableId() {
        return resettableId;
    }

    public static BroadcastReceiver getWifireceiver() {
        return wifireceiver;
    }

    public static boolean isAppStart() {
        return isApplicationStart;
    }

    public static boolean isConnectionEntryPending() {
        return isConnectionEntryPending;
    }

    public static boolean isDbErrorPending() {
        return isDbErrorPending;
    }

    public static boolean isDbOpen() {
        // Reads the field once into a local. Unlike getDbInstance, this only reports the state and
        // never tries to open the database.
        SQLiteDatabase currentDb = dbInstance;
        if (currentDb != null) {
            return currentDb.isOpen();
        } else {
            return false;
        }
    }

    public static boolean isExportPending() {
        return isExportPending;
    }

    public static boolean isIsArchivePending() {
        return isArchivePending;
    }

    /**
     * Checks if the current process run in JUnit test mode.
     */
    public static boolean isJUnitTest() {
        // Each call captures the current thread's whole stack, so its cost grows with stack depth.
        StackTraceElement[] list = Thread.currentThread().getStackTrace();

        for (StackTraceElement element : list) {
            // Returns true as soon as any frame's class name starts with "org.junit.", meaning
            // some JUnit code is on the current call stack.
            if (element.getClassName().startsWith("org.junit."))
                return true;
        }
        return false;
    }

    public static boolean isLoggerInitialized() {
        return isLoggerInitialized;
    }

    public static boolean isRegistered() {
        return isRegistered;
    }

    public static void registerSDK(boolean status) {
        isRegistered = status;
    }

    public static void setBackgroundCheckToNull() {
        backgroundCheck = null;
    }

    public static void setCodeAuroraSupport(int newAuroraSupport) {
        codeAuroraSupport = newAuroraSupport;
    }

    public static void setConfiguration(final TNAT_SDK_ConfigurationContainer configuration) {
        TNAT_INTERNAL_Globals.configuration = configuration;
    }

    public static void setConnectionEntryPending(boolean connectionEntryPending) {
        isConnectionEntryPending = connectionEntryPending;
    }

    public static void setContext(Context context) {
        TNAT_INTERNAL_Globals.thisContext = context;
    }

    public static void setDSCUpdateManager(TUDSCUpdateManager dscUpdate) {
        dscUpdateManager = dscUpdate;
    }

    public static void setDbInstance(SQLiteDatabase dbInstance) {
        TNAT_INTERNAL_Globals.dbInstance = dbInstance;
    }

    public static void setDeploymentToken(String token) {
        deployToken = token;
    }

    public static void setDeviceTableCreationDate(long date) {
        deviceTableCreationDate = date;
    }

    public static void setExportPending(boolean exportPending) {
        isExportPending = exportPending;
    }

    public static void setExportTimer(Timer timer) {
        exportTimer = timer;
    }

    public static void setInitialRXBytes(long initialRX) {
        initialRXBytes = initialRX;
        // Setting a new RX baseline also puts lastRXBytes back to the default error code, so the
        // next stored RX reading starts over. setInitialTXBytes does no matching reset.
        lastRXBytes = T_StaticDefaultValues.getDefaultErrorCode();
    }

    public static void setInitialTXBytes(long initialTX) {
        initialTXBytes = initialTX;
    }

    public static void setIsAppStart(boolean appStart) {
        TNAT_INTERNAL_Globals.isApplicationStart = appStart;
    }

    public static void setIsArchivePending(boolean archivePending) {
        isArchivePending = archivePending;
    }

    public static void setIsDataCollectionEnabled(boolean dataCollectionEnabled) {
        TNAT_INTERNAL_Globals.isDataCollectionEnabled = dataCollectionEnabled;
    }

    public static void setIsDbErrorPending(boolean pendingError) {
        isDbErrorPending = pendingError;
    }

    public static void setIsLoggerInitialized(boolean isLoggerInitialized) {
        TNAT_INTERNAL_Globals.isLoggerInitialized = isLoggerInitialized;
    }

    public static void setLastCPU(double cpu) {
        lastCPU = cpu;
    }

    public static void setLastConnCID(long cid) {
        lastConnCID = cid;
    }

    public static void setLastConnLAC(int lac) {
        lastConnLAC = lac;
    }

    public static void setLastConnMCCMNC(String mccMnc) {
        lastConnMCCMNC = mccMnc;
    }

    public static void setLastConnSCTS(long scts) {
        lastConnSCTS = scts;
    }

    public static void setLastConnSSID(String ssid) {
        lastConnSSID = ssid;
    }

    public static void setLastConnTech(int tech) {
        // The int is turned into the enum by TUConnectionTechnology.fromRepNumber. How an
        // unmatched number maps depends on that method.
        lastConnTech = TUConnectionTechnology.fromRepNumber(tech);
    }

    public static void setLastConnType(int type) {
        // Converted with TUConnectivityState.fromRepNumber, in the same way as setLastConnTech.
        lastConnType = TUConnectivityState.fromRepNumber(type);
    }

    public static void setLastKnownConnectionId(int connectionId) {
        lastKnownConnectionId = connectionId;
    }

    public static void setLastNRBearer(int nrBearer) {
        lastConnNRBearer = nrBearer;
    }

    public static void setLastNetworkClass(int networkClassCode) {
        // The code is mapped through TUEnums.NETWORK_CLASS.getClass rather than stored as a raw
        // int.
        lastNetworkClass = TUEnums.NETWORK_CLASS.getClass(networkClassCode);
    }

    public static void setLastQOSId(int qosId) {
        lastQOSId = qosId;
    }

    public static void setLastRXBytes(long last) {
        lastRXBytes = last;
    }

    public static void setLastTracerouteRowIndexes(int[] rowIds) {
        // Stores the caller's array reference directly, so later changes the caller makes to that
        // array show up here.
        lastTracerouteRowIndexes = rowIds;
    }

    public static void setLastVideoEndQosId(int videoEndQosId) {
        lastVideoEndQosId = videoEndQosId;
    }

    public static void setLastVideoEndQosTimestamp(long lastVideoEndQosTimestamp) {
        TNAT_INTERNAL_Globals.lastVideoEndQosTimestamp = lastVideoEndQosTimestamp;
    }

    public static void setLastVideoStartQosId(int videoStartQosId) {
        lastVideoStartQosId = videoStartQosId;
    }

    public static void setLastVideoStartQosTimestamp(long lastVideoStartQosTimestamp) {
        TNAT_INTERNAL_Globals.lastVideoStartQosTimestamp = lastVideoStartQosTimestamp;
    }

    public static void setLocListener(TUGooglePlayLocationServices locListener) {
        TNAT_INTERNAL_Globals.locListener = locListener;
    }

    public static void setNetworkTestTimer(Timer timer) {
        networkTestTimer = timer;
    }

    public static void setReadDB(TNAT_DB_Helper helper) {
        readDB = helper;
    }

    public static void setResettableId(String resettableId) {
        TNAT_INTERNAL_Globals.resettableId = resettableId;
    }

    /**
     * Takes no argument and creates a TNAT_LISTENER_Wifi only when none exists yet, passing it the
     * current time in milliseconds. Repeat calls keep the first receiver, and this method does not
     * register the receiver with any context.
     */
    public static void setWifireceiver() {
        if (wifireceiver == null) {
            wifireceiver = new TNAT_LISTENER_Wifi(System.currentTimeMillis());
        }
    }

    /**
     * Names each thread it creates as the pool name, a dash and a running counter, so the factory
     * for "TUDb" yields "TUDb-0", then "TUDb-1". Each executor gets a new factory, so a replaced
     * executor's threads count from 0 again.
     */
    public static class TutThreadFactory implements ThreadFactory {

        private int counter = 0;
        private String poolName;

        public TutThreadFactory(String poolName) {
            this.poolName = poolName;
        }

        @Override
        public Thread newThread(Runnable r) {

            Thread thread = new Thread(r, poolName + "-" + counter++);
            // Any exception a pool thread does not catch goes to the SDK's handler singleton
            // instead of the default handler.
            thread.setUncaughtExceptionHandler(TNAT_SDK_UncaughtExceptionHandler.getInstance());
            return thread;
        }
    }
}
