/*
 * Keeps the SDK running in the background through two entry points. Up to API 25 (N_MR1) it runs
 * as a started service: onStartCommand registers a stop receiver and posts an initialize or start
 * task to the SDK handler thread, and onDestroy stops the SDK unless the stop broadcast caused the
 * destroy. On later releases, work arrives through onStartJob instead. It records a jobType from
 * the SDK state, then lets TUOreoUtilities callbacks or a delayed fallback call jobFinished.
 * Handler-thread tasks, the listener and the receiver all share the flags below, and finishJob
 * resets them together.
 */
package com.raltatia.sdk.framework;

import android.app.job.JobParameters;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class AnaSDKService extends TUJobService {
    public static final String TAG = "AnaSDKService";
    /**
     * Job type codes: 0 means nothing is pending, so finishJobWithDelay finishes at once; 1 means
     * this job started the SDK; 2 means this job triggered a database export.
     */
    private static final short JOB_FINISH_REQUEST = 0;
    private static final short SDK_START_REQUEST = 1;
    private static final short SDK_EXPORT_REQUEST = 2;
    /**
     * Guards register and unregister so each runs only once per registration, even if they are
     * called repeatedly.
     */
    private boolean stopReceiverRegistred = false;
    /**
     * Set by the stop receiver and read by onDestroy, which skips fullStop when the service was
     * stopped by that broadcast.
     */
    private boolean isStopFlag = false;
    /**
     * Saved in onStartJob and passed to jobFinished, because finishJob runs later from callbacks
     * or delayed tasks.
     */
    private JobParameters parameters = null;
    /**
     * The receiver unregisters itself, then sets isStopFlag before stopSelf, so that onDestroy
     * sees the flag.
     */
    private final BroadcastReceiver stoSDKReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                unregisterStopReceiver(context);

                isStopFlag = true;
                stopSelf();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Cleared by finishJob, so delayed fallbacks check it to avoid finishing an already finished
     * job.
     */
    private boolean isJobRunning = false;
    /**
     * Set by exportFinished and consumed by passiveTestStart and activeTestStarted.
     */
    private boolean exportCompletedReceived = false;
    /**
     * Set once an active test has started after an export, so the non-override fallback no longer
     * ends the job while the test runs.
     */
    private boolean activeTestRequested = false;
    private short jobType = JOB_FINISH_REQUEST;
    /**
     * Callbacks installed in onStartJob that decide, from jobType and the flags, when the job is
     * done.
     */
    private TUOreoUtilities.JobFinisherListener listener = new TUOreoUtilities.JobFinisherListener() {

        @Override
        public void passiveTestStart() {
            // Finishes when this job started the SDK, or once an export has completed.
            if (jobType == SDK_START_REQUEST || exportCompletedReceived) {
                finishJob();
            }
        }

        @Override
        public void activeTestStarted() {
            // Reacts only after an export. It marks the active test as requested and schedules a
            // finish in 30 s with override true, so that timer fires even though
            // activeTestRequested is now set.
            if (exportCompletedReceived) {
                exportCompletedReceived = false;
                activeTestRequested = true;
                finishJobWithDelay(30000, true);
            }
        }

        @Override
        public void activeTestFinished() {
            // Finishes a start job, or an export job whose active test was requested.
            if (jobType == SDK_START_REQUEST || activeTestRequested) {
                finishJob();
            }
        }

        @Override
        public void exportFinished(boolean canRequestActiveTest) {
            // Finishes at once only for an export job with no active test to follow; otherwise it
            // waits for the active test callbacks or the fallback.
            exportCompletedReceived = true;
            if(jobType == SDK_EXPORT_REQUEST && !canRequestActiveTest){
                finishJob();
            }
        }
    };

    /**
     * Finished the service executed from {@link JobService}
     */
    private void finishJob() {
        // Clears the listener first so no further callbacks arrive, resets every flag to its idle
        // value, then reports the job done without asking for a reschedule.
        try {
            TUOreoUtilities.setJobFinisherListener(null);
            isJobRunning = false;
            exportCompletedReceived = false;
            activeTestRequested = false;
            jobType = JOB_FINISH_REQUEST;
            jobFinished(parameters, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finished the service executed from {@link JobService} after a give time
     *
     * @param timeMillis time to wait until the execution of the task to finish the service
     */
    private void finishJobWithDelay(long timeMillis, final boolean override) {
        // For a job type of 0 it finishes immediately. Otherwise, after timeMillis it finishes
        // only if the job is still running and either no active test was requested or override is
        // true. For example, the 30 s fallback from onStartJob (override false) is skipped once
        // activeTestStarted has set activeTestRequested, leaving that callback's own override
        // timer to finish.
        if (jobType == JOB_FINISH_REQUEST) {
            finishJob();
        } else {
            TNAT_SDK_HandlerThread.postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isJobRunning && (!activeTestRequested || override)) {
                        finishJob();
                    }
                }
            }, timeMillis);
        }
    }

    /**
     * Marks the init timeout as not passed and sends a broadcast through TUOreoUtilities. After
     * 3000 ms it either fully initializes with the last retrieved key or records NOT_STARTED,
     * cancels the job and finishes. On the initialize branch this method does not finish the job
     * itself.
     */
    private void initDelayOreo() {
        TUOreoUtilities.setInitTimeoutPassed(false);
        TUOreoUtilities.sendBroadcastToFind3rdPartyAppWithSDK(getApplicationContext());
        TNAT_SDK_HandlerThread.postTaskDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TUOreoUtilities.isShouldStartSDK()) {
                        TNAT_SDK_Helper.fullInitialize(TUConfiguration.getLastRetrievedDK(getApplicationContext()), getApplication(), true, true);
                    } else {
                        TNAT_INTERNAL_Preference.setSDKRunStatus(getApplicationContext(), "NOT_STARTED");
                        TUOreoUtilities.cancelSDKJob(getApplicationContext());
                        finishJob();
                    }
                    // Reached only when neither branch threw.
                    TUOreoUtilities.setInitTimeoutPassed(true);
                } catch (Exception e) {
                    // On any failure the job is ended and the run status is marked NOT_STARTED.
                    finishJob();
                    TNAT_INTERNAL_Preference.setSDKRunStatus(getApplicationContext(), "NOT_STARTED");
                }
            }
        }, 3000L);
    }

    private void registerStopReceiver(final Context context){
        if (!stopReceiverRegistred) {
            // Listens through TUBroadcastManager for the action returned by
            // T_StaticDefaultValues.getStopAction().
            IntentFilter stopSdkFilter = new IntentFilter(T_StaticDefaultValues.getStopAction());
            TUBroadcastManager.getInstance(context).registerReceiver(stoSDKReceiver, stopSdkFilter);
            stopReceiverRegistred = true;
        }
    }

    private void unregisterStopReceiver(final Context context){
        if (stopReceiverRegistred) {
            TUBroadcastManager.getInstance(context).unregisterReceiver(stoSDKReceiver);
            stopReceiverRegistred = false;
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Acts only in started-service mode (API 25 and below).
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1){
                // The flag is copied into a final local because the task runs later on the handler
                // thread, after isStopFlag has been reset below.
                final boolean stoppedByBroadcast = isStopFlag;
                TNAT_SDK_HandlerThread.postTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The SDK is stopped only if it is initialized and running, and only when
                        // the stop broadcast did not cause the destroy.
                        if (!stoppedByBroadcast) {
                            if (TNAT_EXTERNAL_Globals.isInitialized() && TNAT_EXTERNAL_Globals.isRunning()) {
                                TNAT_SDK_Helper.fullStop(true, true);
                            }
                        }
                    }catch (Exception e){
                        TNAT_SDK_Logger.e(TAG, "Error stopping the SDK on destroy.", e);
                    }
                }
            });


            // Cleanup for the next start: drop the receiver and clear the stop flag.
            unregisterStopReceiver(getApplicationContext());

            isStopFlag = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On newer releases the service does nothing here; the job path handles the work.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1){
            return super.onStartCommand(intent, flags, startId);
        }
        try {
            registerStopReceiver(getApplicationContext());

            TNAT_SDK_HandlerThread.postTask(new Runnable() {
                @Override
                public void run() {
                    // Fully initializes when not initialized, with isAppStart false; otherwise it
                    // checks initialization and starts the SDK with isAppStart true.
                    if (!TNAT_EXTERNAL_Globals.isInitialized()){
                        try {
                            TNAT_INTERNAL_Globals.setIsAppStart(false);
                            TNAT_SDK_Helper.fullInitialize(TUConfiguration.getLastRetrievedDK(getApplicationContext()), getApplication(), true, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            //start passive test
                            TNAT_SDK_Helper.checkInitialization();

                            TNAT_INTERNAL_Globals.setIsAppStart(true);
                            TNAT_SDK_Helper.start(true);
                        } catch (Exception e) {
                            TNAT_SDK_Logger.e(TAG, "Error starting the SDK from the service.", e);
                        }
                    }
                }
            });
            // START_STICKY asks the system to recreate the service after it is killed;
            // START_NOT_STICKY is returned when setup threw.
            return START_STICKY;
        }catch (Exception e){
            e.printStackTrace();
            return START_NOT_STICKY;
        }
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        // All work runs on the handler thread. Returning true tells the scheduler the job stays
        // active until jobFinished is called.
        parameters = params;
        TNAT_SDK_HandlerThread.postTask(new Runnable() {
            @Override
            public void run() {
                try {
                    isJobRunning = true;
                    // The listener is installed before any start or export, so callbacks from that
                    // work reach it.
                    TUOreoUtilities.setJobFinisherListener(listener);

                    if (TNAT_EXTERNAL_Globals.isInitialized()) {
                        TNAT_INTERNAL_Globals.setIsAppStart(true);
                        //start the passive test if the SDK is not running
                        if (!TNAT_EXTERNAL_Globals.isRunning()) {
                            jobType = SDK_START_REQUEST;
                            TNAT_SDK_Helper.start(true);
                        } else if(TNAT_SDK_BackgroundCheck.getAppState() == TUEnums.APP_STATE.BACKGROUND.getValue()){
                            jobType = SDK_EXPORT_REQUEST;
                            TNAT_SDK_Helper.exportDB(false,false,false);
                        } else {
                            jobType = JOB_FINISH_REQUEST;
                        }

                        // Fallback after 30000 ms with override false, in case the callbacks never
                        // finish the job.
                        finishJobWithDelay(30000, false);
                    } else {
                        // Not initialized: it registers a receiver and defers the start decision
                        // to initDelayOreo's 3 s check.
                        TNAT_INTERNAL_Globals.setIsAppStart(false);
                        TUOreoUtilities.registerSisterAppSDKRunningReceiver(getApplicationContext());
                        initDelayOreo();
                    }
                } catch (Exception e) {
                    // Any error ends the job, and a second failure while finishing is ignored.
                    e.printStackTrace();
                    try {
                        finishJob();
                    } catch (Exception e2) {
                    }
                }
            }
        });
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returns false, so the scheduler does not reschedule the job when it stops it.
        return false;
    }
}
