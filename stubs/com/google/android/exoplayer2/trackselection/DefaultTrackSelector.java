// Stand-in for ExoPlayer's DefaultTrackSelector: its parameters and its per-group selection overrides.
package com.google.android.exoplayer2.trackselection;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

import java.util.Arrays;

public final class DefaultTrackSelector {
    private DefaultTrackSelector() {}

    public static final class Parameters extends TrackSelectionParameters {
        public final boolean tunnelingEnabled;

        Parameters(ParametersBuilder builder) {
            super(builder);
            this.tunnelingEnabled = builder.tunnelingEnabled;
        }
    }

    public static final class ParametersBuilder extends TrackSelectionParameters.Builder {
        private final boolean tunnelingEnabled;

        public ParametersBuilder(Bundle bundle) {
            super(bundle);
            tunnelingEnabled = bundle.getBoolean(TrackSelectionParameters.keyForField(1000), false);
        }

        public Parameters build() {
            return new Parameters(this);
        }
    }

    public static final class SelectionOverride implements Bundleable {
        public final int groupIndex;
        public final int[] tracks;
        public final int length;
        public final int type;

        public SelectionOverride(int groupIndex, int[] tracks, int type) {
            this.groupIndex = groupIndex;
            this.tracks = Arrays.copyOf(tracks, tracks.length);
            this.length = tracks.length;
            this.type = type;
            Arrays.sort(this.tracks);
        }

        public static String keyForField(int field) {
            return Integer.toString(field, Character.MAX_RADIX);
        }
    }
}
