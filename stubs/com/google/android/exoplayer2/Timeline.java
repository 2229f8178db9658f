// Stand-in for ExoPlayer's Timeline: windows and periods of a playlist, rebuilt from Bundles.
package com.google.android.exoplayer2;

import android.os.Bundle;
import android.os.IBinder;

import com.google.android.exoplayer2.util.Assertions;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

public abstract class Timeline implements Bundleable {
    Timeline() {}

    public static String keyForField(int field) {
        return Integer.toString(field, Character.MAX_RADIX);
    }

    // Decodes each Bundle that the binder (a BundleListRetriever) hands over; no binder gives an empty list.
    public static <T extends Bundleable> ImmutableList<T> fromBundleListRetriever(Bundleable.Creator<T> creator,
                                                                                  IBinder binder) {
        final List<T> items = new ArrayList<>();
        if (binder != null) {
            for (Bundle bundle : BundleListRetriever.getList(binder)) {
                items.add(creator.fromBundle(bundle));
            }
        }
        return ImmutableList.copyOf(items);
    }

    public static final class Window implements Bundleable {
        public static final Object FAKE_WINDOW_UID = new Object();
        public static final Bundleable.Creator<Window> CREATOR = app.bundle.BundleDecoder.TIMELINE_WINDOW;

        public Object uid;
        public MediaItem mediaItem;
        public Object manifest;
        public long presentationStartTimeMs;
        public long windowStartTimeMs;
        public long elapsedRealtimeEpochOffsetMs;
        public boolean isSeekable;
        public boolean isDynamic;
        public MediaItem.LiveConfiguration liveConfiguration;
        public boolean isLive;
        public boolean isPlaceholder;
        public long defaultPositionUs;
        public long durationUs;
        public int firstPeriodIndex;
        public int lastPeriodIndex;
        public long positionInFirstPeriodUs;

        public static String keyForField(int field) {
            return Integer.toString(field, Character.MAX_RADIX);
        }

        public Window set(Object uid, MediaItem mediaItem, Object manifest, long presentationStartTimeMs,
                          long windowStartTimeMs, long elapsedRealtimeEpochOffsetMs, boolean isSeekable,
                          boolean isDynamic, MediaItem.LiveConfiguration liveConfiguration, long defaultPositionUs,
                          long durationUs, int firstPeriodIndex, int lastPeriodIndex, long positionInFirstPeriodUs) {
            this.uid = uid;
            this.mediaItem = mediaItem;
            this.manifest = manifest;
            this.presentationStartTimeMs = presentationStartTimeMs;
            this.windowStartTimeMs = windowStartTimeMs;
            this.elapsedRealtimeEpochOffsetMs = elapsedRealtimeEpochOffsetMs;
            this.isSeekable = isSeekable;
            this.isDynamic = isDynamic;
            this.liveConfiguration = liveConfiguration;
            this.isLive = liveConfiguration != null;
            this.defaultPositionUs = defaultPositionUs;
            this.durationUs = durationUs;
            this.firstPeriodIndex = firstPeriodIndex;
            this.lastPeriodIndex = lastPeriodIndex;
            this.positionInFirstPeriodUs = positionInFirstPeriodUs;
            this.isPlaceholder = false;
            return this;
        }
    }

    public static final class Period implements Bundleable {
        // No decoder of the app reads periods, so the period decodes itself.
        public static final Bundleable.Creator<Period> CREATOR = bundle -> new Period(
            bundle.getInt(keyForField(0), 0),
            bundle.getLong(keyForField(1), -9223372036854775807L),
            bundle.getLong(keyForField(2), 0L),
            bundle.getBoolean(keyForField(3), false));

        public final int windowIndex;
        public final long durationUs;
        public final long positionInWindowUs;
        public final boolean isPlaceholder;

        public Period(int windowIndex, long durationUs, long positionInWindowUs, boolean isPlaceholder) {
            this.windowIndex = windowIndex;
            this.durationUs = durationUs;
            this.positionInWindowUs = positionInWindowUs;
            this.isPlaceholder = isPlaceholder;
        }

        public static String keyForField(int field) {
            return Integer.toString(field, Character.MAX_RADIX);
        }
    }

    public static final class RemotableTimeline extends Timeline {
        public final ImmutableList<Window> windows;
        public final ImmutableList<Period> periods;
        public final int[] shuffledWindowIndices;

        @SuppressWarnings("unchecked")
        public RemotableTimeline(ImmutableList windows, ImmutableList periods, int[] shuffledWindowIndices) {
            Assertions.checkArgument(windows.size() == shuffledWindowIndices.length);
            this.windows = windows;
            this.periods = periods;
            this.shuffledWindowIndices = shuffledWindowIndices;
        }
    }
}
