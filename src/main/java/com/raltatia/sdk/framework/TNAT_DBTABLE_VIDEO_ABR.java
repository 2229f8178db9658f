/*
 * Builds one row of the adaptive-bitrate video table from the same TTQoSVideoResult type the plain
 * video table reads, keyed by coded column names TVA0 to TVA27. Compared with the plain video row,
 * it adds the estimated link speed, code and media segment counts, video servers, quality
 * downgrade and stream error data, and whether ExoPlayer defaults were set. It leaves out the
 * buffering, first-frame and initialization intervals, the buffering count, observed bitrate,
 * playback errors and test server. createContentValues is the only method, and it puts each of the
 * 28 keys exactly once.
 */
package com.raltatia.sdk.framework;

import android.content.ContentValues;

final class TNAT_DBTABLE_VIDEO_ABR {
    /**
     * Unlike the plain video table, this table gives the QoS id bounds coded column names, so
     * queries on one table cannot reuse the other table's constants.
     */
    public static final String QOS_START_ID = "TVA0";
    public static final String QOS_END_ID = "TVA1";
    public static final String START_TIMESTAMP = "TVA2";
    public static final String END_TIMESTAMP = "TVA3";

    /**
     * VIDEO_CONFIG is filled from getTestConfig, the same value the plain video table stores under
     * VIDEO_TEST_CONFIG.
     */
    public static final String VIDEO_CONFIG = "TVA4";
    public static final String INITIAL_BUFFER_INTERVAL = "TVA5";
    public static final String INITIAL_ESTIMATED_LINK_SPEED = "TVA6";
    public static final String PLAYBACK_START_TIMESTAMP = "TVA7";
    public static final String PLAYBACK_DURATION = "TVA8";
    public static final String TEST_DURATION = "TVA9";
    public static final String BUFFER_UNDERRUN_COUNT = "TVA10";
    public static final String BYTES_TRANSFERRED = "TVA11";
    public static final String STALL_COUNT = "TVA12";
    public static final String BUFFER_UNDERRUN_EVENTS = "TVA13";
    public static final String VIDEO_CODE_SEGMENT = "TVA14";
    public static final String VIDEO_SERVERS = "TVA15";
    public static final String MEDIA_SEGMENT_COUNT = "TVA16";
    public static final String CODE_SEGMENT_COUNT = "TVA17";
    public static final String QUALITY_DOWNGRADE_COUNT = "TVA18";
    public static final String STREAM_ERRORS = "TVA19";
    public static final String STREAM_ERROR_COUNT = "TVA20";
    public static final String TEST_STATUS = "TVA21";

    public static final String QUOTA_START_TIMESTAMP = "TVA22";
    public static final String TOTAL_MOBILE_VIDEO_QUOTA = "TVA23";
    public static final String REMAINING_MOBILE_VIDEO_QUOTA = "TVA24";
    public static final String TOTAL_WIFI_VIDEO_QUOTA = "TVA25";
    public static final String REMAINING_WIFI_VIDEO_QUOTA = "TVA26";
    /**
     * This is the last coded column; a column added after it must also be put in
     * createContentValues, or rows built here will omit it.
     */
    public static final String EXOPLAYER_DEFAULTS_SET = "TVA27";

    public static final String DATABASE_TABLE = TNAT_DB_Tables.DATABASE_TABLE_VIDEO_ABR;
    public static final String TAG = DATABASE_TABLE;

    /**
     * Returns a fresh ContentValues on each call and writes nothing itself. Grouping ids and
     * timestamps first, then measurements, then quota fields has no effect on the stored row,
     * because ContentValues is keyed by name.
     */
    public static ContentValues createContentValues(TTQoSVideoResult testResult) {
        final ContentValues initialValues = new ContentValues();

        initialValues.put(QOS_START_ID, testResult.getQosStartId());
        initialValues.put(QOS_END_ID, testResult.getQosEndId());
        initialValues.put(START_TIMESTAMP, testResult.getStartTimestamp());
        initialValues.put(END_TIMESTAMP, testResult.getEndTimestamp());

        initialValues.put(VIDEO_CONFIG, testResult.getTestConfig());
        initialValues.put(INITIAL_BUFFER_INTERVAL, testResult.getInitialBufferInterval());
        initialValues.put(INITIAL_ESTIMATED_LINK_SPEED, testResult.getInitialEstimatedLinkSpeed());
        initialValues.put(PLAYBACK_START_TIMESTAMP, testResult.getPlaybackStartTimestamp());
        initialValues.put(PLAYBACK_DURATION, testResult.getPlaybackDuration());
        initialValues.put(TEST_DURATION, testResult.getTestDuration());
        initialValues.put(BUFFER_UNDERRUN_COUNT, testResult.getBufferUnderrunCount());
        initialValues.put(BYTES_TRANSFERRED, testResult.getBytesTransferred());
        initialValues.put(STALL_COUNT, testResult.getStallCount());
        initialValues.put(BUFFER_UNDERRUN_EVENTS, testResult.getBufferUnderrunEvents());
        initialValues.put(VIDEO_CODE_SEGMENT, testResult.getVideoCodeSegment());
        initialValues.put(VIDEO_SERVERS, testResult.getVideoServers());
        initialValues.put(MEDIA_SEGMENT_COUNT, testResult.getMediaSegmentCount());
        initialValues.put(CODE_SEGMENT_COUNT, testResult.getCodeSegmentCount());
        initialValues.put(QUALITY_DOWNGRADE_COUNT, testResult.getQualityDowngradeCount());
        initialValues.put(STREAM_ERRORS, testResult.getStreamErrors());
        initialValues.put(STREAM_ERROR_COUNT, testResult.getStreamErrorCount());
        initialValues.put(TEST_STATUS, testResult.getTestStatus());

        // video quota
        initialValues.put(QUOTA_START_TIMESTAMP, testResult.getVideoQuotaStartTimestamp());
        // The quota group mirrors the plain table's cellular and Wi-Fi pairs of total and
        // remaining, named here as mobile and Wi-Fi video quotas.
        initialValues.put(TOTAL_MOBILE_VIDEO_QUOTA, testResult.getVideoCellTotalQuota());
        initialValues.put(REMAINING_MOBILE_VIDEO_QUOTA, testResult.getVideoCellRemainingQuota());
        initialValues.put(TOTAL_WIFI_VIDEO_QUOTA, testResult.getVideoWifiTotalQuota());
        initialValues.put(REMAINING_WIFI_VIDEO_QUOTA, testResult.getVideoWifiRemainingQuota());
        initialValues.put(EXOPLAYER_DEFAULTS_SET, testResult.getExoplayerDefaultsSet());

        return initialValues;
    }
}
