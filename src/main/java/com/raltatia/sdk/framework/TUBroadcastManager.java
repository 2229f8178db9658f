/*
 * Delivers Intents to BroadcastReceivers inside this process: registerReceiver indexes each
 * receiver's filter by action, sendBroadcast matches an Intent against those filters and queues
 * the matches, and a Handler on the instance's Looper later calls onReceive for them. The
 * registration maps and the pending queue are guarded by the mReceivers monitor, while receiver
 * callbacks run outside it on the Looper thread. Two lazily created instances exist, one bound to
 * the main SDK thread and one to an externally supplied Looper, each with its own lock. An
 * instance built by the no-argument constructor has no context or Handler and ignores every call.
 */
package com.raltatia.sdk.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

class TUBroadcastManager {

    private static final String TAG = "TUBroadcastManager";
    private static final boolean DEBUG = false;

    /**
     * Bound to the main SDK Looper; getInstance replaces it when that Looper's thread is no longer
     * alive.
     */
    private static TUBroadcastManager mInstance;
    /**
     * Bound to the first Looper passed to the two-argument getInstance; Looper arguments in later
     * calls are ignored.
     */
    private static TUBroadcastManager externalInstance;

    private static final Object mLock = new Object();
    private static final Object externalLock = new Object();

    private final Context mAppContext;
    /**
     * Receiver to every filter it registered, so unregisterReceiver can find the action lists to
     * clean; its monitor also guards mActions and mPendingBroadcasts.
     */
    private final HashMap<BroadcastReceiver, ArrayList<IntentFilter>> mReceivers
            = new HashMap<>();
    /**
     * Action string to the records whose filter lists that action; sendBroadcast looks up only the
     * Intent's action here.
     */
    private final HashMap<String, ArrayList<ReceiverRecord>> mActions = new HashMap<>();

    /**
     * Matched broadcasts waiting for the Handler to deliver them, in send order.
     */
    private final ArrayList<BroadcastRecord> mPendingBroadcasts = new ArrayList<>();

    private final Handler mHandler;

    /**
     * The only message the Handler acts on; at most one is kept queued because sendBroadcast
     * checks hasMessages first.
     */
    public static final int MSG_EXEC_PENDING_BROADCASTS = 1;

    public static class ReceiverRecord {
        public final IntentFilter filter;
        public final BroadcastReceiver receiver;
        /**
         * Set only during one sendBroadcast matching pass so a record is collected once even when
         * its filter lists the same action twice; reset before that pass ends.
         */
        public boolean broadcasting;

        public ReceiverRecord(IntentFilter _filter, BroadcastReceiver _receiver) {
            filter = _filter;
            receiver = _receiver;
        }

        @Override
        public String toString() {
            return "Receiver{" + receiver + " filter=" + filter + "}";
        }
    }

    public static class BroadcastRecord {
        public final Intent intent;
        /**
         * Receivers fixed when the broadcast was sent, so unregistering afterwards does not stop
         * this delivery.
         */
        public final ArrayList<ReceiverRecord> receivers;

        public BroadcastRecord(Intent _intent, ArrayList<ReceiverRecord> _receivers) {
            intent = _intent;
            receivers = _receivers;
        }
    }

    //private so that this constructor can't be called to create an instance of TUBroadcastManager
    private TUBroadcastManager() {mHandler = null; mAppContext = null; }

    /**
     * Drains the queue in batches: it is copied and cleared under the lock, then callbacks run
     * without holding it so other threads can register or send meanwhile. Broadcasts queued during
     * delivery are picked up by the next loop pass, and the method returns once the queue is
     * empty.
     */
    private void executePendingBroadcasts() {
        while (true) {
            final BroadcastRecord[] brs;
            synchronized (mReceivers) {
                final int N = mPendingBroadcasts.size();
                if (N <= 0) {
                    return;
                }
                brs = new BroadcastRecord[N];
                mPendingBroadcasts.toArray(brs);
                mPendingBroadcasts.clear();
            }
            for (BroadcastRecord mPendingBroadcast : brs) {

                final Intent intent = mPendingBroadcast.intent;
                final ArrayList<ReceiverRecord> receivers = mPendingBroadcast.receivers;
                for (int i = 0; i < receivers.size(); i++) {
                    // onReceive gets the application context and runs on this instance's Looper
                    // thread.
                    receivers.get(i).receiver.onReceive(mAppContext, intent);
                }
            }
        }
    }

    //instance getter for this class created for the main SDK thread (when there is nothing passed in)
    public static TUBroadcastManager getInstance(Context context) {
        synchronized (mLock) {
            try {
                // Creates the instance on first use or when the main SDK Looper thread has died,
                // starting that thread first. If anything throws, an inert instance is returned
                // without being cached, so the next call tries again.
                if (mInstance == null || !mInstance.mHandler.getLooper().getThread().isAlive()) {
                    TNAT_SDK_HandlerThread.initMainSDKThread();
                    mInstance = new TUBroadcastManager(context.getApplicationContext(), TNAT_SDK_HandlerThread.getMainSDKLooper());
                }
            return mInstance;
            }
            //if there is any exception inside try, return a new TUBroadcastManager() which is nothing
            catch (Exception e) {
                return new TUBroadcastManager();
            }
        }
    }

