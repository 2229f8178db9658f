// Stand-in for ExoPlayer's TrackGroup: tracks of the same content, each format kept as its Bundle.
package com.google.android.exoplayer2.source;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.util.Assertions;

import java.util.ArrayList;

public final class TrackGroup implements Bundleable {
    public static final Bundleable.Creator<TrackGroup> CREATOR = TrackGroup::fromBundle;

    public final String id;
    public final int length;
    public final Bundle[] formats;

    public TrackGroup(String id, Bundle... formats) {
        Assertions.checkArgument(formats.length > 0);
        this.id = id;
        this.length = formats.length;
        this.formats = formats;
    }

    public static String keyForField(int field) {
        return Integer.toString(field, Character.MAX_RADIX);
    }

    private static TrackGroup fromBundle(Bundle bundle) {
        final ArrayList<Bundle> formats = bundle.getParcelableArrayList(keyForField(0));
        return new TrackGroup(bundle.getString(keyForField(1), ""),
            formats == null ? new Bundle[0] : formats.toArray(new Bundle[0]));
    }
}
