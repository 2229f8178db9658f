/*
 * Groups several unrelated library callbacks in one class whose instances choose a behavior by the
 * kind number given at construction. Only apply and fromBundle consult kind; extract, parse and
 * getScore behave the same on every instance. The public constants are preset instances that
 * callers hand to a library, which then calls back through the matching interface. Bundle decoding
 * reads each field under the owning type's keyForField key, uses defaults for absent keys, and
 * fails early through assertions or null checks where a field is mandatory.
 */
package app.bundle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.android.exoplayer2.StarRating;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.util.Util;
import com.google.common.primitives.Ints;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public final class ArgumentDecoder implements androidx.arch.core.util.Function,
    com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.Function,
    com.google.android.exoplayer2.Bundleable.Creator,
    com.google.android.exoplayer2.mediacodec.MediaCodecUtil.ScoreProvider,
    com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor,
    com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform.ObjectParser
{
    /**
     * The constants differ only in kind: kind 0 makes apply return null, and in fromBundle every
     * kind other than 2, 3 or 5 decodes a track selection override.
     */
    public static final ArgumentDecoder EMPTY_ENTRY = new ArgumentDecoder(0);
    public static final ArgumentDecoder MEDIA_ITEM = new ArgumentDecoder(2);
    public static final ArgumentDecoder STAR_RATING = new ArgumentDecoder(3);
    public static final ArgumentDecoder TRACK_SELECTION_OVERRIDE = new ArgumentDecoder(4);
    public static final ArgumentDecoder AD_PLAYBACK_STATE = new ArgumentDecoder(5);
    public static final ArgumentDecoder CHAPTER_ENTRY = new ArgumentDecoder(6);
    public static final ArgumentDecoder FORMAT_ENTRY = new ArgumentDecoder(7);
    public static final ArgumentDecoder CODEC_ENTRY = new ArgumentDecoder(8);
    
    // Selects which of the grouped callbacks this instance runs.
    public final int kind;
    
    public ArgumentDecoder(
        int kind
    ) {
        this.kind = kind;
    }
    /**
     * Reports the app's minimum SDK level as a decimal string such as "21". The argument must be a
     * Context, or the cast throws ClassCastException.
     */
    @Override
    public String extract(
        Object         context
    ) {
        final ApplicationInfo applicationInfo = ((Context) context).getApplicationInfo();
        // ApplicationInfo.minSdkVersion exists only from API 24 (N), so older devices and a
        // missing ApplicationInfo both give the empty string.
        if (applicationInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return String.valueOf(applicationInfo.minSdkVersion);
        }
        return "";
    }
    @Override
    public Object apply(
        Object         value
    ) {
        // Kind 0 ignores its input. Every other kind treats the input as a cursor over stored
        // transport contexts and returns them as a list.
        switch (this.kind) {
        case 0:
            return null;
        default: {
            final Cursor cursor = (Cursor) value;
            final ArrayList<Object> contexts = new ArrayList<>();
            // Consumes the cursor from its current position to the end and leaves it open for the
            // caller. Column 0 is not read; columns 1 to 3 hold the backend name, the priority
            // code and the Base64 extras.
            while (cursor.moveToNext()) {
                final TransportContext.Builder builder = TransportContext.builder();
                builder.setBackendName(cursor.getString(1));
                builder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
                final String extras = cursor.getString(3);
                // A null extras column stays null rather than becoming an empty array.
                final byte[] decodedExtras = extras == null ? null : Base64.decode(extras, Base64.DEFAULT);
                builder.setExtras(decodedExtras);
                contexts.add(builder.build());
            }
            return contexts;
        }
        }
    }
    @Override
    public Object parse(
        JsonReader     reader
    ) {
        // Delegates entirely to the Crashlytics custom-attribute parser, which consumes the
        // reader.
        return CrashlyticsReportJsonTransform.parseCustomAttribute(reader);
    }
    @Override
    public int getScore(
        Object         codecInfo
    ) {
        // Names starting with "OMX.google" or "c2.android" score 1 and other codecs 0. The
        // exception is "OMX.MTK.AUDIO.DECODER.RAW" below API 26 (O), which scores -1. For example,
        // "c2.android.aac.decoder" scores 1, while the MTK raw decoder scores -1 on API 25 and 0
        // on API 26.
        final MediaCodecInfo info = (MediaCodecInfo) codecInfo;
        final String name = info.name;
        return !name.startsWith("OMX.google") && !name.startsWith("c2.android")
            ? Util.SDK_INT < Build.VERSION_CODES.O && name.equals("OMX.MTK.AUDIO.DECODER.RAW") ? -1 : 0
            : 1;
    }
    @Override
    public com.google.android.exoplayer2.Bundleable fromBundle(
        Bundle bundle
    ) {
        // Kind 2 restores a media item, 3 a star rating and 5 an ad playback state; every other
        // kind falls through to a track selection override.
        switch (this.kind) {
        case 2: {
            // getString with a default gives "" for an absent or null ID, so an item without an ID
            // gets the empty string.
            final String mediaId = bundle.getString(com.google.android.exoplayer2.MediaItem.keyForField(0), "");
            Objects.requireNonNull(mediaId);
            final Bundle liveConfigurationBundle = bundle.getBundle(com.google.android.exoplayer2.MediaItem.keyForField(1));
            final com.google.android.exoplayer2.MediaItem.LiveConfiguration liveConfiguration;
            // Each absent nested bundle falls back to the library's unset or empty constant
            // instead of null, so the item is built with all three parts present.
            if (liveConfigurationBundle == null) {
                liveConfiguration = com.google.android.exoplayer2.MediaItem.LiveConfiguration.UNSET;
            }
            else {
                liveConfiguration = com.google.android.exoplayer2.MediaItem.LiveConfiguration.CREATOR
                    .fromBundle(liveConfigurationBundle);
            }
            final Bundle mediaMetadataBundle = bundle.getBundle(com.google.android.exoplayer2.MediaItem.keyForField(2));
            final com.google.android.exoplayer2.MediaMetadata mediaMetadata;
            if (mediaMetadataBundle == null) {
                mediaMetadata = com.google.android.exoplayer2.MediaMetadata.EMPTY;
            }
            else {
                mediaMetadata = com.google.android.exoplayer2.MediaMetadata.CREATOR.fromBundle(mediaMetadataBundle);
            }
            final Bundle clippingBundle = bundle.getBundle(com.google.android.exoplayer2.MediaItem.keyForField(3));
            final com.google.android.exoplayer2.MediaItem.ClippingProperties clippingProperties;
            if (clippingBundle == null) {
                clippingProperties = com.google.android.exoplayer2.MediaItem.ClippingProperties.UNSET;
            }
            else {
                clippingProperties = com.google.android.exoplayer2.MediaItem.ClippingConfiguration.CREATOR
                    .fromBundle(clippingBundle);
            }
            // The local configuration slot is passed null, so a decoded item carries no local
            // configuration.
            return new com.google.android.exoplayer2.MediaItem(mediaId, clippingProperties, null, liveConfiguration,
                mediaMetadata);
        }
        case 3: {
            // The stored rating type must be 2. An absent type reads as -1 and the assertion
            // throws IllegalArgumentException.
            com.google.android.exoplayer2.util.Assertions.checkArgument(
                bundle.getInt(StarRating.keyForField(0),
                    -1) == 2);
            final int maxStars = bundle.getInt(StarRating.keyForField(1), 5);
            final float starRating = bundle.getFloat(StarRating.keyForField(2), -1.0f);
            // -1 marks an unrated value. For example, max 5 with no rating gives an unrated 5-star
            // rating, while max 5 with 3.5 gives a rated one.
            if (starRating == -1.0f) {
                return new StarRating(maxStars);
            }
            return new StarRating(maxStars, starRating);
        }
        case 5: {
            // A missing ad-group list gives zero groups. Otherwise groups are decoded in list
            // order, so array indices match the bundled order.
            final ArrayList<Bundle> adGroupBundles = bundle.getParcelableArrayList(AdPlaybackState.keyForField(1));
            AdPlaybackState.AdGroup[] adGroups;
            if (adGroupBundles == null) {
                adGroups = new AdPlaybackState.AdGroup[0];
            }
            else {
                adGroups = new AdPlaybackState.AdGroup[adGroupBundles.size()];
                for (int index = 0; index < adGroupBundles.size(); ++index) {
                    adGroups[index] = AdPlaybackState.AdGroup.CREATOR.fromBundle(adGroupBundles.get(index));
                }
            }
            final long adResumePositionUs = bundle.getLong(AdPlaybackState.keyForField(2), 0L);
            final long contentDurationUs = bundle.getLong(AdPlaybackState.keyForField(3), -9223372036854775807L);
            // getInt without a default returns 0 for an absent key, so no groups count as removed.
            final int removedAdGroupCount = bundle.getInt(AdPlaybackState.keyForField(4));
            // The ads identifier is not stored in the bundle and is passed as null.
            return new AdPlaybackState(null,
                adGroups,
                adResumePositionUs,
                contentDurationUs,
                removedAdGroupCount);
        }
        default: {
            final Bundle trackGroupBundle = bundle.getBundle(
                com.google.android.exoplayer2.trackselection.TrackSelectionOverrides.TrackSelectionOverride.keyForField(0));
            // The track group is mandatory: a missing bundle throws NullPointerException before
            // any decoding.
            Objects.requireNonNull(trackGroupBundle);
            final TrackGroup trackGroup = TrackGroup.CREATOR.fromBundle(trackGroupBundle);
            final int[] trackIndices = bundle.getIntArray(
                com.google.android.exoplayer2.trackselection.TrackSelectionOverrides.TrackSelectionOverride.keyForField(1));
            // A missing index array selects the constructor that takes only the group. An empty
            // array becomes an immutable empty list, and a non-empty one is wrapped by
            // Ints.asList, a fixed-size list view backed by that same array.
            if (trackIndices == null) {
                return new com.google.android.exoplayer2.trackselection.TrackSelectionOverrides.TrackSelectionOverride(
                    trackGroup);
            }
            return new com.google.android.exoplayer2.trackselection.TrackSelectionOverrides.TrackSelectionOverride(
                trackGroup,
                trackIndices.length == 0 ? Collections.emptyList() : Ints.asList(trackIndices));
        }
        }
    }
}
