/*
 * Carries the settings for one video streaming test: target link, sizes and timeouts, filters on
 * country code, network code, SSID, network type and location, and player options. Every value is
 * fixed in the constructor and there are no setters, but the lists and the map are kept by
 * reference, not copied. isDASH, isHLS and isLiveStream group the integer type codes, and
 * requiresExoPlayer combines the first two. getHash derives a number from the link, the sizes and
 * toString so the SDK can tell whether a config has changed.
 */
package com.raltatia.sdk.framework;

import java.util.ArrayList;
import java.util.Map;

/**
 * A video configuration instance represents specific settings used to determine and execute a
 * video streaming test.
 */
class TTQoSVideoConfig {

    /**
     * Type codes 0 to 13. Codes 0, 1, 2, 3, 10 and 13 fall in neither isDASH nor isHLS, so
     * requiresExoPlayer is false for them.
     */
    public static final int TUTELA_VIDEO_TYPE = 0;

    public static final int YOUTUBE_VIDEO_TYPE = 1;

    public static final int FACEBOOK_VIDEO_TYPE = 2;

    public static final int NETFLIX_VIDEO_TYPE = 3;

    public static final int TUTELA_ABR_VIDEO_TYPE = 4;

    public static final int YOUTUBE_ABR_VIDEO_TYPE = 5;

    public static final int FACEBOOK_ABR_VIDEO_TYPE = 6;

    public static final int TUTELA_ABR_LIVE_VIDEO_TYPE = 7;

    public static final int YOUTUBE_ABR_LIVE_VIDEO_TYPE = 8;

    public static final int FACEBOOK_ABR_LIVE_VIDEO_TYPE = 9;

    public static final int GENERIC_CBR_VIDEO_TYPE = 10;

    public static final int GENERIC_ABR_VOD_VIDEO_TYPE = 11;

    public static final int GENERIC_ABR_LIVE_VIDEO_TYPE = 12;

    public static final int UNKNOWN = 13;

    private final int videoTestType;

    private final String videoTestLink;

    private final int videoPlaybackLength;

    private final int videoTestTimeout;

    private final long videoTestSize;

    private final int videoTestConsecutiveMax;

    private final String videoTestIdentifier;

    private final ArrayList<String> videoMCCCountryFilter;

    private final ArrayList<String> videoMCCMNCFilter;

    private final ArrayList<String> videoSSIDFilter;

    private final ArrayList<Integer> videoNetworkTypeFilter;

    private final ArrayList<Double[]> videoLocationFilter;

    private final ArrayList<String[]> videoURLDecoderValues;

    private final int streamErrorLimit;

    private final String videoTestCookie;

    /**
     * Null means the constructor received an empty string; the same rule holds for
     * videoTestPattern.
     */
    private String videoTestUserAgent = null;

    private String videoTestPattern = null;

    /**
     * Raw key/value settings, turned into a TTQoSExoplayerConfig on each call to
     * getExoplayerDefaults, not once at construction.
     */
    private Map<String, String> exoplayerDefaults = null;

    public TTQoSVideoConfig(final int videoTestType, final String videoTestLink,
            final int videoTestTimeout, final long videoTestSize,
            final int videoTestConsecutiveMax, final String videoTestIdentifier,
            final ArrayList<String> videoMCCCountryFilter,
            final ArrayList<String> videoMCCMNCFilter, final ArrayList<String> videoSSIDFilter,
            final ArrayList<Integer> videoNetworkTypeFilter,
            final ArrayList<Double[]> videoLocationFilter, final String videoTestUserAgent,
            final String videoTestPattern, final int videoPlaybackLength,
            final ArrayList<String[]> videoURLDecoderValues, final int streamErrorLimit,
            final String videoTestCookie, final Map<String, String> exoplayerDefaults) {
        this.videoTestType = videoTestType;
        this.videoTestLink = videoTestLink;
        this.videoPlaybackLength = videoPlaybackLength;
        this.videoTestTimeout = videoTestTimeout;
        this.videoTestSize = videoTestSize;
        this.videoTestConsecutiveMax = videoTestConsecutiveMax;
        this.videoTestIdentifier = videoTestIdentifier;
        this.videoMCCCountryFilter = videoMCCCountryFilter;
        this.videoMCCMNCFilter = videoMCCMNCFilter;
        this.videoSSIDFilter = videoSSIDFilter;
        this.videoNetworkTypeFilter = videoNetworkTypeFilter;
        this.videoLocationFilter = videoLocationFilter;
        this.videoURLDecoderValues = videoURLDecoderValues;
        this.streamErrorLimit = streamErrorLimit;

        // Both strings must be non-null, since length() is called on them. An empty string leaves
        // the field null, so the getter returns null rather than "".
        if (videoTestUserAgent.length() > 0) {
            this.videoTestUserAgent = videoTestUserAgent;
        }

        if (videoTestPattern.length() > 0) {
            this.videoTestPattern = videoTestPattern;
        }

        this.videoTestCookie = videoTestCookie;
        this.exoplayerDefaults = exoplayerDefaults;
    }

