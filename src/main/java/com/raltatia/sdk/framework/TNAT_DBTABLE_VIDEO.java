/*
 * Builds one row of the video test table. createContentValues copies every measurement of a
 * TTQoSVideoResult into a ContentValues, keyed by the column-name constants declared here. Most
 * columns use short coded names, but the two QoS id bounds keep readable names, so queries must
 * use these constants rather than the field wording. Each getter's value goes under exactly one
 * key, and each stored value's type follows the getter's return type through the overloaded
 * ContentValues.put.
 */
package com.raltatia.sdk.framework;

import android.content.ContentValues;

class TNAT_DBTABLE_VIDEO {
    //--------------------------------VIDEO ANALYSER DATABASE CONTENTS------------------
    public static final String VIDEO_INITIAL_BUFFER_INTERVAL = "TV0";
    public static final String VIDEO_BUFFERING_INTERVAL = "TV1";
    public static final String VIDEO_FIRST_FRAME_INTERVAL = "TV2";
    public static final String VIDEO_INITIALIZATION_INTERVAL = "TV3";
    public static final String VIDEO_PLAYBACK_START_TIMESTAMP = "TV4";
    public static final String VIDEO_PLAYBACK_DURATION = "TV5";
    public static final String VIDEO_TEST_DURATION = "TV6";
    public static final String VIDEO_BUFFERING_COUNT = "TV7";
    public static final String VIDEO_BUFFER_UNDERRUN_COUNT = "TV8";
    public static final String VIDEO_BYTES_TRANSFERRED = "TV9";
    public static final String VIDEO_STALL_COUNT = "TV10";
    /**
     * BUFFER_UNDERRUN_EVENTS has no VIDEO_ prefix, yet it continues the same coded sequence; only
     * the constant name breaks the pattern, not the stored column.
     */
    public static final String BUFFER_UNDERRUN_EVENTS = "TV11";

    public static final String VIDEO_OBSERVED_BITRATE = "TV12";
    public static final String VIDEO_PLAYBACK_ERRORS = "TV13";
    public static final String VIDEO_TEST_SERVER = "TV14";
    public static final String VIDEO_TEST_CONFIG = "TV15";
    public static final String VIDEO_TEST_STATUS = "TV16";
    // video quotas
    public static final String TOTAL_CELL_QUOTA = "TV17";
    public static final String REMAINING_CELL_QUOTA = "TV18";
    public static final String QUOTA_START_TIME = "TV19";
    public static final String TOTAL_WIFI_QUOTA = "TV20";
    public static final String REMAINING_WIFI_QUOTA = "TV21";
    // video test start and end timestamps
    public static final String TEST_START_TIMESTAMP = "TV22";
    public static final String TEST_END_TIMESTAMP = "TV23";

    /**
     * The QoS id bounds are the only readable column names in this table. The ABR table stores the
     * same two values under coded names, so these constants cannot be swapped between the two
     * tables.
     */
    public static final String QOS_START_ID = "QoSIDStart";
    public static final String QOS_END_ID = "QoSIDEnd";

    public static final String DATABASE_TABLE = TNAT_DB_Tables.DATABASE_TABLE_VIDEO;
    /**
     * TAG reuses the table name, so log output for this table is tagged with the table name
     * itself.
     */
    public static final String TAG = DATABASE_TABLE;

    /**
     * Returns a new ContentValues on each call and writes nothing to the database, so the caller
     * decides where and when the row is inserted. Each of the 26 keys is put exactly once, so no
     * later put overwrites an earlier one.
     */
    public static ContentValues createContentValues(TTQoSVideoResult testResult) {
        final ContentValues initialValues = new ContentValues();

        initialValues.put(QOS_START_ID, testResult.getQosStartId());
        initialValues.put(QOS_END_ID, testResult.getQosEndId());
        initialValues.put(VIDEO_INITIAL_BUFFER_INTERVAL, testResult.getInitialBufferInterval());
        initialValues.put(VIDEO_BUFFERING_INTERVAL, testResult.getBufferingInterval());
        initialValues.put(VIDEO_FIRST_FRAME_INTERVAL, testResult.getFirstFrameInterval());
        initialValues.put(VIDEO_INITIALIZATION_INTERVAL, testResult.getInitializationInterval());
        initialValues.put(VIDEO_PLAYBACK_START_TIMESTAMP, testResult.getPlaybackStartTimestamp());
        initialValues.put(VIDEO_PLAYBACK_DURATION, testResult.getPlaybackDuration());
        initialValues.put(VIDEO_TEST_DURATION, testResult.getTestDuration());
        initialValues.put(VIDEO_BUFFERING_COUNT, testResult.getBufferingCount());
        initialValues.put(VIDEO_BUFFER_UNDERRUN_COUNT, testResult.getBufferUnderrunCount());
        initialValues.put(VIDEO_BYTES_TRANSFERRED, testResult.getBytesTransferred());
        initialValues.put(VIDEO_STALL_COUNT, testResult.getStallCount());
        initialValues.put(BUFFER_UNDERRUN_EVENTS, testResult.getBufferUnderrunEvents());
        initialValues.put(VIDEO_OBSERVED_BITRATE, testResult.getObservedBitrate());
        initialValues.put(VIDEO_PLAYBACK_ERRORS, testResult.getPlaybackErrors());
        initialValues.put(VIDEO_TEST_SERVER, testResult.getTestServer());
        initialValues.put(VIDEO_TEST_CONFIG, testResult.getTestConfig());
        initialValues.put(VIDEO_TEST_STATUS, testResult.getTestStatus());
        // The quota columns come as cellular and Wi-Fi pairs of total and remaining, plus one
        // shared quota start time.
        initialValues.put(TOTAL_CELL_QUOTA, testResult.getVideoCellTotalQuota());
        initialValues.put(REMAINING_CELL_QUOTA, testResult.getVideoCellRemainingQuota());
        initialValues.put(QUOTA_START_TIME, testResult.getVideoQuotaStartTimestamp());
        initialValues.put(TOTAL_WIFI_QUOTA, testResult.getVideoWifiTotalQuota());
        initialValues.put(REMAINING_WIFI_QUOTA, testResult.getVideoWifiRemainingQuota());
        initialValues.put(TEST_START_TIMESTAMP, testResult.getStartTimestamp());
        initialValues.put(TEST_END_TIMESTAMP, testResult.getEndTimestamp());

        return initialValues;
    }
}
