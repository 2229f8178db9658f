/*
 * Logs each uncaught throwable with its thread name, and stops the SDK when the failing thread's
 * name contains "TUSdk" while the SDK is running, or for any OutOfMemoryError or
 * AbstractMethodError on any thread.
 */
package com.raltatia.sdk.framework;

final class TNAT_SDK_UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "ExceptionHandler";
    private static TNAT_SDK_UncaughtExceptionHandler exceptionHandler;

    public TNAT_SDK_UncaughtExceptionHandler() {
    }

    /**
     * Creates the shared handler on the first call and returns that same one afterwards.
     */
    public static TNAT_SDK_UncaughtExceptionHandler getInstance() {
        if (exceptionHandler == null) {
            exceptionHandler = new TNAT_SDK_UncaughtExceptionHandler();
        }

        return exceptionHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        TNAT_SDK_Logger.e(TAG, "Uncaught Exception in thread: " + thread.getName(), throwable);

        if ((thread.getName().contains("TUSdk") && TNAT_EXTERNAL_Globals.isRunning()) || ((throwable instanceof OutOfMemoryError) || (throwable instanceof AbstractMethodError))) {
            TNAT_SDK_Helper.stop(false, true, true, true);
        }

    }
}
