/*
 * Drains the network queue on a single background thread, running each operation in turn and
 * pausing half a second between them. currentlyRunningOperation also marks whether a worker is
 * alive. startUpTaskExecutor starts a thread only while the marker is null and sets a placeholder
 * first. The worker replaces the marker with each operation's tag and clears it when it exits.
 */
package com.raltatia.sdk.framework;

/**
 * Executes queued network operations one after another on a background thread.
 */
class TUNetworkQueueExecutor {

    private static final String TAG = "TUNetworkQueueExecutor";
    /**
     * Number of pending operations allowed once one finishes; any more than this and the whole
     * backlog is discarded.
     */
    private static int buffereQueueSizeLimit = 6;
    private static String currentlyRunningOperation;
    private static Runnable run = new Runnable() {
        @Override
        public void run() {
            // Locks the single shared Runnable, so even if two threads are started, only one
            // drains the queue at a time.
            synchronized (this) {
                try {
                        TUNetworkQueue_Object networkQueueObject;
                        while (TUNetworkQueue.numberOfElementsInQueue() != 0) { //if there are operations
                            if (TUNetworkQueue.isRunQueue()) { //Might not always be Safe to Execute the Queue.
                                networkQueueObject = TUNetworkQueue_Controller.retrieveFirstElementFromQueue();
                                if (networkQueueObject == null) {
                                    break;
                                } else {
                                    currentlyRunningOperation = networkQueueObject.getTag();
                                    TULog.utilitiesLog(TUBaseLogCode.INFO.high, TAG, "NETWORK Q: RUN " + currentlyRunningOperation, null);
                                    Runnable runnable = networkQueueObject.getRunnable();
                                    if (runnable != null) {
                                        runnable.run();
                                    }
                                    // With a limit of 6, seven or more waiting operations are all
                                    // dropped, not just the excess.
                                    if (TUNetworkQueue_Controller.getNumberOfOperationsInTheQueue() > buffereQueueSizeLimit) {
                                        TUNetworkQueue_Controller.flushOperationsQueue();
                                    }
                                    TNAT_SDK_Logger.i(TAG,"COMPLETED FOR: "+ currentlyRunningOperation);
                                    Thread.sleep(500);
                                }
                            } else {
                                // A cleared run flag ends the worker; the finally block then
                                // clears the marker without starting another.
                                return;
                            }
                        }
                } catch (Exception error) {
                    TULog.utilitiesLog(TUBaseLogCode.WARNING.high, TAG, "Error while processing network object. "+error.getMessage(), error);
                    // Any failure in an operation discards everything still queued.
                    TUNetworkQueue_Controller.flushOperationsQueue();
                } finally {
                    currentlyRunningOperation = null;
                    // an operation queued while this worker was ending gets a new worker
                    if (TUNetworkQueue.isRunQueue()) {
                        startUpTaskExecutor();
                    }
                }

            }
        }
    };

    public static String getCurrentlyRunningOperation() {
        return currentlyRunningOperation;
    }

    public static void setCurrentlyRunningOperation(String currentlyRunningOperation) {
        TUNetworkQueueExecutor.currentlyRunningOperation = currentlyRunningOperation;
    }

    /**
     * With nothing queued it only clears the marker, unless a video test holds it; otherwise it
     * starts a worker when none is marked. The placeholder is set before the thread starts, so a
     * second call cannot start another.
     */
    public synchronized static void startUpTaskExecutor() {
        // Check if operations are pending
        if (TUNetworkQueue_Controller.getNumberOfOperationsInTheQueue() == 0) {

            // Check if video test is running.
            if (!TUNetworkQueue_Controller.isVideoTestCurrentlyRunning() ){
                currentlyRunningOperation = null;
            }
            return;
        }
        if(currentlyRunningOperation == null){
            currentlyRunningOperation = "temp";
            try {
                Thread mNetQ = new Thread(run);
                mNetQ.setName("TUNetQ");
                mNetQ.setUncaughtExceptionHandler(TNAT_SDK_UncaughtExceptionHandler.getInstance());
                mNetQ.start();
            } catch (OutOfMemoryError e) {
                // Resetting the marker after a failed start lets the next call try again.
                currentlyRunningOperation = null;
                TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "OOM while creating NetQueue thread.", null);
            } catch (Exception e) {
                currentlyRunningOperation = null;
                TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "Exception while creating NetQueue thread.", e);
            } catch (InternalError e) {
                currentlyRunningOperation = null;
                TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "InternalError while creating NetQueue thread.", null);
            }
        }
    }
}
