package com.raltatia.sdk.framework;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The player settings of an adaptive video test: ExoPlayer's defaults, overridden per test by the
 * "adaptiveDefaults" keys of the video configuration (named like the ExoPlayer constants).
 */
class TTQoSExoplayerConfig {

    static final String INITIAL_BITRATE_ESTIMATE = "DEFAULT_INITIAL_BITRATE_ESTIMATE";
    static final String SLIDING_WINDOW_MAX_WEIGHT = "DEFAULT_SLIDING_WINDOW_MAX_WEIGHT";
    static final String MAX_BUFFER_MS = "DEFAULT_MAX_BUFFER_MS";
    static final String BUFFER_FOR_PLAYBACK_MS = "DEFAULT_BUFFER_FOR_PLAYBACK_MS";
    static final String BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = "DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS";
    static final String MIN_DURATION_FOR_QUALITY_INCREASE_MS = "DEFAULT_MIN_DURATION_FOR_QUALITY_INCREASE_MS";
    static final String BANDWIDTH_FRACTION = "DEFAULT_BANDWIDTH_FRACTION";

    private long initialBitrateEstimate = TUDefaultBandwidthMeter.DEFAULT_INITIAL_BITRATE_ESTIMATE;
    private int slidingWindowMaxWeight = TUDefaultBandwidthMeter.DEFAULT_SLIDING_WINDOW_MAX_WEIGHT;
    private int maxBufferMs = 50000;
    private int bufferForPlaybackMs = 2500;
    private int bufferForPlaybackAfterRebufferMs = 5000;
    private int minDurationForQualityIncreaseMs = 10000;
    private float bandwidthFraction = 0.7f;

    /** The overrides that were applied, by key. */
    private final Map<String, String> defaultsSet = new TreeMap<>();

    public static TTQoSExoplayerConfig getAdaptiveConfig(Map<String, String> adaptiveDefaults) {
        final TTQoSExoplayerConfig config = new TTQoSExoplayerConfig();
        if (adaptiveDefaults == null) {
            return config;
        }
        for (Map.Entry<String, String> entry : adaptiveDefaults.entrySet()) {
            try {
                final String value = entry.getValue().trim();
                switch (entry.getKey()) {
                    case INITIAL_BITRATE_ESTIMATE: config.initialBitrateEstimate = Long.parseLong(value); break;
                    case SLIDING_WINDOW_MAX_WEIGHT: config.slidingWindowMaxWeight = Integer.parseInt(value); break;
                    case MAX_BUFFER_MS: config.maxBufferMs = Integer.parseInt(value); break;
                    case BUFFER_FOR_PLAYBACK_MS: config.bufferForPlaybackMs = Integer.parseInt(value); break;
                    case BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS: config.bufferForPlaybackAfterRebufferMs = Integer.parseInt(value); break;
                    case MIN_DURATION_FOR_QUALITY_INCREASE_MS: config.minDurationForQualityIncreaseMs = Integer.parseInt(value); break;
                    case BANDWIDTH_FRACTION: config.bandwidthFraction = Float.parseFloat(value); break;
                    default: continue;
                }
                config.defaultsSet.put(entry.getKey(), value);
            } catch (Exception e) {
                TNAT_SDK_Logger.w(TTQoSExoplayerConfig.class.getSimpleName(), "Ignoring adaptive default " + entry.getKey());
            }
        }
        return config;
    }

    public long getInitialBitrateEstimate() {
        return initialBitrateEstimate;
    }

    public int getSlidingWindowMaxWeight() {
        return slidingWindowMaxWeight;
    }

    public int getMaxBufferMs() {
        return maxBufferMs;
    }

    public int getBufferForPlaybackMs() {
        return bufferForPlaybackMs;
    }

    public int getBufferForPlaybackAfterRebufferMs() {
        return bufferForPlaybackAfterRebufferMs;
    }

    public int getMinDurationForQualityIncreaseMs() {
        return minDurationForQualityIncreaseMs;
    }

    public float getBandwidthFraction() {
        return bandwidthFraction;
    }

    /** @return the applied overrides as a JSON object, the VTableABR text of the defaults set */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> entry : defaultsSet.entrySet()) {
            sb.append(sb.length() > 1 ? "," : "").append(String.format(Locale.ENGLISH, "\"%s\":%s", entry.getKey(), entry.getValue()));
        }
        return sb.append("}").toString();
    }
}
