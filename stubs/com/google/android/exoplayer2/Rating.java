// Stand-in for ExoPlayer's Rating: the base of the star, percentage and thumb ratings.
package com.google.android.exoplayer2;

public abstract class Rating implements Bundleable {
    Rating() {}

    public static String keyForField(int field) {
        return Integer.toString(field, Character.MAX_RADIX);
    }
}
