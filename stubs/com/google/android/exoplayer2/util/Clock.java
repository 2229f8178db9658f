// Stand-in for ExoPlayer's Clock: a monotonic millisecond clock.
package com.google.android.exoplayer2.util;

public interface Clock {

    /** Monotonic time in milliseconds, from System.nanoTime (SystemClock is frozen under Robolectric). */
    Clock DEFAULT = () -> System.nanoTime() / 1000000L;

    long elapsedRealtime();
}
