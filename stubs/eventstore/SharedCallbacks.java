// Stand-in for an obfuscated ExoPlayer callback (renamed SharedCallbacks): TrackGroup's Bundle decoder.
package eventstore;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

import java.util.ArrayList;

import source.TrackGroup;

public final class SharedCallbacks implements Bundleable.Creator<TrackGroup> {
    public static final SharedCallbacks TRACK_GROUP = new SharedCallbacks();

    @Override
    public TrackGroup fromBundle(Bundle bundle) {
        final ArrayList<Bundle> formats = bundle.getParcelableArrayList(TrackGroup.keyForField(0));
        return new TrackGroup(bundle.getString(TrackGroup.keyForField(1), ""),
            formats == null ? new Bundle[0] : formats.toArray(new Bundle[0]));
    }
}
