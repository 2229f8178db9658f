// Stand-in for ExoPlayer's MediaMetadata: the title and artist shown for an item.
package com.google.android.exoplayer2;

public final class MediaMetadata implements Bundleable {
    public static final MediaMetadata EMPTY = new MediaMetadata(null, null);
    public static final Bundleable.Creator<MediaMetadata> CREATOR = androidx.room.a_2.METADATA;

    public final CharSequence title;
    public final CharSequence artist;

    public MediaMetadata(CharSequence title, CharSequence artist) {
        this.title = title;
        this.artist = artist;
    }

    public static String keyForField(int field) {
        return Integer.toString(field, 36);
    }
}
