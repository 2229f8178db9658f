// Stand-in for ExoPlayer's TrackSelectionOverrides: which tracks of a group are forced.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.source.TrackGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TrackSelectionOverrides {
    private TrackSelectionOverrides() {}

    public static final class TrackSelectionOverride implements Bundleable {
        public final TrackGroup trackGroup;
        public final List<Integer> trackIndices;

        // Selects every track of the group.
        public TrackSelectionOverride(TrackGroup trackGroup) {
            this.trackGroup = trackGroup;
            final List<Integer> all = new ArrayList<>();
            for (int index = 0; index < trackGroup.length; index++) {
                all.add(index);
            }
            this.trackIndices = Collections.unmodifiableList(all);
        }

        public TrackSelectionOverride(TrackGroup trackGroup, List<Integer> trackIndices) {
            for (int index : trackIndices) {
                if (index < 0 || index >= trackGroup.length) {
                    throw new IndexOutOfBoundsException("track " + index + " of " + trackGroup.length);
                }
            }
            this.trackGroup = trackGroup;
            this.trackIndices = Collections.unmodifiableList(new ArrayList<>(trackIndices));
        }

        public static String keyForField(int field) {
            return Integer.toString(field, Character.MAX_RADIX);
        }
    }
}
