/*
 * Puts duplicate checks in front of the network queue, keyed by string tags: an operation is
 * refused when the same tag is running or, for end insertion, already waiting. Each
 * check-and-insert holds the queue list's lock. A counter of refused end insertions acts as a
 * recovery. Once it reaches the limit, the next end insertion clears the running marker and the
 * whole queue before checking.
 */
package com.raltatia.sdk.framework;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * This class is responsible for coordinating the flow of Network operations that all the Network
 * Operations are go through.
 */
class TUNetworkQueue_Controller {
    /**
     * Tags name the kind of operation; the video tag is treated specially when deciding whether to
     * clear the running marker or count a refusal.
     */
    public static final String VideoTestTag = "_V";
    public static final String ThroughputTestTag = "_TP";
    public static final String ServerResponseTestTag = "_SR";
    public static final String TracerouteTestTag = "_TR";
    public static final String DownloadNewDSCTag = "_DSC";
    public static final String ArchiveDBDataTag = "_A_DB";
    public static final String ExportDBDataTag = "_E_DB";
    public static final String ExportLogsSDKTag = "_E_LSDK";
    public static final String ConnectionDetailsReporterTagWiFi = "_CR_WIFI";
    public static final String ConnectionDetailsReporterTagMobile = "_CR_MOBILE";
    /**
     * Just incase in that rare situation where the Queue gets stuck we unstick it!
     */
    private static int MAX_FAIL_COUNT = 5;
    private static final String TAG = "TUNetworkQueue_Controller";
    /**
     * Refused end insertions in a row; the next accepted one resets it to zero.
     */
    private static int failCount = 0;

    /**
     * Front insertion is refused only when the tag is running; an already waiting copy is removed,
     * so the new one replaces it at the head.
     */
    public static boolean acceleratedNetworkOperation(Runnable object, String tag) {
        synchronized (getTheQueue()) {
            if (!isCurrentlyRunning(tag)) {
                removeAnyOldValuesFromQueue(tag);
                TUNetworkQueue.addToFrontOfQueue(object, tag);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Adds to the end of the queue unless an operation with the same tag is
     * currently running or already in the queue.
     * @param object
     * @param tag
     * @return true if the operation was added
     */
    public static boolean addToEndOfQueue(Runnable object, String tag) {
        synchronized (getTheQueue()) {
            if (shouldAddToQueue(tag)) {
                TUNetworkQueue.addToEndOfQueue(object, tag);
                return true;
            }
            return  false;
        }
    }

    public static void flushOperationsQueue() {
        synchronized (getTheQueue()) {
            TUNetworkQueue.flushOperationsQueue();
        }
    }

    public static int getNumberOfOperationsInTheQueue() {
        return TUNetworkQueue.numberOfElementsInQueue();
    }

    public static LinkedList<TUNetworkQueue_Object> getTheQueue() {
        return TUNetworkQueue.getTheListOfOperations();
    }

    private static boolean isCurrentlyRunning(String tag) {
        String currentlyRunningOperation = TUNetworkQueueExecutor.getCurrentlyRunningOperation();

        // Compares against the executor's marker, so while a new worker has only its placeholder
        // set, no real tag counts as running.
        if (currentlyRunningOperation != null && tag.equals(currentlyRunningOperation)) {
            return true;
        }
        return false;
    }

    public static boolean isExportInQ() {
        synchronized (getTheQueue()) {
            return isCurrentlyRunning(ExportDBDataTag) || isObjectInQueue(ExportDBDataTag);
        }
    }

    /**
     * Scans the whole list even after a match; callers in this class already hold the list lock.
     */
    private static boolean isObjectInQueue(String tag) {
        LinkedList<TUNetworkQueue_Object> theQueue = getTheQueue();
        boolean isObjectInTheQueue = false;
        for (int i = 0; i < theQueue.size(); i++) {
            if (tag.equals(theQueue.get(i).getTag())) {
                isObjectInTheQueue = true;
            }
        }
        return isObjectInTheQueue;
    }

    public static boolean isVideoTestCurrentlyRunning() {
        String currentlyRunningOperation = TUNetworkQueueExecutor.getCurrentlyRunningOperation();

        if (currentlyRunningOperation != null && currentlyRunningOperation.equals(VideoTestTag)) {
            return true;
        }
        return false;
    }

    /**
     * Collects null entries and entries with the tag, then removes them in one call so indexes
     * stay valid during the scan. When the tag is the running one and it is not the video test,
     * the marker is cleared so a later insertion can start a fresh worker.
     */
    public static void removeAnyOldValuesFromQueue(String tag) {
        synchronized (getTheQueue()) {
            try {
                ArrayList listToRemoveFromQ = new ArrayList();
                for (int i = 0; i < getNumberOfOperationsInTheQueue(); i++) {
                    if (getTheQueue().size() == 0) {
                        return;
                    }
                    TUNetworkQueue_Object currentOperationInQ = getTheQueue().get(i);
                    if (currentOperationInQ == null || tag.equals(currentOperationInQ.getTag())) {
                        listToRemoveFromQ.add(currentOperationInQ);
                    }
                }

                getTheQueue().removeAll(listToRemoveFromQ);

                if (isCurrentlyRunning(tag) && !isVideoTestCurrentlyRunning()) {
                    TUNetworkQueueExecutor.setCurrentlyRunningOperation(null);
                }
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.WARNING.high, TAG, "Error while removing Object from Q: size:" + getTheQueue().size() + " tag:" + tag, e);
            }

        }
    }

    public static TUNetworkQueue_Object retrieveFirstElementFromQueue() {
        return TUNetworkQueue.retrieveFirstElementFromQueue();
    }

    private static boolean shouldAddToQueue(String tag) {

        // Example: five refusals in a row leave the count at 5. The next call clears the marker
        // and flushes, so the tag is neither running nor waiting; it is then accepted and the
        // count resets.
        if (failCount >= MAX_FAIL_COUNT) {
            TUNetworkQueueExecutor.setCurrentlyRunningOperation(null);
            flushOperationsQueue();
        }

        if (isCurrentlyRunning(tag)) {
            failCount = failCount + 1;

            return false;
        }
        if (isObjectInQueue(tag)) {
            // A waiting duplicate during a video test does not count toward the recovery limit.
            if (!isVideoTestCurrentlyRunning()) {
                failCount = failCount + 1;
            }
            return false;
        }

        failCount = 0;
        return true;
    }

    public static void startQueueExecutions() {
        TUNetworkQueue.startQueueExecutions();
    }

    public static void stopQueueExecutions() {
        TUNetworkQueue.stopQueueExecutions();
    }

}
