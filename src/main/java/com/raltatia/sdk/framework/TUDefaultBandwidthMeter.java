/*
 * Estimates network bitrate for ExoPlayer from observed transfers, and swaps in a per-network-type
 * starting estimate when the cellular technology changes. All measurement state lives in static
 * fields of the outer class. The Builder constructor clears that state, and the inner meter's
 * constructor repopulates it, so every instance shares one set of counters. Each transfer goes
 * through onTransferStart, then onBytesTransferred, then onTransferEnd, where each sample's bits
 * per second feeds a sliding percentile whose median becomes the estimate once enough time or
 * bytes have accumulated. Technology changes arrive through notifyConnectionTechChanged, are
 * mapped to an ExoPlayer network type, and reach onNetworkTypeChanged.
 */
package com.raltatia.sdk.framework;

import android.content.Context;
import android.os.Handler;

import com.raltatia.sdk.framework.TUEnums.NETWORK_CLASS;
import com.raltatia.sdk.framework.TUEnums.NR_BEARER;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import com.google.android.exoplayer2.util.Clock;

class TUDefaultBandwidthMeter {

    /**
     * Class name looked up by reflection in the Builder to read ExoPlayer's own default constants.
     */
    public static String DEFAULT_BANDWIDTH_METER_CLASS_NAME =
            "com.google.android.exoplayer2.upstream.DefaultBandwidthMeter";

    /**
     * Fallback initial bitrate in bits per second for network types with no configured entry. It
     * is overwritten by setExoplayerDefaults each time a Builder is created.
     */
    public static long DEFAULT_INITIAL_BITRATE_ESTIMATE = 1000000L;

    /**
     * Last network class the connection listener acted on. Only element 0 is read and replaced, in
     * registerConnectionTechChangeListener.
     */
    public static NETWORK_CLASS[] lastSeenNetworkClass;
    /**
     * Last NR state the listener saw. A flip on 4G counts as a network type change.
     */
    public static Boolean lastNRState = false;
    /**
     * Last NR bearer value the listener saw. A change on 5G counts as a network type change.
     */
    public static int lastNrFreqRange = NR_BEARER.NOT_PERFORMED.getValue();

    /** The default maximum weight for the sliding window. */
    public static int DEFAULT_SLIDING_WINDOW_MAX_WEIGHT = 2000;

    /**
     * Initial estimates keyed by ExoPlayer network type value, copied from the builder's map in
     * the meter constructor.
     */
    private static HashMap<Integer, Long> initialBitrateEstimates;
    private static Clock clock;
    /**
     * Number of network transfers currently open. The sample start time is taken only when this
     * rises from 0.
     */
    private static int streamCount;
    private static long sampleStartTimeMs;
    private static long sampleBytesTransferred;
    private static int networkType;
    private static long totalElapsedTimeMs;
    private static long totalBytesTransferred;
    /**
     * Value returned by getBitrateEstimate. It holds the network type's initial estimate until the
     * thresholds below are met, then the sliding median.
     */
    private static long bitrateEstimate;
    private static long lastReportedBitrateEstimate;
    private static TTExoSlidingPercentile slidingPercentile;
    private static boolean resetOnNetworkTypeChange;
    /**
     * Total elapsed time at which the median may replace the initial estimate.
     */
    private static int ELAPSED_MILLIS_FOR_ESTIMATE = 2000;
    /**
     * Alternative threshold of 524288 bytes in total. Reaching either threshold lets the median
     * replace the estimate.
     */
    private static int BYTES_TRANSFERRED_FOR_ESTIMATE = 512 * 1024;

    /**
     * Single listener slot. Each meter constructor replaces it, so only the most recently built
     * meter receives technology changes.
     */
    public static OnConnectionTechListener connTechlistener = null;

    public TUDefaultBandwidthMeter() {}

    /**
     * Forwards the change to the registered listener, and does nothing when none has been set yet.
     */
    public static void notifyConnectionTechChanged(TUConnectionTechnology techType,
                                                   int nrFreqRange, boolean nrState) {
        if (connTechlistener != null)
            connTechlistener.onConnectionTechChange(techType, nrFreqRange, nrState);
    }

    public static void setOnConnectionTechListener(OnConnectionTechListener eventListener) {
        connTechlistener = eventListener;
    }

    public interface OnConnectionTechListener {
        void onConnectionTechChange(TUConnectionTechnology techType,
                                    int nrFreqRange, boolean nrState);
    }

    /**
     * ExoPlayer-facing meter that is also its own TransferListener, so the transfer callbacks
     * below drive the estimate.
     */
    public static class TUDefaultInnerBandwidthMeter implements BandwidthMeter, TransferListener, Serializable {

