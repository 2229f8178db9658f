package com.raltatia.sdk.framework;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The SDK's own thread: one HandlerThread ("TUSdk...") that runs the SDK's tasks in order; restarted if it died.
 */
class TNAT_SDK_HandlerThread {

    private static final String THREAD_NAME = "TUSdkMainThread";
    private static HandlerThread mainSDKThread = null;
    private static Handler mainSDKHandler = null;

    public static synchronized void initMainSDKThread() {
        if (mainSDKThread == null || !mainSDKThread.isAlive()) {
            mainSDKThread = new HandlerThread(THREAD_NAME);
            mainSDKThread.setUncaughtExceptionHandler(TNAT_SDK_UncaughtExceptionHandler.getInstance());
            mainSDKThread.start();
            mainSDKHandler = new Handler(mainSDKThread.getLooper());
        }
    }

    public static synchronized Looper getMainSDKLooper() {
        initMainSDKThread();
        return mainSDKThread.getLooper();
    }

    public static synchronized Handler getMainSDKHandler() {
        initMainSDKThread();
        return mainSDKHandler;
    }

    public static void postTask(Runnable task) {
        getMainSDKHandler().post(task);
    }

    public static void postTaskDelayed(Runnable task, long delayMillis) {
        getMainSDKHandler().postDelayed(task, delayMillis);
    }

    public static void postTaskAtFrontOfQueue(Runnable task) {
        getMainSDKHandler().postAtFrontOfQueue(task);
    }
}
