// Stand-in for ExoPlayer's Clock (obfuscated u3): a monotonic millisecond clock.
package u3;

public interface Clock {

    /** Monotonic time in milliseconds, from System.nanoTime (SystemClock is frozen under Robolectric). */
    Clock DEFAULT = () -> System.nanoTime() / 1000000L;

    long d();
}
