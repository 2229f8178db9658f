package com.raltatia.sdk.framework;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Job scheduling of the SDK service (API 26+) and the probe for other apps that run this SDK.
 */
class TUOreoUtilities {

    private static final String TAG = "TUOreoUtilities";
    static final int SDK_JOB_ID = 0x7e5d16;
    static final long JOB_PERIOD_MILLIS = 15L * 60 * 1000;
    static final String SISTER_APP_PROBE_ACTION = "com.raltatia.sdk.framework.SISTER_APP_PROBE";
    static final String SISTER_APP_RUNNING_ACTION = "com.raltatia.sdk.framework.SISTER_APP_RUNNING";
    static final String SISTER_APP_PACKAGE_EXTRA = "com.raltatia.sdk.framework.PACKAGE";

    private static volatile boolean initTimeoutPassed = true;
    private static volatile boolean shouldStartSDK = true;
    private static boolean sisterReceiverRegistered = false;
    private static JobFinisherListener jobFinisherListener = null;

    /**
     * Told by the SDK engine what a job has done, so the job can finish.
     */
    public interface JobFinisherListener {
        void passiveTestStart();

        void activeTestStarted();

        void activeTestFinished();

        void exportFinished(boolean canRequestActiveTest);
    }

    public static void setJobFinisherListener(JobFinisherListener listener) {
        jobFinisherListener = listener;
    }

    public static JobFinisherListener getJobFinisherListener() {
        return jobFinisherListener;
    }

    private static JobScheduler getJobScheduler(Context context) {
        return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /**
     * Schedules the SDK service as a periodic job.
     */
    public static void schedulePeriodicJob(Context context, Class<?> service) {
        JobInfo jobInfo = new JobInfo.Builder(SDK_JOB_ID, new ComponentName(context, service))
                .setPeriodic(JOB_PERIOD_MILLIS)
                .build();
        getJobScheduler(context).schedule(jobInfo);
    }

    public static void cancelSDKJob(Context context) {
        JobScheduler scheduler = getJobScheduler(context);
        if (scheduler != null) {
            scheduler.cancel(SDK_JOB_ID);
        }
    }

    /**
     * True when a job of the SDK service (or its alternative) is pending, in this package if asked.
     */
    public static boolean isPendingSDKJob(Context context, boolean checkPackageName) {
        JobScheduler scheduler = getJobScheduler(context);
        if (scheduler == null) {
            return false;
        }
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            ComponentName service = job.getService();
            if (service == null) {
                continue;
            }
            boolean isSDKService = service.getClassName().contains(AnaSDKService.class.getSimpleName())
                    || service.getClassName().contains(T_StaticDefaultValues.ALT_SERVICE_NAME);
            if (isSDKService && (!checkPackageName || service.getPackageName().equals(context.getPackageName()))) {
                return true;
            }
        }
        return false;
    }

    // Sister-app probe

    public static void setInitTimeoutPassed(boolean passed) {
        initTimeoutPassed = passed;
    }

    public static boolean isShouldStartSDK() {
        return shouldStartSDK;
    }

    /**
     * Asks other apps whether they run this SDK; an answer before the init timeout stops this start.
     */
    public static void sendBroadcastToFind3rdPartyAppWithSDK(Context context) {
        shouldStartSDK = true;
        Intent intent = new Intent(SISTER_APP_PROBE_ACTION);
        intent.putExtra(SISTER_APP_PACKAGE_EXTRA, context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static final BroadcastReceiver sisterAppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String sender = intent.getStringExtra(SISTER_APP_PACKAGE_EXTRA);
            if (sender == null || sender.equals(context.getPackageName())) {
                return;
            }
            if (SISTER_APP_PROBE_ACTION.equals(intent.getAction())) {
                if (TNAT_EXTERNAL_Globals.isRunning()) {
                    Intent reply = new Intent(SISTER_APP_RUNNING_ACTION);
                    reply.putExtra(SISTER_APP_PACKAGE_EXTRA, context.getPackageName());
                    context.sendBroadcast(reply);
                }
            } else if (SISTER_APP_RUNNING_ACTION.equals(intent.getAction()) && !initTimeoutPassed) {
                shouldStartSDK = false;
            }
        }
    };

    public static synchronized void registerSisterAppSDKRunningReceiver(Context context) {
        if (!sisterReceiverRegistered) {
            IntentFilter filter = new IntentFilter(SISTER_APP_PROBE_ACTION);
            filter.addAction(SISTER_APP_RUNNING_ACTION);
            registerExportedReceiver(context.getApplicationContext(), sisterAppReceiver, filter);
            sisterReceiverRegistered = true;
        }
    }

    /**
     * Registers a receiver of other apps' broadcasts on the SDK thread (API 33+ asks for the exported flag).
     */
    public static void registerExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, null, TNAT_SDK_HandlerThread.getMainSDKHandler(), Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, null, TNAT_SDK_HandlerThread.getMainSDKHandler());
        }
    }

    public static synchronized void unregSisterAppSDKRunningReceiver(Context context) {
        if (sisterReceiverRegistered) {
            sisterReceiverRegistered = false;
            try {
                context.getApplicationContext().unregisterReceiver(sisterAppReceiver);
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Receiver was not registered", e);
            }
        }
    }
}
