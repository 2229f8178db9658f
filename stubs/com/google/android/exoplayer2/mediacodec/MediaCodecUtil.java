// Stand-in for ExoPlayer's MediaCodecUtil: the codec-profile pattern and decoder scoring.
package com.google.android.exoplayer2.mediacodec;

import java.util.regex.Pattern;

public final class MediaCodecUtil {
    // The numeric part of a codec profile such as "L120".
    public static final Pattern PROFILE_PATTERN = Pattern.compile("^\\D?(\\d+)$");

    private MediaCodecUtil() {}

    public interface ScoreProvider<T> {
        int getScore(T t);
    }
}