        /**
         * Static dispatcher that is replaced by each constructor. Listeners added before another
         * meter is built stay on the old dispatcher and no longer receive samples.
         */
        private static EventListener.EventDispatcher eventDispatcher;

        /**
         * @param initialBitrateEstimate The initial bitrate estimates in bits per second, by network type.
         * @param slidingWindowMaxWeight The maximum weight for the sliding window.
         * @param clock The {@link Clock} to use for bandwidth measurements.
         * @param resetOnNetworkTypeChange Whether to reset the initial values when the network type
         *     changes.
         */
        public TUDefaultInnerBandwidthMeter(
                Map<Integer, Long> initialBitrateEstimate,
                int slidingWindowMaxWeight,
                Clock clock,
                boolean resetOnNetworkTypeChange) {
            // Copies the map, so later builder calls do not alter the meter's estimates.
            TUDefaultBandwidthMeter.initialBitrateEstimates = new HashMap<>(initialBitrateEstimate);
            this.eventDispatcher = new EventListener.EventDispatcher();
            TUDefaultBandwidthMeter.slidingPercentile = new TTExoSlidingPercentile(slidingWindowMaxWeight);
            TUDefaultBandwidthMeter.clock = clock;
            TUDefaultBandwidthMeter.resetOnNetworkTypeChange = resetOnNetworkTypeChange;
            // Seeds the last-seen state from the current connection, so a first callback reporting
            // the same technology is not treated as a change.
            TUDefaultBandwidthMeter.lastSeenNetworkClass = new NETWORK_CLASS[] {NETWORK_CLASS.getNetworkClassFromTechnology(TNAT_INTERNAL_Globals.getLastConnTech())};
            TUDefaultBandwidthMeter.lastNRState =  TUConnectionInformation.getServiceStateData(TNAT_INTERNAL_Globals.getContext()).isNrStateConnected();
            // Starting network type comes from the last known connection type and technology. The
            // estimate then starts at that type's configured value.
            TUDefaultBandwidthMeter.networkType = getAppropriateNetworkTypeForExoPlayer(TNAT_INTERNAL_Globals.getLastConnType(), TNAT_INTERNAL_Globals.getLastConnTech());
            TUDefaultBandwidthMeter.bitrateEstimate = getInitialBitrateEstimateForNetworkType(networkType);
            // Registration comes after the static state is filled in, because the callback
            // compares against lastSeenNetworkClass, lastNRState and lastNrFreqRange.
            registerConnectionTechChangeListener();
        }

        /**
         * Wi-Fi and Wi-Fi roaming map to TYPE_WIFI. Mobile and mobile roaming read the current NR
         * state and last NR bearer and defer to getExoplayerCellularNetworkType. Any other state
         * is UNKNOWN.
         */
        private int getAppropriateNetworkTypeForExoPlayer(TUConnectivityState conType, TUConnectionTechnology technology) {

            if ((conType == TUConnectivityState.WIFI) || (conType == TUConnectivityState.WIFI_ROAMING)) {
                return TUEnums.EXOPLAYER_NETWORK_TYPE.TYPE_WIFI.getValue();
            } else if ((conType == TUConnectivityState.MOBILE) || (conType == TUConnectivityState.MOBILE_ROAMING)) {
                NETWORK_CLASS networkClass = NETWORK_CLASS.getNetworkClassFromTechnology(technology);
                boolean isNrStateConnected = TUConnectionInformation.getServiceStateData(TNAT_INTERNAL_Globals.getContext()).isNrStateConnected();
                int freqRange = TNAT_INTERNAL_Globals.getLastNRBearer();
                return getExoplayerCellularNetworkType(networkClass, isNrStateConnected, freqRange);
            } else {
                return TUEnums.EXOPLAYER_NETWORK_TYPE.UNKNOWN.getValue();
            }
        }

