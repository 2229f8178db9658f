// Stand-in for ExoPlayer's TrackGroup (renamed source): tracks of the same content, each format kept as its Bundle.
package source;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.util.Assertions;

public final class TrackGroup implements Bundleable {
    public static final Bundleable.Creator<TrackGroup> CREATOR = eventstore.SharedCallbacks.TRACK_GROUP;

    public final String id;
    public final int length;
    public final Bundle[] formats;

    public TrackGroup(String id, Bundle... formats) {
        Assertions.a(formats.length > 0);
        this.id = id;
        this.length = formats.length;
        this.formats = formats;
    }

    public static String keyForField(int field) {
        return Integer.toString(field, 36);
    }
}
