// Stand-in for ExoPlayer's MediaCodecUtil: its decoder scoring.
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecUtil {
    private MediaCodecUtil() {}

    public interface ScoreProvider<T> {
        int getScore(T t);
    }
}
