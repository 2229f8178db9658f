/*
 * Groups library callbacks in one class whose instances choose a behavior by the kind given at
 * construction. apply and fromBundle branch on kind, while the device-type extractor, the JSON
 * file parser and the codec scorer behave the same on every instance. apply either checks a
 * database, advances a cursor or serializes a report to UTF-8 JSON bytes. fromBundle restores
 * playback objects such as device info, clipping bounds, ratings, ad groups and track selection
 * parameters, reading each field by its owner's keyForField key.
 */
package app.bundle;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;

import com.google.android.exoplayer2.ThumbRating;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Objects;

public final class BundleParser implements androidx.arch.core.util.Function,
    com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.Function,
    com.google.android.exoplayer2.Bundleable.Creator,
    com.google.android.exoplayer2.mediacodec.MediaCodecUtil.ScoreProvider,
    com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor,
    com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform.ObjectParser
{
    /**
     * Kind 1 makes apply advance a cursor. In fromBundle, kind 1 and the other kinds without a
     * branch (5, 9, 10, 11) all decode track selection parameters.
     */
    public static final BundleParser MOVE_TO_NEXT = new BundleParser(1);
    public static final BundleParser CLIPPING_CONFIGURATION = new BundleParser(3);
    public static final BundleParser THUMB_RATING = new BundleParser(4);
    public static final BundleParser TRACK_SELECTION_PARAMETERS = new BundleParser(5);
    public static final BundleParser AD_GROUP = new BundleParser(6);
    public static final BundleParser DEVICE_OPTIONS = new BundleParser(9);
    public static final BundleParser SEEK_OPTIONS = new BundleParser(10);
    public static final BundleParser STREAM_OPTIONS = new BundleParser(11);
    
    // Selects which of the grouped callbacks this instance runs.
    public final int kind;
    
    public BundleParser(
        int kind
    ) {
        this.kind = kind;
    }
    
    /**
     * Classifies the device by system features, checking television, watch, automotive and
     * embedded in that order and returning the first match. For example, a device reporting both
     * television and watch features gives "tv".
     */
    @Override
    public String extract(
        Object         source
    ) {
        final Context context = (Context) source;
        final int sdkInt   = Build.VERSION.SDK_INT;
        // Television is checked on any API level, but watch, automotive and embedded are checked
        // only from API 20, 23 and 26 respectively. A device matching none gives the empty string.
        return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" : 
            (sdkInt >= Build.VERSION_CODES.KITKAT_WATCH && context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) ? "watch" : 
                (sdkInt >= Build.VERSION_CODES.M && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) ? "auto" : 
                    (sdkInt >= Build.VERSION_CODES.O && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) ? "embedded" :  
                        "";
    }
    @Override
    public Object apply(
        Object         value
    ) {
        // Kind 0 returns the integrity check result and kind 1 whether the cursor advanced, both
        // boxed as Boolean. Any other kind encodes the value as Crashlytics report JSON and
        // returns its UTF-8 bytes.
        switch (this.kind) {
        case 0:
            return ((androidx.sqlite.db.SupportSQLiteDatabase) value).isDatabaseIntegrityOk();
        case 1:
            return ((Cursor) value).moveToNext();
        default:
            return CrashlyticsReportJsonTransform.CRASHLYTICS_REPORT_JSON_ENCODER.encode(value)
                .getBytes(Charset.forName("UTF-8"));
        }
    }
    @Override
    public Object parse(
        JsonReader     reader
    ) throws IOException {
        // Reads a file object whose keys may come in any order; unknown keys are skipped with
        // skipValue.
        reader.beginObject();
        String filename = null;
        byte[] contents = null;
        while (reader.hasNext()) {
            final String key = reader.nextName();
            switch (key) {
            case "filename":
                filename = reader.nextString();
                Objects.requireNonNull(filename, "Null filename");
                // continue moves to the next key; without it, control would fall through into the
                // next case and read a second value.
                continue;
            case "contents":
                // Contents are Base64 without line wrapping, and malformed input makes
                // Base64.decode throw IllegalArgumentException.
                contents = Base64.decode(reader.nextString(), Base64.NO_WRAP);
                Objects.requireNonNull(contents, "Null contents");
                continue;
            default:
                reader.skipValue();
            }
        }
        reader.endObject();
        // Collects every missing field before failing. For example, an object with neither key
        // throws "Missing required properties: filename contents".
        String missing = "";
        if (filename == null) {
            missing = " filename";
        }
        if (contents == null) {
            missing += " contents";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new CrashlyticsReport.FilesPayload.File(filename, contents);
    }
    @Override
    public int getScore(
        Object         codecInfo
    ) {
        final MediaCodecInfo info = (MediaCodecInfo) codecInfo;
        // Only names starting with "OMX.google" score 1; all others, including "c2.android"
        // codecs, score 0.
        return info.name.startsWith("OMX.google") ? 1 : 0;
    }
    @Override
    public com.google.android.exoplayer2.Bundleable fromBundle(
        Bundle bundle
    ) {
        // Kinds 2, 3, 4, 6 and 7 each restore a specific type; every other kind restores track
        // selection parameters.
        switch (this.kind) {
        case 2: {
            // Playback type and both volume bounds default to 0 when absent.
            final int playbackType = bundle.getInt(com.google.android.exoplayer2.DeviceInfo.keyForField(0), 0);
            final int minVolume = bundle.getInt(com.google.android.exoplayer2.DeviceInfo.keyForField(1), 0);
            final int maxVolume = bundle.getInt(com.google.android.exoplayer2.DeviceInfo.keyForField(2), 0);
            return new com.google.android.exoplayer2.DeviceInfo(playbackType, minVolume, maxVolume);
        }
        case 3: {
            final com.google.android.exoplayer2.MediaItem.ClippingConfiguration.Builder builder =
                new com.google.android.exoplayer2.MediaItem.ClippingConfiguration.Builder();
            final long startPositionMs = bundle.getLong(
                com.google.android.exoplayer2.MediaItem.ClippingConfiguration.keyForField(0), 0L);
            // The start must be non-negative. The end may be Long.MIN_VALUE, which is also its
            // default, or any non-negative value. For example, start 1000 and end 5000 pass, while
            // end -5 throws IllegalArgumentException.
            com.google.android.exoplayer2.util.Assertions.checkArgument(startPositionMs >= 0L);
            builder.startPositionMs = startPositionMs;
            final long endPositionMs = bundle.getLong(
                com.google.android.exoplayer2.MediaItem.ClippingConfiguration.keyForField(1), Long.MIN_VALUE);
            com.google.android.exoplayer2.util.Assertions.checkArgument(
                endPositionMs == Long.MIN_VALUE || endPositionMs >= 0L);
            builder.endPositionMs = endPositionMs;
            builder.relativeToLiveWindow = bundle.getBoolean(
                com.google.android.exoplayer2.MediaItem.ClippingConfiguration.keyForField(2), false);
            builder.relativeToDefaultPosition = bundle.getBoolean(
                com.google.android.exoplayer2.MediaItem.ClippingConfiguration.keyForField(3), false);
            builder.startsAtKeyFrame = bundle.getBoolean(
                com.google.android.exoplayer2.MediaItem.ClippingConfiguration.keyForField(4), false);
            return builder.buildClippingProperties();
        }
        case 4:
            // The stored type must be 3. Key 1 says whether a rating was given; only then is key 2
            // read as the thumbs-up flag, and otherwise an unrated instance is returned.
            com.google.android.exoplayer2.util.Assertions.checkArgument(
                bundle.getInt(ThumbRating.keyForField(0),
                    -1) == 3);
            return bundle.getBoolean(ThumbRating.keyForField(1), false)
                ? new ThumbRating(bundle.getBoolean(ThumbRating.keyForField(2), false))
                : new ThumbRating();
        case 6: {
            // getLong and getBoolean without defaults give 0 and false for absent keys, while the
            // ad count defaults to -1.
            final long timeUs = bundle.getLong(AdPlaybackState.AdGroup.keyForField(0));
            final int count = bundle.getInt(AdPlaybackState.AdGroup.keyForField(1), -1);
            final ArrayList<Uri> uriList = bundle.getParcelableArrayList(AdPlaybackState.AdGroup.keyForField(2));
            final int[] states = bundle.getIntArray(AdPlaybackState.AdGroup.keyForField(3));
            final long[] durationsUs = bundle.getLongArray(AdPlaybackState.AdGroup.keyForField(4));
            final long contentResumeOffsetUs = bundle.getLong(AdPlaybackState.AdGroup.keyForField(5));
            final boolean isServerSideInserted = bundle.getBoolean(AdPlaybackState.AdGroup.keyForField(6));
            // Absent state, URI and duration arrays become empty arrays, so none of them reaches
            // the constructor as null.
            return new AdPlaybackState.AdGroup(
                timeUs,
                count,
                (states == null) ? new int[0] : states,
                (uriList == null) ? new Uri[0] : uriList.toArray(new Uri[0]),
                (durationsUs == null) ? new long[0] : durationsUs,
                contentResumeOffsetUs,
                isServerSideInserted);
        }
        case 7: {
            // Decodes the extended DefaultTrackSelector parameters through its bundle-reading
            // builder.
            return new DefaultTrackSelector.ParametersBuilder(bundle).build();
        }
        default: {
            // The builder reads the base track selection fields from the bundle, and the
            // parameters are then constructed directly from it.
            final com.google.android.exoplayer2.trackselection.TrackSelectionParameters.Builder builder =
                new com.google.android.exoplayer2.trackselection.TrackSelectionParameters.Builder(bundle);
            return new com.google.android.exoplayer2.trackselection.TrackSelectionParameters(builder);
        }
        }
    }
}
