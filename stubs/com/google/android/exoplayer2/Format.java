// Stand-in for ExoPlayer's Format: a track format read from a DASH or HLS manifest.
package com.google.android.exoplayer2;

public final class Format {
    public final String codecs;
    /** bits per second */
    public final int bitrate;
    public final float frameRate;
    public final int width;
    public final int height;

    public Format(String codecs, int bitrate, float frameRate, int width, int height) {
        this.codecs = codecs;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
        this.width = width;
        this.height = height;
    }
}
