// Stand-in for ExoPlayer's MediaMetadata: the title and artist shown for an item.
package com.google.android.exoplayer2;

import android.os.Bundle;

public final class MediaMetadata implements Bundleable {
    public static final MediaMetadata EMPTY = new MediaMetadata(null, null);
    public static final Bundleable.Creator<MediaMetadata> CREATOR = MediaMetadata::fromBundle;

    public final CharSequence title;
    public final CharSequence artist;

    public MediaMetadata(CharSequence title, CharSequence artist) {
        this.title = title;
        this.artist = artist;
    }

    public static String keyForField(int field) {
        return Integer.toString(field, Character.MAX_RADIX);
    }

    private static MediaMetadata fromBundle(Bundle bundle) {
        final CharSequence title = bundle.getCharSequence(keyForField(0));
        final CharSequence artist = bundle.getCharSequence(keyForField(1));
        return title == null && artist == null ? EMPTY : new MediaMetadata(title, artist);
    }
}
