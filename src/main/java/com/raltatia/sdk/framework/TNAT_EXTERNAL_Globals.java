/*
 * Holds process-wide static flags for the SDK's running, initialized and Android O stop states,
 * read and written through static accessors; initializationReceiverIsRegistered is a public field
 * that callers set directly.
 */
package com.raltatia.sdk.framework;

class TNAT_EXTERNAL_Globals {
    /**
     * All four flags start as false until a setter or a direct assignment changes them.
     */
    public static boolean initializationReceiverIsRegistered = false;
    private static boolean isRunning;
    private static boolean isInitialized;
    private static boolean androidOStop;

    public TNAT_EXTERNAL_Globals() {
    }

    public static boolean isAndroidOStopFlag() {
        return androidOStop;
    }

    public static void setAndroidOStop(boolean androidOStop) {
        TNAT_EXTERNAL_Globals.androidOStop = androidOStop;
    }

    public static void setRunning(boolean isRun) {
        isRunning = isRun;
    }

    public static boolean isInitialized() {
        return isInitialized;
    }

    public static void setisInitialized(boolean isInit) {
        isInitialized = isInit;
    }

    public static boolean isRunning() {
        return isRunning;
    }
}
