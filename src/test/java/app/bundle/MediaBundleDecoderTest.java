package app.bundle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.BundleListRetriever;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PercentageRating;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.StarRating;
import com.google.android.exoplayer2.ThumbRating;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverrides.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaBundleDecoderTest {
    // A Bundle from key/value pairs, keys being field numbers (keyForField is base 36 everywhere).
    private static Bundle bundle(Object... pairs) {
        final Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            final String key = Integer.toString((Integer) pairs[i], 36);
            final Object value = pairs[i + 1];
            if (value instanceof Long) bundle.putLong(key, (Long) value);
            else if (value instanceof Integer) bundle.putInt(key, (Integer) value);
            else if (value instanceof Float) bundle.putFloat(key, (Float) value);
            else if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
            else if (value instanceof String) bundle.putString(key, (String) value);
            else if (value instanceof Bundle) bundle.putBundle(key, (Bundle) value);
            else if (value instanceof int[]) bundle.putIntArray(key, (int[]) value);
            else if (value instanceof long[]) bundle.putLongArray(key, (long[]) value);
            else if (value instanceof ArrayList) bundle.putParcelableArrayList(key, (ArrayList) value);
            else bundle.putBinder(key, (BundleListRetriever) value);
        }
        return bundle;
    }

    @Test
    public void mediaItemDecodesItsLiveClippingAndMetadataBundles() {
        final MediaItem item = MediaItem.CREATOR.fromBundle(bundle(0, "clip-1",
            1, bundle(0, 5000L, 2, 9000L, 4, 1.5f),
            2, bundle(0, "Title"),
            3, bundle(0, 100L, 1, 900L, 4, true)));
        assertEquals("clip-1", item.mediaId);
        assertEquals(5000L, item.liveConfiguration.targetOffsetMs);
        assertEquals(-9223372036854775807L, item.liveConfiguration.minOffsetMs);
        assertEquals(9000L, item.liveConfiguration.maxOffsetMs);
        assertEquals(-3.4028235E38F, item.liveConfiguration.minPlaybackSpeed, 0f);
        assertEquals(1.5f, item.liveConfiguration.maxPlaybackSpeed, 0f);
        assertEquals("Title", item.mediaMetadata.title.toString());
        assertEquals(100L, item.clippingConfiguration.startPositionMs);
        assertEquals(900L, item.clippingConfiguration.endPositionMs);
        assertTrue(item.clippingConfiguration.startsAtKeyFrame);
        assertFalse(item.clippingConfiguration.relativeToLiveWindow);

        final MediaItem bare = MediaItem.CREATOR.fromBundle(new Bundle());
        assertEquals("", bare.mediaId);
        assertSame(MediaItem.LiveConfiguration.UNSET, bare.liveConfiguration);
        assertSame(MediaMetadata.EMPTY, bare.mediaMetadata);
        assertSame(MediaItem.ClippingProperties.UNSET, bare.clippingConfiguration);
        assertEquals(Long.MIN_VALUE, bare.clippingConfiguration.endPositionMs);
        assertThrows(IllegalArgumentException.class, () -> MediaItem.CREATOR.fromBundle(bundle(3, bundle(0, -1L))));
        assertThrows(IllegalArgumentException.class, () -> MediaItem.CREATOR.fromBundle(bundle(3, bundle(1, -5L))));
    }

    @Test
    public void timelineDecodesWindowsHandedOverByBinder() {
        final Bundle live = bundle(1, bundle(0, "w0"), 5, true, 7, bundle(0, 3000L), 8, true, 10, 60000000L,
            12, 2);
        final Bundle timelineBundle = bundle(0, new BundleListRetriever(Arrays.asList(live, new Bundle())),
            1, new BundleListRetriever(Collections.singletonList(bundle(0, 1, 1, 42L))));
        final Timeline.RemotableTimeline timeline =
            (Timeline.RemotableTimeline) new FieldDecoder(4).fromBundle(timelineBundle);

        assertArrayEquals(new int[] {0, 1}, timeline.shuffledWindowIndices);
        final Timeline.Window window = timeline.windows.get(0);
        assertSame(Timeline.Window.FAKE_WINDOW_UID, window.uid);
        assertEquals("w0", window.mediaItem.mediaId);
        assertTrue(window.isSeekable && window.isLive && window.isPlaceholder);
        assertEquals(3000L, window.liveConfiguration.targetOffsetMs);
        assertEquals(60000000L, window.durationUs);
        assertEquals(2, window.lastPeriodIndex);
        final Timeline.Window empty = timeline.windows.get(1);
        assertNull(empty.mediaItem);
        assertFalse(empty.isLive || empty.isPlaceholder);
        assertEquals(-9223372036854775807L, empty.durationUs);
        assertEquals(42L, timeline.periods.get(0).durationUs);

        final Timeline.RemotableTimeline none =
            (Timeline.RemotableTimeline) new FieldDecoder(4).fromBundle(bundle(2, new int[0]));
        assertEquals(0, none.windows.size() + none.periods.size());
    }

    @Test
    public void ratingsDecodeOnlyTheirOwnType() {
        final StarRating stars = (StarRating) ArgumentDecoder.STAR_RATING.fromBundle(bundle(0, 2, 1, 10, 2, 7.5f));
        assertEquals(10, stars.maxStars);
        assertEquals(7.5f, stars.starRating, 0f);
        final StarRating unrated = (StarRating) ArgumentDecoder.STAR_RATING.fromBundle(bundle(0, 2));
        assertEquals(5, unrated.maxStars);
        assertEquals(-1f, unrated.starRating, 0f);
        assertEquals(40f, ((PercentageRating) BundleDecoder.PERCENTAGE_RATING.fromBundle(bundle(0, 1, 1, 40f))).percent, 0f);
        assertEquals(-1f, ((PercentageRating) BundleDecoder.PERCENTAGE_RATING.fromBundle(bundle(0, 1))).percent, 0f);
        final ThumbRating up = (ThumbRating) BundleParser.THUMB_RATING.fromBundle(bundle(0, 3, 1, true, 2, true));
        assertTrue(up.rated && up.isThumbsUp);
        assertFalse(((ThumbRating) BundleParser.THUMB_RATING.fromBundle(bundle(0, 3, 2, true))).rated);

        assertThrows(IllegalArgumentException.class, () -> ArgumentDecoder.STAR_RATING.fromBundle(bundle(0, 1)));
        assertThrows(IllegalArgumentException.class, () -> BundleDecoder.PERCENTAGE_RATING.fromBundle(bundle(0, 3)));
        assertThrows(IllegalArgumentException.class, () -> BundleParser.THUMB_RATING.fromBundle(new Bundle()));
    }

    @Test
    public void adPlaybackStateDecodesEachAdGroup() {
        final ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(Uri.parse("https://ads/a"), Uri.parse("https://ads/b")));
        final ArrayList<Bundle> groups = new ArrayList<>(Arrays.asList(
            bundle(0, 1000L, 1, 2, 2, uris, 3, new int[] {1, 3}, 4, new long[] {5L, 6L}, 5, 7L, 6, true),
            new Bundle()));
        final AdPlaybackState state =
            (AdPlaybackState) ArgumentDecoder.AD_PLAYBACK_STATE.fromBundle(bundle(1, groups, 2, 20L, 4, 1));
        assertEquals(3, state.adGroupCount);
        assertEquals(20L, state.adResumePositionUs);
        assertEquals(-9223372036854775807L, state.contentDurationUs);
        final AdPlaybackState.AdGroup first = state.adGroups[0];
        assertEquals(1000L, first.timeUs);
        assertEquals("https://ads/b", first.uris[1].toString());
        assertArrayEquals(new int[] {1, 3}, first.states);
        assertArrayEquals(new long[] {5L, 6L}, first.durationsUs);
        assertTrue(first.isServerSideInserted);
        assertEquals(-1, state.adGroups[1].count);
        assertEquals(0, state.adGroups[1].uris.length);
        assertEquals(0, ((AdPlaybackState) ArgumentDecoder.AD_PLAYBACK_STATE.fromBundle(new Bundle())).adGroups.length);
    }

    @Test
    public void trackSelectionDecodersReadGroupsOverridesAndParameters() {
        final ArrayList<Bundle> formats = new ArrayList<>(Arrays.asList(new Bundle(), new Bundle(), new Bundle()));
        final Bundle group = bundle(0, formats, 1, "video");
        final TrackSelectionOverride some =
            (TrackSelectionOverride) ArgumentDecoder.TRACK_SELECTION_OVERRIDE.fromBundle(
                bundle(0, group, 1, new int[] {2, 0}));
        assertEquals("video", some.trackGroup.id);
        assertEquals(Arrays.asList(2, 0), some.trackIndices);
        final TrackSelectionOverride all =
            (TrackSelectionOverride) ArgumentDecoder.TRACK_SELECTION_OVERRIDE.fromBundle(bundle(0, group));
        assertEquals(Arrays.asList(0, 1, 2), all.trackIndices);
        assertTrue(((TrackSelectionOverride) ArgumentDecoder.TRACK_SELECTION_OVERRIDE.fromBundle(
                bundle(0, group, 1, new int[0])))
            .trackIndices.isEmpty());

        final DefaultTrackSelector.SelectionOverride override = (DefaultTrackSelector.SelectionOverride)
            FieldDecoder.CUE_ENTRY.fromBundle(bundle(0, 1, 1, new int[] {4, 2}, 2, 0));
        assertEquals(1, override.groupIndex);
        assertArrayEquals(new int[] {2, 4}, override.tracks);
        assertThrows(IllegalArgumentException.class, () -> FieldDecoder.CUE_ENTRY.fromBundle(bundle(1, new int[0], 2, 0)));
        assertThrows(NullPointerException.class, () -> FieldDecoder.CUE_ENTRY.fromBundle(bundle(0, 1, 2, 0)));

        final DefaultTrackSelector.Parameters parameters =
            (DefaultTrackSelector.Parameters) new BundleParser(7).fromBundle(bundle(0, 1280, 1000, true));
        assertEquals(1280, parameters.maxVideoWidth);
        assertEquals(Integer.MAX_VALUE, parameters.maxVideoHeight);
        assertTrue(parameters.tunnelingEnabled);
        assertEquals(720,
            ((TrackSelectionParameters) BundleParser.TRACK_SELECTION_PARAMETERS.fromBundle(bundle(1, 720))).maxVideoHeight);
    }

    @Test
    public void smallValueDecodersFallBackToTheirDefaults() {
        final DeviceInfo device = (DeviceInfo) new BundleParser(2).fromBundle(bundle(0, 1, 2, 15));
        assertEquals(1, device.playbackType);
        assertEquals(0, device.minVolume);
        assertEquals(15, device.maxVolume);
        final VideoSize size = (VideoSize) BundleDecoder.VIDEO_SIZE.fromBundle(bundle(0, 1920, 1, 1080));
        assertEquals(1080, size.height);
        assertEquals(0, size.unappliedRotationDegrees);
        assertEquals(1.0f, size.pixelWidthHeightRatio, 0f);
        final PlaybackException error = (PlaybackException) new FieldDecoder(2).fromBundle(bundle(0, 2001, 1, 77L, 2, "io"));
        assertEquals(2001, error.errorCode);
        assertEquals(77L, error.timestampMs);
        assertEquals("io", error.getMessage());
        assertEquals(PlaybackException.ERROR_CODE_UNSPECIFIED,
            ((PlaybackException) new FieldDecoder(2).fromBundle(new Bundle())).errorCode);
    }
}
