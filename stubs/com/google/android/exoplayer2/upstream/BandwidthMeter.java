// Stand-in for ExoPlayer's BandwidthMeter: the estimate contract and its listener dispatcher.
package com.google.android.exoplayer2.upstream;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

public interface BandwidthMeter {

    void addEventListener(Handler eventHandler, EventListener eventListener);

    long getBitrateEstimate();

    long getTimeToFirstByteEstimateUs();

    TransferListener getTransferListener();

    void removeEventListener(EventListener eventListener);

    interface EventListener {

        void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate);

        /** Keeps (handler, listener) pairs and posts each sample to every handler. */
        final class EventDispatcher {
            private final CopyOnWriteArrayList<Object[]> listeners = new CopyOnWriteArrayList<>();

            public EventDispatcher() {}

            public void addListener(Handler handler, EventListener listener) {
                removeListener(listener);
                listeners.add(new Object[] {handler, listener});
            }

            public void removeListener(EventListener listener) {
                for (Object[] pair : listeners) {
                    if (pair[1] == listener) {
                        listeners.remove(pair);
                    }
                }
            }

            public void bandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
                for (Object[] pair : listeners) {
                    final EventListener listener = (EventListener) pair[1];
                    ((Handler) pair[0]).post(() -> listener.onBandwidthSample(elapsedMs, bytesTransferred, bitrateEstimate));
                }
            }
        }
    }
}