        /**
         * Order matters. 4G with NR connected is checked before plain 4G, so it yields 5G NSA. The
         * NR state only affects 4G, and freqRange only affects 5G. For example, (_4G, true, any)
         * gives TYPE_5G_NSA, (_5G, false, FREQUENCY_RANGE_2) gives TYPE_5G_MMWAVE, and (_5G,
         * false, other) gives TYPE_5G_SA.
         */
        public static int getExoplayerCellularNetworkType(NETWORK_CLASS networkClass, boolean isNrStateConnected, int freqRange) {
            if (networkClass == NETWORK_CLASS._2G) {
                return TUEnums.EXOPLAYER_NETWORK_TYPE.TYPE_2G.getValue();
            } else if (networkClass == NETWORK_CLASS._3G) {
                return TUEnums.EXOPLAYER_NETWORK_TYPE.TYPE_3G.getValue();
            } else if ((networkClass == NETWORK_CLASS._4G) && (isNrStateConnected)) {
                return TUEnums.EXOPLAYER_NETWORK_TYPE.TYPE_5G_NSA.getValue();
            } else if (networkClass == NETWORK_CLASS._4G) {
                return TUEnums.EXOPLAYER_NETWORK_TYPE.TYPE_4G.getValue();
            } else if (networkClass == NETWORK_CLASS._5G && freqRange == TUEnums.NR_BEARER.FREQUENCY_RANGE_2.getValue()) {
                return TUEnums.EXOPLAYER_NETWORK_TYPE.TYPE_5G_MMWAVE.getValue();
            } else if (networkClass == NETWORK_CLASS._5G) {
				return TUEnums.EXOPLAYER_NETWORK_TYPE.TYPE_5G_SA.getValue();
            } else {
                return TUEnums.EXOPLAYER_NETWORK_TYPE.UNKNOWN.getValue();
            }
        }

        /**
         * A type with no entry falls back to the default. For example, if only the Wi-Fi type was
         * configured, a 4G network starts at DEFAULT_INITIAL_BITRATE_ESTIMATE.
         */
        private long getInitialBitrateEstimateForNetworkType(int networkType) {
            Long initialBitRateEstimate = initialBitrateEstimates.get(networkType);
            return initialBitRateEstimate == null ? DEFAULT_INITIAL_BITRATE_ESTIMATE : initialBitRateEstimate;
        }

        private void registerConnectionTechChangeListener() {
            // Acts only while on mobile with a known network class. It fires when the class
            // changes, when the NR state flips on 4G, or when the bearer changes on 5G. For
            // example, last seen 4G with NR off followed by a callback (4G, bearer, true) passes
            // TYPE_5G_NSA to onNetworkTypeChanged.
            setOnConnectionTechListener((networkConnTech, networkNrBearer, networkNrState) -> {
                Context context = TNAT_INTERNAL_Globals.getContext();
                if (TUConnectionInformation.isOnMobile(context)) {
                    NETWORK_CLASS networkClass = NETWORK_CLASS.getNetworkClassFromTechnology(networkConnTech);
                    if (networkClass != NETWORK_CLASS.UNKNOWN) {
                        if (lastSeenNetworkClass[0] != networkClass
                                || ((networkClass == NETWORK_CLASS._4G) && (lastNRState != networkNrState))
                                || ((networkClass == NETWORK_CLASS._5G) && (lastNrFreqRange != networkNrBearer))) {
                            int newNetworkType = getExoplayerCellularNetworkType(networkClass, networkNrState, networkNrBearer);
                            onNetworkTypeChanged(newNetworkType);
                            // Last-seen values are updated only after a detected change has been
                            // applied, so unchanged callbacks leave them as they were.
                            lastSeenNetworkClass[0] = networkClass;
                            lastNRState = networkNrState;
                            lastNrFreqRange = networkNrBearer;
                        }
                    }
                }
            });
        }

        /**
         * Skips only when there is no elapsed time, no bytes, and an unchanged bitrate. Any other
         * call records the bitrate and dispatches a sample.
         */
        private void maybeNotifyBandwidthSample(int elapsedMs, long bytes, long bitrate) {
            if (elapsedMs == 0 && bytes == 0 && bitrate == lastReportedBitrateEstimate) {
                // Suppress useless events.
                return;
            }
            lastReportedBitrateEstimate = bitrate;
            eventDispatcher.bandwidthSample(elapsedMs, bytes, bitrate);
        }

        @Override
        public void addEventListener(Handler eventHandler, EventListener eventListener) {
            eventDispatcher.addListener(eventHandler, eventListener);
        }

        @Override
        public long getBitrateEstimate() {
            return bitrateEstimate;
        }

        @Override
        public long getTimeToFirstByteEstimateUs() {
            // No estimate available (time unset).
            return -9223372036854775807L;
        }

        @Override
        public TransferListener getTransferListener() {
            // Returning itself makes ExoPlayer report transfers to the callbacks of this class.
            return this;
        }

        @Override
        public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
            // Do nothing.
        }

