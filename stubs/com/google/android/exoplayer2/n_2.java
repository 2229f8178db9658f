// Stand-in for ExoPlayer's Format (obfuscated n_2): a track format read from a DASH or HLS manifest.
package com.google.android.exoplayer2;

public final class n_2 {
    /** codecs */
    public final String v;
    /** bitrate, bits per second */
    public final int u_3;
    /** frame rate */
    public final float F;
    /** width */
    public final int D;
    /** height */
    public final int E;

    public n_2(String codecs, int bitrate, float frameRate, int width, int height) {
        this.v = codecs;
        this.u_3 = bitrate;
        this.F = frameRate;
        this.D = width;
        this.E = height;
    }
}
