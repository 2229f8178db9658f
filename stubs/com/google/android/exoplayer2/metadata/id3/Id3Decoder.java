// Stand-in for ExoPlayer's Id3Decoder: which ID3 frames to decode.
package com.google.android.exoplayer2.metadata.id3;

public final class Id3Decoder {
    // Decodes no frame at all.
    public static final FramePredicate NO_FRAMES_PREDICATE = app.bundle.BundleDecoder.NO_FRAMES_PREDICATE;

    private Id3Decoder() {}

    public interface FramePredicate {
        boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3);
    }
}
