package com.raltatia.sdk.framework;

import android.text.TextUtils;

import com.google.android.exoplayer2.Format;

import java.util.ArrayList;
import java.util.List;

/**
 * Accumulates load metrics for one track format; every update counts only when the loaded
 * segment's format matches the format captured at construction.
 */
class TUMediaSegments {

    private final long firstMediaSegmentStartPositionMs;
    private final long loadStartTimestamp;
    private final int manifestBitrate;
    private final int framerate;
    private final int width;
    private final int height;
    private final String codec;

    private long lastMediaSegmentStartPositionMs;
    private long initialPlaybackPosition;
    private int mediaSegmentsRequested;
    private int totalPlayableDuration;
    private long bytesTransferred;
    private List<Long> bitrateList;


    public TUMediaSegments(long loadStartTimestamp, Format format, long segmentStartPositionMs,
                           long playbackPosition) {
        // These counters start at the default error code; the first matching update replaces a
        // negative value with 0 before adding, so a counter that never got a match still holds
        // that code.
        this.mediaSegmentsRequested = T_StaticDefaultValues.getDefaultErrorCode();
        this.totalPlayableDuration = T_StaticDefaultValues.getDefaultErrorCode();
        this.bytesTransferred = T_StaticDefaultValues.getDefaultErrorCode();
        this.bitrateList = new ArrayList<>();
        this.initialPlaybackPosition = playbackPosition;
        this.loadStartTimestamp = loadStartTimestamp;
        this.codec = format.codecs;
        this.manifestBitrate = format.bitrate;
        // Frame rate is truncated to int here and in every comparison, so 29.97 and 29.5 both
        // compare as 29.
        this.framerate = (int) format.frameRate;
        this.width = format.width;
        this.height = format.height;
        // Positions are kept relative to playback; a segment starting at 12000 ms while playback
        // is at 10000 ms is stored as 2000.
        this.firstMediaSegmentStartPositionMs = segmentStartPositionMs - playbackPosition;
        this.lastMediaSegmentStartPositionMs = firstMediaSegmentStartPositionMs;
    }

    /**
     * Returns the live list, not a copy, so callers see later estimates and their changes affect
     * this object.
     */
    public List<Long> getBitrateList() {
        return this.bitrateList;
    }

    public long getBytesTransferred() {
        return this.bytesTransferred;
    }

    public long getFirstMediaSegmentStartPositionMs() {
        return this.firstMediaSegmentStartPositionMs;
    }

    public long getLastMediaSegmentStartPositionMs() {
        return this.lastMediaSegmentStartPositionMs;
    }

    public long getLoadStartTimestamp() {
        return this.loadStartTimestamp;
    }

    public int getMediaSegmentsRequested() {
        return this.mediaSegmentsRequested;
    }

    public int getTotalPlayableDuration() {
        return this.totalPlayableDuration;
    }

    /**
     *
     * @param segmentBitrate - The segment format's bitrate
     * @param segmentFrameRate - The segment format's framerate
     * @param segmentWidth - The segment format's width
     * @param segmentHeight - The segment format's height
     * @param segmentCodec - The segment format's codecs
     *
     * @return - true if the manifest format & the segment format match, false otherwise
     */
    public boolean isSameTrackFormat(int segmentBitrate, int segmentFrameRate,
                                     int segmentWidth, int segmentHeight, String segmentCodec) {

        // TextUtils.equals treats two null codec strings as equal.
        return this.manifestBitrate == segmentBitrate &&
                this.framerate == segmentFrameRate &&
                this.width == segmentWidth &&
                this.height == segmentHeight &&
                TextUtils.equals(this.codec, segmentCodec);
    }

    /**
     * @param estimatedBitrateBits - The estimated bitrate to record
     */
    public void updateBitrateEstimates(long estimatedBitrateBits) {
        bitrateList.add(estimatedBitrateBits);
    }

    /**
     * @param startTime - The start of the segment
     * @param transferFormat - The format of the loaded segment
     */
    public void updateMediaLoadStartTime(long startTime, Format transferFormat) {
        if (isSameTrackFormat(transferFormat.bitrate, (int) transferFormat.frameRate,
                transferFormat.width, transferFormat.height,
                transferFormat.codecs)) {
            // Measured against the playback position given at construction, not the current one.
            this.lastMediaSegmentStartPositionMs = startTime - initialPlaybackPosition;
        }
    }

    /**
     *
     * @param transferFormat - The segment format we check
     * to make sure the 'this' metrics matches the transferFormat passed.
     */
    public void updateNumberOfMediaRequests(Format transferFormat) {
        if (isSameTrackFormat(transferFormat.bitrate, (int) transferFormat.frameRate,
                transferFormat.width, transferFormat.height,
                transferFormat.codecs)) {

            if (this.mediaSegmentsRequested < 0) {
                this.mediaSegmentsRequested = 0;
            }

            this.mediaSegmentsRequested++;
        }
    }

    /**
     *
     * @param transferFormat - The format of the downloaded segment
     * @param bytesLoaded - The number of bytes loaded for the segment
     * @param segmentDurationMs - The playable duration of the segment
     */
    public void updateSegmentsDownloaded(Format transferFormat,
                                         long bytesLoaded, long segmentDurationMs) {
        if (isSameTrackFormat(transferFormat.bitrate, (int) transferFormat.frameRate,
                transferFormat.width, transferFormat.height,
                transferFormat.codecs)) {

            if (this.totalPlayableDuration < 0) {
                this.totalPlayableDuration = 0;
            }

            // The compound assignment narrows the long duration to int, so very large totals wrap.
            this.totalPlayableDuration += segmentDurationMs;

            if (this.bytesTransferred < 0) {
                this.bytesTransferred = 0;
            }

            this.bytesTransferred += bytesLoaded;
        }
    }
}