    private TUBroadcastManager(Context context, Looper mainSDKLooper) {

        mAppContext = context;
        // Receiving MSG_EXEC_PENDING_BROADCASTS drains the whole queue; any other message goes to
        // the default handling.
        mHandler = new Handler(mainSDKLooper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_EXEC_PENDING_BROADCASTS:
                        executePendingBroadcasts();
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
    }
    //instance getter for this class created with an externally supplied looper
    public static TUBroadcastManager getInstance(Context context, Looper externalLooper) {
        synchronized (externalLock) {
            try {
                // Created once and never replaced, even if the external Looper's thread ends; an
                // exception during creation, such as from a null context, yields null rather than
                // an inert instance.
                if (externalInstance == null) {
                    externalInstance = new TUBroadcastManager(context.getApplicationContext(), externalLooper);
                }
                return externalInstance;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Records the filter under the receiver and adds one shared ReceiverRecord to the list of each
     * action in the filter. Registering the same receiver twice keeps both filters, so a matching
     * Intent reaches it twice. An inert instance does nothing.
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (mAppContext != null && mHandler != null) {
            synchronized (mReceivers) {
                ReceiverRecord entry = new ReceiverRecord(filter, receiver);
                ArrayList<IntentFilter> filters = mReceivers.get(receiver);
                if (filters == null) {
                    filters = new ArrayList<IntentFilter>(1);
                    mReceivers.put(receiver, filters);
                }
                filters.add(filter);
                for (int i = 0; i < filter.countActions(); i++) {
                    String action = filter.getAction(i);
                    ArrayList<ReceiverRecord> entries = mActions.get(action);
                    if (entries == null) {
                        entries = new ArrayList<ReceiverRecord>(1);
                        mActions.put(action, entries);
                    }
                    entries.add(entry);
                }
            }
        }
    }

    public boolean sendBroadcast(Intent intent) {

        if (mAppContext != null && mHandler != null) {
            synchronized (mReceivers) {
                final String action = intent.getAction();
                final String type = intent.resolveTypeIfNeeded(
                        mAppContext.getContentResolver());
                final Uri data = intent.getData();
                final String scheme = intent.getScheme();
                final Set<String> categories = intent.getCategories();

                // Only the action index is consulted, so a filter with no actions never receives
                // anything.
                ArrayList<ReceiverRecord> entries = mActions.get(intent.getAction());
                if (entries != null) {

                    ArrayList<ReceiverRecord> receivers = null;
                    for (int i = 0; i < entries.size(); i++) {
                        ReceiverRecord receiver = entries.get(i);

                        if (receiver.broadcasting) {
                            continue;
                        }

                        // IntentFilter.match returns a negative code for a mismatch and a
                        // non-negative one for a match; the string argument is only a log label.
                        int match = receiver.filter.match(action, type, scheme, data,
                                categories, "TUBroadcastManager");
                        if (match >= 0) {
                            if (receivers == null) {
                                receivers = new ArrayList<>();
                            }
                            receivers.add(receiver);
                            receiver.broadcasting = true;
                        }
                    }

                    // Flags are cleared before queuing so these records can match again in later
                    // sends.
                    if (receivers != null) {
                        for (int i = 0; i < receivers.size(); i++) {
                            receivers.get(i).broadcasting = false;
                        }
                        mPendingBroadcasts.add(new BroadcastRecord(intent, receivers));
                        // One pending message drains the whole queue, so another is posted only
                        // when none is waiting.
                        if (!mHandler.hasMessages(MSG_EXEC_PENDING_BROADCASTS)) {
                            mHandler.sendEmptyMessage(MSG_EXEC_PENDING_BROADCASTS);
                        }
                        // true means at least one receiver matched and delivery is queued, not
                        // done; false covers no match, no entry for the action, or an inert
                        // instance.
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Removes every record of this receiver, compared by identity, from each action its filters
     * listed, and drops action lists left empty. A receiver never registered returns at once;
     * broadcasts already queued still reach it.
     */
    public void unregisterReceiver(android.content.BroadcastReceiver receiver) {
        if (mAppContext != null && mHandler != null) {
            synchronized (mReceivers) {
                final ArrayList<IntentFilter> filters = mReceivers.remove(receiver);
                if (filters == null) {
                    return;
                }
                for (int i = 0; i < filters.size(); i++) {
                    final IntentFilter filter = filters.get(i);
                    for (int j = 0; j < filter.countActions(); j++) {
                        final String action = filter.getAction(j);
                        final ArrayList<ReceiverRecord> receivers = mActions.get(action);
                        if (receivers != null) {
                            for (int k = 0; k < receivers.size(); k++) {
                                if (receivers.get(k).receiver == receiver) {
                                    receivers.remove(k);
                                    // Steps back after a removal so the element shifted into index
                                    // k is not skipped.
                                    k--;
                                }
                            }
                            if (receivers.size() <= 0) {
                                mActions.remove(action);
                            }
                        }
                    }
                }
            }
        }
    }
}