    public TTQoSExoplayerConfig getExoplayerDefaults() {
        return TTQoSExoplayerConfig.getAdaptiveConfig(exoplayerDefaults);
    }

    /**
     * Generates a hash of relevant fields which allows the SDK to determine whether a video
     * test may be repeated on the current video config.
     *
     * @return repeatable hash
     */
    public int getHash() {
        // Only the byte length of toString is multiplied by 13711. For example, size 1000, timeout
        // 30, link length 20, playback 60 and a 100-byte toString give 1000 + 30 + 20 + 60 +
        // 1,371,100 = 1,372,210. The long sum is cast to int, so very large sizes wrap. getBytes
        // uses the platform default charset.
        return (int) (videoTestSize + videoTestTimeout + videoTestLink.length()
                + videoPlaybackLength + toString().getBytes().length * 13711);
    }

    public int getStreamErrorLimit() {
        return streamErrorLimit;
    }

    public ArrayList<Double[]> getVideoLocationFilter() {
        return videoLocationFilter;
    }

    public ArrayList<String> getVideoMCCCountryFilter() {
        return videoMCCCountryFilter;
    }

    public ArrayList<String> getVideoMCCMNCFilter() {
        return videoMCCMNCFilter;
    }

    public ArrayList<Integer> getVideoNetworkTypeFilter() {
        return videoNetworkTypeFilter;
    }

    public int getVideoPlaybackLength() {
        return videoPlaybackLength;
    }

    public ArrayList<String> getVideoSSIDFilter() {
        return videoSSIDFilter;
    }

    public int getVideoTestConsecutiveMax() {
        return videoTestConsecutiveMax;
    }

    public String getVideoTestCookie() {
        return videoTestCookie;
    }

    public String getVideoTestIdentifier() {
        return videoTestIdentifier;
    }

    public String getVideoTestLink() {
        return videoTestLink;
    }

    public String getVideoTestPattern() {
        return videoTestPattern;
    }

    public long getVideoTestSize() {
        return videoTestSize;
    }

    public int getVideoTestTimeout() {
        return videoTestTimeout;
    }

    public int getVideoTestType() {
        return videoTestType;
    }

    public String getVideoTestUserAgent() {
        return videoTestUserAgent;
    }

    public ArrayList<String[]> getVideoURLDecoderValues() {
        return videoURLDecoderValues;
    }

    public boolean isDASH() {
        return videoTestType == TTQoSVideoConfig.TUTELA_ABR_VIDEO_TYPE
                || videoTestType == TTQoSVideoConfig.YOUTUBE_ABR_VIDEO_TYPE
                || videoTestType == TTQoSVideoConfig.FACEBOOK_ABR_VIDEO_TYPE
                || videoTestType == TTQoSVideoConfig.GENERIC_ABR_VOD_VIDEO_TYPE
                || videoTestType == TTQoSVideoConfig.TUTELA_ABR_LIVE_VIDEO_TYPE
                || videoTestType == TTQoSVideoConfig.FACEBOOK_ABR_LIVE_VIDEO_TYPE
                || videoTestType == TTQoSVideoConfig.GENERIC_ABR_LIVE_VIDEO_TYPE;
    }

    public boolean isHLS() {
        // Since && binds tighter than ||, the m3u8 link check applies only to the ABR type code 4:
        // code 8 is HLS for any link, and code 4 needs an https link ending in ".m3u8".
        return videoTestType == TTQoSVideoConfig.YOUTUBE_ABR_LIVE_VIDEO_TYPE
                || videoTestType == TTQoSVideoConfig.TUTELA_ABR_VIDEO_TYPE
                && videoTestLink.matches("https://.+\\.(m3u8)$");
    }

    public boolean isLiveStream() {
        return isLiveStream(videoTestType);
    }

    public boolean requiresExoPlayer() {
        return isDASH() || isHLS();
    }

    @Override
    public String toString() {
        // Calls toString on the four filter lists, so they must be non-null for this method and
        // for getHash. Location filter, user agent, pattern, cookie and playback length are left
        // out.
        return videoTestType + ", " + videoTestLink + ", " + videoTestTimeout + ", "
                + videoTestSize + ", " + videoTestConsecutiveMax + ", " + videoTestIdentifier
                + ", " + videoMCCCountryFilter.toString() + ", "
                + videoMCCMNCFilter.toString() + ", " + videoSSIDFilter.toString() + ", "
                + videoNetworkTypeFilter.toString();
    }

    /**
     * Static so a type code can be classified without building a config; codes 7, 8, 9 and 12 are
     * live.
     */
    public static boolean isLiveStream(int videoTestType) {
        return videoTestType == TUTELA_ABR_LIVE_VIDEO_TYPE
                || videoTestType == YOUTUBE_ABR_LIVE_VIDEO_TYPE
                || videoTestType == FACEBOOK_ABR_LIVE_VIDEO_TYPE
                || videoTestType == GENERIC_ABR_LIVE_VIDEO_TYPE;
    }
}
