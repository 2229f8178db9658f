// Stand-in for ExoPlayer's TrackSelectionParameters: the video size and bitrate limits of track selection.
package com.google.android.exoplayer2.trackselection;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

public class TrackSelectionParameters implements Bundleable {
    public final int maxVideoWidth;
    public final int maxVideoHeight;
    public final int maxVideoBitrate;

    public TrackSelectionParameters(Builder builder) {
        this.maxVideoWidth = builder.maxVideoWidth;
        this.maxVideoHeight = builder.maxVideoHeight;
        this.maxVideoBitrate = builder.maxVideoBitrate;
    }

    public static String keyForField(int field) {
        return Integer.toString(field, Character.MAX_RADIX);
    }

    public static class Builder {
        int maxVideoWidth;
        int maxVideoHeight;
        int maxVideoBitrate;

        public Builder(Bundle bundle) {
            maxVideoWidth = bundle.getInt(keyForField(0), Integer.MAX_VALUE);
            maxVideoHeight = bundle.getInt(keyForField(1), Integer.MAX_VALUE);
            maxVideoBitrate = bundle.getInt(keyForField(2), Integer.MAX_VALUE);
        }
    }
}
