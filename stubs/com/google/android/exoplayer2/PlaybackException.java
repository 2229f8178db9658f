// Stand-in for ExoPlayer's PlaybackException: a playback error with its code and time, rebuilt from a Bundle.
package com.google.android.exoplayer2;

import android.os.Bundle;
import android.os.SystemClock;

public class PlaybackException extends Exception implements Bundleable {
    public static final int ERROR_CODE_UNSPECIFIED = 1000;

    public final int errorCode;
    public final long timestampMs;

    public PlaybackException(Bundle bundle) {
        super(bundle.getString(keyForField(2)));
        this.errorCode = bundle.getInt(keyForField(0), ERROR_CODE_UNSPECIFIED);
        this.timestampMs = bundle.getLong(keyForField(1), SystemClock.elapsedRealtime());
    }

    public static String keyForField(int field) {
        return Integer.toString(field, Character.MAX_RADIX);
    }
}
