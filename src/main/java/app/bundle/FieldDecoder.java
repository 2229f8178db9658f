/*
 * Groups library callbacks in one class whose instances choose a behavior by the kind given at
 * construction. apply and fromBundle branch on kind, while the installer-name extractor and the
 * thread JSON parser ignore it. Every fromBundle branch runs in one try block whose catch rethrows
 * the same throwable through sneakyThrow, so checked exceptions escape without wrapping. Bundle
 * decoding uses defaults for absent fields, except where assertions or null checks make a field
 * mandatory.
 */
package app.bundle;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.JsonReader;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event.Application.Execution;
import com.google.firebase.crashlytics.internal.model.ImmutableList;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public final class FieldDecoder implements androidx.arch.core.util.Function,
    com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.Function,
    com.google.android.exoplayer2.Bundleable.Creator,
    com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor,
    com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform.ObjectParser
{
    /**
     * Only kind 0 lists attached databases in apply; the other constants concatenate blobs there.
     * In fromBundle, kinds 0, 1 and 5 to 8 fall to the selection-override branch.
     */
    public static final FieldDecoder ATTACHED_DATABASES = new FieldDecoder(0);
    public static final FieldDecoder CUE_ENTRY = new FieldDecoder(1);
    public static final FieldDecoder LIVE_CONFIGURATION = new FieldDecoder(3);
    public static final FieldDecoder GROUP_ENTRY = new FieldDecoder(5);
    public static final FieldDecoder TRACK_ENTRY = new FieldDecoder(6);
    public static final FieldDecoder BOUNDS_ENTRY = new FieldDecoder(7);
    public static final FieldDecoder TIMING_ENTRY = new FieldDecoder(8);
    
    // Selects which of the grouped callbacks this instance runs.
    public final int kind;
    
    public FieldDecoder(
        int kind
    ) {
        this.kind = kind;
    }
    @Override
    public String extract(
        Object         source
    ) {
        final Context context = (Context) source;
        final String installerPackageName =
            context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // A null installer name gives the empty string; any other name is passed through
        // safeValue.
        return installerPackageName != null ? FirebaseCommonRegistrar.safeValue(installerPackageName) : "";
    }
    @Override
    public Object apply(
        Object         value
    ) {
        switch (this.kind) {
        case 0:
            return ((androidx.sqlite.db.SupportSQLiteDatabase) value).getAttachedDbs();
        default: {
            final Cursor cursor = (Cursor) value;
            final ArrayList<byte[]> blobs = new ArrayList<>();
            int totalLength = 0;
            // The first pass collects each row's column-0 blob and sums the lengths, so the output
            // can be allocated once at its exact size.
            while (cursor.moveToNext()) {
                final byte[] blob = cursor.getBlob(0);
                blobs.add(blob);
                totalLength += blob.length;
            }
            final byte[] joined = new byte[totalLength];
            int offset = 0;
            // The second pass copies the blobs back to back in row order. For example, blobs of 3
            // and 5 bytes give an 8-byte array with the second blob starting at offset 3, and no
            // rows give an empty array.
            for (int index = 0; index < blobs.size(); index++) {
                final byte[] blob = blobs.get(index);
                System.arraycopy(blob,
                    0,
                    joined,
                    offset,
                    blob.length);
                offset += blob.length;
            }
            return joined;
        }
        }
    }
    @Override
    public Object parse(
        JsonReader     reader
    ) throws IOException {
        // Reads a thread object whose keys may come in any order. Unknown keys are skipped, and
        // each element of frames is parsed with EntryParser.FRAME_PARSER.
        reader.beginObject();
        String name = null;
        Integer importance = null;
        ImmutableList frames = null;
        while (reader.hasNext()) {
            final String key = reader.nextName();
            switch (key) {
            case "frames":
                frames = CrashlyticsReportJsonTransform.parseArray(reader, EntryParser.FRAME_PARSER);
                continue;
            case "name":
                name = reader.nextString();
                Objects.requireNonNull(name, "Null name");
                continue;
            case "importance":
                importance = reader.nextInt();
                // continue moves to the next key; without it, control would fall into the
                // following case.
                continue;
            default:
                reader.skipValue();
            }
        }
        reader.endObject();
        // Reports all missing fields in one message. For example, an object holding only a name
        // throws "Missing required properties: importance frames".
        String missing = "";
        if (name == null) {
            missing = " name";
        }
        if (importance == null) {
            missing += " importance";
        }
        if (frames == null) {
            missing += " frames";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new Execution.Thread(name, importance, frames);
    }
    @Override
    public com.google.android.exoplayer2.Bundleable fromBundle(
        Bundle bundle
    ) {
        try {
            switch (this.kind) {
            case 2:
                // Delegates to the exception's own bundle-reading constructor.
                return new com.google.android.exoplayer2.PlaybackException(bundle);
            case 3: {
                // Each offset and speed falls back to its own fixed default when absent, so an
                // empty bundle restores a configuration with every field at its default.
                final long targetOffsetMs = bundle.getLong(
                    com.google.android.exoplayer2.MediaItem.LiveConfiguration.keyForField(0), -9223372036854775807L);
                final long minOffsetMs = bundle.getLong(
                    com.google.android.exoplayer2.MediaItem.LiveConfiguration.keyForField(1), -9223372036854775807L);
                final long maxOffsetMs = bundle.getLong(
                    com.google.android.exoplayer2.MediaItem.LiveConfiguration.keyForField(2), -9223372036854775807L);
                final float minPlaybackSpeed = bundle.getFloat(
                    com.google.android.exoplayer2.MediaItem.LiveConfiguration.keyForField(3), -3.4028235E38F);
                final float maxPlaybackSpeed = bundle.getFloat(
                    com.google.android.exoplayer2.MediaItem.LiveConfiguration.keyForField(4), -3.4028235E38F);
                return new com.google.android.exoplayer2.MediaItem.LiveConfiguration(
                    targetOffsetMs, minOffsetMs, maxOffsetMs, minPlaybackSpeed, maxPlaybackSpeed);
            }
            case 4: {
                // The window and period lists arrive through binders stored in the bundle and are
                // rebuilt with each type's creator.
                final com.google.common.collect.ImmutableList windows = Timeline.fromBundleListRetriever(
                    Timeline.Window.CREATOR, androidx.core.app.BundleCompat.getBinder(bundle, Timeline.keyForField(0)));
                final com.google.common.collect.ImmutableList periods = Timeline.fromBundleListRetriever(
                    Timeline.Period.CREATOR, androidx.core.app.BundleCompat.getBinder(bundle, Timeline.keyForField(1)));
                // Without a stored shuffle order, the identity order is used. For example, three
                // windows give [0, 1, 2].
                int[] shuffledWindowIndices = bundle.getIntArray(Timeline.keyForField(2));
                if (shuffledWindowIndices == null) {
                    final int windowCount = windows.size();
                    shuffledWindowIndices = new int[windowCount];
                    for (int index = 0; index < windowCount; index++) {
                        shuffledWindowIndices[index] = index;
                    }
                }
                return new Timeline.RemotableTimeline(windows, periods, shuffledWindowIndices);
            }
            default: {
                final int groupIndex = bundle.getInt(DefaultTrackSelector.SelectionOverride.keyForField(0),
                    -1);
                final int[] tracks = bundle.getIntArray(DefaultTrackSelector.SelectionOverride.keyForField(1));
                final int type = bundle.getInt(DefaultTrackSelector.SelectionOverride.keyForField(2),
                    -1);
                // Group index and track type default to -1, so an absent value fails this
                // assertion; the tracks array is mandatory as well.
                com.google.android.exoplayer2.util.Assertions.checkArgument(groupIndex >= 0 && type >= 0);
                Objects.requireNonNull(tracks);
                return new DefaultTrackSelector.SelectionOverride(groupIndex,
                    tracks,
                    type);
            }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    /**
     * Rethrows its argument cast to the erased type T, so checked throwables pass without a throws
     * clause at the call site. The RuntimeException return type only lets callers write throw
     * sneakyThrow(...); the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(
        Throwable thrown
    ) throws T {
        throw (T) thrown;
    }
}
