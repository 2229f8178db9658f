// Stand-in for ExoPlayer's Assertions (checkArgument, renamed a).
package com.google.android.exoplayer2.util;

public final class Assertions {
    private Assertions() {}

    public static void a(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
