/*
 * Holds the shared list of pending tagged operations and the flag that lets the executor take
 * work. Adding at either end wakes the executor while the flag is set. Removal returns nothing
 * while the flag is cleared, so stopping leaves queued work in place until execution restarts.
 */
package com.raltatia.sdk.framework;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Relatively dumb FIFO Queue for storing Runnables
 *
 */
class TUNetworkQueue {

    private static final String TAG = "TUNetworkQueue";
    /**
     * Shared with the controller, which synchronizes on this same list, so its compound checks and
     * changes are atomic with the adds and removals here.
     */
    private static final LinkedList<TUNetworkQueue_Object> operations = new LinkedList<TUNetworkQueue_Object>();
    private static AtomicBoolean runQueue = new AtomicBoolean(true);

    public static void addToEndOfQueue(Runnable action, String tag) {
        synchronized (operations) {
            operations.add(new TUNetworkQueue_Object(action, tag));
            if (runQueue.get()) {
                TUNetworkQueueExecutor.startUpTaskExecutor();
            }
        }
    }

    public static void addToFrontOfQueue(Runnable action, String tag) {
        synchronized (operations) {
            // push inserts at the head, so this operation is the next one taken.
            operations.push(new TUNetworkQueue_Object(action, tag));
            if (runQueue.get()) {
                TUNetworkQueueExecutor.startUpTaskExecutor();
            }
        }
    }

    public static void flushOperationsQueue() {
        synchronized (operations) {
            operations.clear();
        }
    }

    public static LinkedList<TUNetworkQueue_Object> getTheListOfOperations() {
        return operations;
    }

    public static boolean isRunQueue() {
        return runQueue.get();
    }

    /**
     * @return number of elements in the queue
     */
    public static int numberOfElementsInQueue() {
        // Read without the lock, so the count may already be stale when acted on.
        return operations.size();
    }

    public static TUNetworkQueue_Object retrieveFirstElementFromQueue() {
        try {
            synchronized (operations) {
                if (operations.isEmpty()) {
                    return null;
                }
                if (runQueue.get()) {
                    // Removes the head, keeping first-in first-out order for operations added at
                    // the end.
                    return operations.pop();
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Error retrieve first element from queue:", e);
            return null;
        }
    }

    public static void setRunQueue(boolean shouldRun) {
        runQueue.set(shouldRun);
    }

    public static void startQueueExecutions() {
        runQueue.set(true);
        TUNetworkQueueExecutor.startUpTaskExecutor();
    }

    public static void stopQueueExecutions() {
        runQueue.set(false);
    }
}
