/*
 * Groups several library callbacks in one class whose instances choose a behavior by the kind
 * given at construction. Only fromBundle consults kind: 1 restores a percentage rating, 2 a
 * timeline window, and any other kind a video size. The other callbacks ignore kind and behave the
 * same on every instance, each doing one fixed action on its argument.
 */
package app.bundle;

import android.os.Bundle;
import android.util.JsonReader;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;

import java.io.IOException;

public final class BundleDecoder implements androidx.arch.core.util.Function,
    com.google.android.exoplayer2.util.Consumer,
    com.google.android.exoplayer2.Bundleable.Creator,
    com.google.android.exoplayer2.metadata.id3.Id3Decoder.FramePredicate,
    com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform.ObjectParser,
    com.google.android.gms.tasks.SuccessContinuation
{
    /**
     * NO_FRAMES_PREDICATE, TRACK_OPTIONS and VIDEO_SIZE all decode a video size in fromBundle,
     * because only kinds 1 and 2 have their own branch.
     */
    public static final BundleDecoder NO_FRAMES_PREDICATE = new BundleDecoder(0);
    public static final BundleDecoder PERCENTAGE_RATING = new BundleDecoder(1);
    public static final BundleDecoder TIMELINE_WINDOW = new BundleDecoder(2);
    public static final BundleDecoder TRACK_OPTIONS = new BundleDecoder(4);
    public static final BundleDecoder VIDEO_SIZE = new BundleDecoder(7);
    
    // Selects which of the grouped callbacks this instance runs.
    public final int kind;
    
    public BundleDecoder(
        int kind
    ) {
        this.kind = kind;
    }
    
    /**
     * Expects a DRM EventDispatcher and signals through it that keys were loaded. Any other
     * argument type throws ClassCastException.
     */
    @Override
    public void accept(
        Object         dispatcher
    ) {
        ((com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher) dispatcher).drmKeysLoaded();
    }
    
    @Override
    public com.google.android.gms.tasks.Task then(
        Object         result
    ) {
        // Ignores the previous result and returns an already completed task holding null, so a
        // continuation chain proceeds without a value.
        return com.google.android.gms.tasks.Tasks.forResult(null);
    }
    @Override
    public boolean evaluate(
        int            majorVersion,
        int            frameId0,
        int            frameId1,
        int            frameId2,
        int            frameId3
    ) {
        // Returns false for every version and frame ID, so no frame passes this filter.
        return false;
    }
    @Override
    public Object parse(
        JsonReader     reader
    ) throws IOException {
        // Delegates to the generic Crashlytics object reader.
        return CrashlyticsReportJsonTransform.readObject(reader);
    }
    @Override
    public Object apply(
        Object         database
    ) {
        // Returns the database's read-only flag boxed as a Boolean.
        return ((androidx.sqlite.db.SupportSQLiteDatabase) database).isReadOnly();
    }
    @Override
    public com.google.android.exoplayer2.Bundleable fromBundle(
        Bundle bundle
    ) {
        switch (this.kind) {
        case 1: {
            // The stored rating type must be 1. An absent type reads as -1 and fails the
            // assertion.
            com.google.android.exoplayer2.util.Assertions.checkArgument(
                bundle.getInt(com.google.android.exoplayer2.PercentageRating.keyForField(0),
                    -1) == 1);
            final float percent = bundle.getFloat(com.google.android.exoplayer2.PercentageRating.keyForField(1), -1.0f);
            // -1 means unrated. For example, a stored 42.5 gives a rated 42.5 percent, and an
            // absent value gives an unrated instance.
            if (percent == -1.0f) {
                return new com.google.android.exoplayer2.PercentageRating();
            }
            return new com.google.android.exoplayer2.PercentageRating(percent);
        }
        case 2: {
            // The media item and live configuration stay null when their bundles are absent,
            // unlike the time fields, which take fixed defaults.
            final Bundle mediaItemBundle = bundle.getBundle(Timeline.Window.keyForField(1));
            com.google.android.exoplayer2.MediaItem mediaItem = null;
            if (mediaItemBundle != null) {
                mediaItem = com.google.android.exoplayer2.MediaItem.CREATOR.fromBundle(mediaItemBundle);
            }
            final long presentationStartTimeMs = bundle.getLong(Timeline.Window.keyForField(2), -9223372036854775807L);
            final long windowStartTimeMs = bundle.getLong(Timeline.Window.keyForField(3), -9223372036854775807L);
            final long elapsedRealtimeEpochOffsetMs = bundle.getLong(Timeline.Window.keyForField(4), -9223372036854775807L);
            final boolean isSeekable = bundle.getBoolean(Timeline.Window.keyForField(5), false);
            final boolean isDynamic = bundle.getBoolean(Timeline.Window.keyForField(6), false);
            final Bundle liveConfigurationBundle = bundle.getBundle(Timeline.Window.keyForField(7));
            com.google.android.exoplayer2.MediaItem.LiveConfiguration liveConfiguration = null;
            if (liveConfigurationBundle != null) {
                liveConfiguration = com.google.android.exoplayer2.MediaItem.LiveConfiguration.CREATOR
                    .fromBundle(liveConfigurationBundle);
            }
            final boolean isPlaceholder = bundle.getBoolean(Timeline.Window.keyForField(8), false);
            final long defaultPositionUs = bundle.getLong(Timeline.Window.keyForField(9), 0L);
            final long durationUs = bundle.getLong(Timeline.Window.keyForField(10), -9223372036854775807L);
            final int firstPeriodIndex = bundle.getInt(Timeline.Window.keyForField(11), 0);
            final int lastPeriodIndex = bundle.getInt(Timeline.Window.keyForField(12), 0);
            final long positionInFirstPeriodUs = bundle.getLong(Timeline.Window.keyForField(13), 0L);
            final Timeline.Window window = new Timeline.Window();
            // The window UID and manifest are not stored in the bundle, so the fixed
            // FAKE_WINDOW_UID and a null manifest are supplied.
            window.set(Timeline.Window.FAKE_WINDOW_UID, mediaItem, null, presentationStartTimeMs, windowStartTimeMs,
                elapsedRealtimeEpochOffsetMs, isSeekable, isDynamic, liveConfiguration, defaultPositionUs, durationUs,
                firstPeriodIndex, lastPeriodIndex, positionInFirstPeriodUs);
            // set() has no placeholder parameter, so the decoded flag is assigned separately
            // afterwards.
            window.isPlaceholder = isPlaceholder;
            return window;
        }
        default: {
            // Absent fields give a 0x0 size, zero rotation and a pixel aspect ratio of 1.
            final int width = bundle.getInt(VideoSize.keyForField(0), 0);
            final int height = bundle.getInt(VideoSize.keyForField(1), 0);
            final int unappliedRotationDegrees = bundle.getInt(VideoSize.keyForField(2), 0);
            final float pixelWidthHeightRatio = bundle.getFloat(VideoSize.keyForField(3), 1.0f);
            return new VideoSize(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
        }
    }
}