        @Override
        public synchronized void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
            if (!isNetwork) {
                // only network transfers are sampled
                return;
            }
            // Overlapping transfers share one sample window, which starts when the first of them
            // begins.
            if (streamCount == 0) {
                sampleStartTimeMs = clock.elapsedRealtime();
            }
            streamCount++;
        }

        @Override
        public synchronized void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytes) {
            if (!isNetwork) {
                return;
            }
            // Bytes from all concurrent network transfers accumulate into the same sample.
            sampleBytesTransferred += bytes;
        }

        @Override
        public synchronized void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
            if (!isNetwork) {
                return;
            }
            // Ignores an end that has no counted start.
            if (streamCount > 0) {
                long nowMs = clock.elapsedRealtime();
                int sampleElapsedTimeMs = (int) (nowMs - sampleStartTimeMs);
                totalElapsedTimeMs += sampleElapsedTimeMs;
                totalBytesTransferred += sampleBytesTransferred;
                if (sampleElapsedTimeMs > 0) {
                    // For example, 250000 bytes over 500 ms gives 250000 × 8000 / 500 = 4000000
                    // bits per second.
                    float bitsPerSecond = sampleBytesTransferred * 8000.0f / sampleElapsedTimeMs;
                    // The weight is the square root of the byte count, so 250000 bytes weighs 500.
                    // Larger samples count more, but less than proportionally.
                    slidingPercentile.addSample((int) Math.sqrt(sampleBytesTransferred), bitsPerSecond);
                    // Below both thresholds the sample is still recorded, but the estimate keeps
                    // its initial value.
                    if (totalElapsedTimeMs >= ELAPSED_MILLIS_FOR_ESTIMATE
                            || totalBytesTransferred >= BYTES_TRANSFERRED_FOR_ESTIMATE) {
                        bitrateEstimate = (long) slidingPercentile.getPercentile(0.5f);
                    }
                    maybeNotifyBandwidthSample(sampleElapsedTimeMs, sampleBytesTransferred, bitrateEstimate);
                    // Starts the next sample now, so transfers still open are measured from here.
                    // When the elapsed time is 0 this block is skipped and the bytes carry into
                    // the next sample.
                    sampleStartTimeMs = nowMs;
                    sampleBytesTransferred = 0;
                }
                // Decremented even when no sample was taken.
                streamCount--;
            }
        }

        /**
         * Replaces the estimate with the new type's initial value and reports the partial sample.
         * It then clears the totals and the percentile window, so the median rebuilds only from
         * samples taken on the new network.
         */
        public synchronized void onNetworkTypeChanged(int newNetworkType) {
            if (newNetworkType == TUEnums.EXOPLAYER_NETWORK_TYPE.UNKNOWN.getValue()) {
                // Unknown network types leave the current estimate untouched.
                return;
            }
            // For a known type this returns only when resetOnNetworkTypeChange is false. The
            // Builder always passes true.
            if (newNetworkType != TUEnums.EXOPLAYER_NETWORK_TYPE.UNKNOWN.getValue()
                    && !resetOnNetworkTypeChange) {
                return;
            }
            bitrateEstimate = getInitialBitrateEstimateForNetworkType(newNetworkType);
            long nowMs = clock.elapsedRealtime();
            // Elapsed time is reported only while transfers are open, otherwise 0.
            maybeNotifyBandwidthSample(
                    streamCount > 0 ? (int) (nowMs - sampleStartTimeMs) : 0,
                    sampleBytesTransferred,
                    bitrateEstimate);
            sampleStartTimeMs = nowMs;
            sampleBytesTransferred = 0;
            totalBytesTransferred = 0;
            totalElapsedTimeMs = 0;
            slidingPercentile.reset();
        }

        @Override
        public void removeEventListener(EventListener eventListener) {
            eventDispatcher.removeListener(eventListener);
        }

        /** Builder for a {@link TUDefaultInnerBandwidthMeter}. */
        public static final class Builder {

            private final Context context;

            private Map<Integer, Long> initialBitrateEstimates;
            private int slidingWindowMaxWeight;
            private Clock clock;
            private boolean resetOnNetworkTypeChange;

            /** Creates a builder with default values. */
            public Builder(Context context) {
                // Reads ExoPlayer's defaults first, so the sliding window weight assigned below is
                // ExoPlayer's value when available.
                setExoplayerDefaults();
                this.context = context;
                initialBitrateEstimates = new HashMap<>();
                slidingWindowMaxWeight = DEFAULT_SLIDING_WINDOW_MAX_WEIGHT;
                clock = Clock.DEFAULT;
                resetOnNetworkTypeChange = true;
                // Clears the static state shared with any earlier meter and nulls the percentile
                // until build creates a new one. Transfers should therefore not be reported
                // between creating a Builder and calling build.
                streamCount = 0;
                sampleBytesTransferred = 0;
                sampleStartTimeMs = 0;
                networkType = TUEnums.EXOPLAYER_NETWORK_TYPE.UNKNOWN.getValue();
                initialBitrateEstimates.clear();
                totalElapsedTimeMs = 0;
                totalBytesTransferred = 0;
                bitrateEstimate = 0;
                lastReportedBitrateEstimate = 0;
                if (slidingPercentile != null)
                slidingPercentile.reset();
                slidingPercentile = null;
            }

            /**
             * Reads DefaultBandwidthMeter's public static field by reflection. Any exception, such
             * as the class or field being absent, logs a warning and returns the current default.
             */
            private long getDefaultInitialBitrateEstimate() {
                try {
                    Class defBandwidthMeterClass = Class.forName(DEFAULT_BANDWIDTH_METER_CLASS_NAME);
                    Field defaultInitialBitrateEstimateField = defBandwidthMeterClass.getField("DEFAULT_INITIAL_BITRATE_ESTIMATE");
                    // The object argument is ignored because the field is static.
                    return (long) defaultInitialBitrateEstimateField.get(defBandwidthMeterClass);
                } catch (Exception ex) {
                    TNAT_SDK_Logger.w(TUDefaultBandwidthMeter.class.getName(), ExceptionMessageFormatter.format(ex, new StringBuilder("Error getDefaultInitialBitrateEstimate ")));
                    return DEFAULT_INITIAL_BITRATE_ESTIMATE;
                }
            }

            /**
             * Same reflection pattern as getDefaultInitialBitrateEstimate, applied to the sliding
             * window weight.
             */
            private int getDefaultSlidingWindowMaxWeight() {
                try {
                    Class defBandwidthMeterClass = Class.forName(DEFAULT_BANDWIDTH_METER_CLASS_NAME);
                    Field defSlidingWindowMaxWeight = defBandwidthMeterClass.getField("DEFAULT_SLIDING_WINDOW_MAX_WEIGHT");
                    return (int) defSlidingWindowMaxWeight.get(defBandwidthMeterClass);
                } catch (Exception ex) {
                    TNAT_SDK_Logger.w(TUDefaultBandwidthMeter.class.getName(), ExceptionMessageFormatter.format(ex, new StringBuilder("Error getDefaultSlidingWindowMaxWeight ")));
                    return DEFAULT_SLIDING_WINDOW_MAX_WEIGHT;
                }
            }

            private void setExoplayerDefaults() {
                DEFAULT_SLIDING_WINDOW_MAX_WEIGHT = getDefaultSlidingWindowMaxWeight();
                DEFAULT_INITIAL_BITRATE_ESTIMATE = getDefaultInitialBitrateEstimate();
            }

            /**
             * Sets the initial bitrate estimate in bits per second that should be assumed when a
             * bandwidth estimate is unavailable.
             */
            public Builder setInitialBitrateEstimate(long initialBitrateEstimate) {
                // Applies one value to every network type, including UNKNOWN, overwriting earlier
                // per-type values. Per-type calls made afterwards still override it.
                for(TUEnums.EXOPLAYER_NETWORK_TYPE type: TUEnums.EXOPLAYER_NETWORK_TYPE.values()){
                    this.setInitialBitrateEstimate(type.getValue(), initialBitrateEstimate);
                }
                return this;
            }

            /**
             * Sets the initial bitrate estimate in bits per second that should be assumed when a
             * bandwidth estimate is unavailable for a specified network type.
             */
            public Builder setInitialBitrateEstimate(int networkType, long initialBitrateEstimate) {
                this.initialBitrateEstimates.put(networkType, initialBitrateEstimate);
                return this;
            }

            /**
             * Sets the maximum weight for the sliding window.
             *
             * @param slidingWindowMaxWeight The maximum weight for the sliding window.
             */
            public Builder setSlidingWindowMaxWeight(int slidingWindowMaxWeight) {
                this.slidingWindowMaxWeight = slidingWindowMaxWeight;
                return this;
            }

            /**
             * Sets the {@link Clock} that will be used by the bandwidth meter.
             *
             * @param clock A {@link Clock}.
             */
            public Builder setClock(Clock clock) {
                this.clock = clock;
                return this;
            }

            /** Builds a {@link TUDefaultInnerBandwidthMeter} instance. */
            public TUDefaultInnerBandwidthMeter build() {
                // Building re-registers the global technology listener and replaces the shared
                // static state and dispatcher.
                return new TUDefaultInnerBandwidthMeter(initialBitrateEstimates,
                        slidingWindowMaxWeight,
                        clock,
                        resetOnNetworkTypeChange);
            }
        }

    }
}
