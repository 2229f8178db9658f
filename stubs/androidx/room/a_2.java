// Stand-in for an obfuscated ExoPlayer callback (renamed a_2): MediaMetadata's Bundle decoder.
package androidx.room;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaMetadata;

public final class a_2 implements Bundleable.Creator<MediaMetadata> {
    public static final a_2 METADATA = new a_2();

    @Override
    public MediaMetadata fromBundle(Bundle bundle) {
        final CharSequence title = bundle.getCharSequence(MediaMetadata.keyForField(0));
        final CharSequence artist = bundle.getCharSequence(MediaMetadata.keyForField(1));
        return title == null && artist == null ? MediaMetadata.EMPTY : new MediaMetadata(title, artist);
    }
}
