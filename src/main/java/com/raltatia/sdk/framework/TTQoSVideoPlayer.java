package com.raltatia.sdk.framework;

import android.content.Context;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.raltatia.sdk.common.measurements.videotest.customexoplayer.StreamingProtocol;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Clock;

/**
 * A measured model of a video player. It loads the media as a player would (one progressive
 * stream, or the DASH/HLS segments of the format that the bandwidth estimate allows) and plays it
 * on a clock that runs in real time once the initial buffer is filled, stalling whenever the
 * buffer runs out. The media is never decoded.
 */
class TTQoSVideoPlayer {

    private static final int READ_CHUNK = 16 * 1024;
    private static final long WAIT_STEP_MS = 20;

    private final Context context;
    private final TTQoSVideoConfig config;
    private final TTQoSVideoResult result;
    private final TTQoSExoplayerConfig exoConfig;
    private final long testStartMs;
    private final long deadlineMs;
    private TUDefaultBandwidthMeter.TUDefaultInnerBandwidthMeter meter;

    private int status = TTQoSTestStatusEnum.COMPLETED.getValue();
    private long readyMs = -1;
    private long firstMediaMs = -1;
    private long playStartMs = -1;
    private long stallStartMs = -1;
    private long lastTickMs;
    private long targetMs = Long.MAX_VALUE;
    private long bufferedMs;
    private long positionMs;
    private long bufferingMs;
    private long bytes;
    private long loadingMs;
    private boolean playing;
    private boolean ended;
    private boolean loadingDone;
    private int stalls;
    private int downgrades;
    private int segmentCount;
    private final List<String> underrunEvents = new ArrayList<>();
    private final List<String> playbackErrors = new ArrayList<>();
    private final List<String> streamErrors = new ArrayList<>();
    private final Set<String> servers = new LinkedHashSet<>();
    private final Map<Format, TUMediaSegments> segmentsByFormat = new LinkedHashMap<>();

    /** A format of an adaptive stream and its segments. */
    static final class Track {
        Format format;
        String playlistUrl;
        String initUrl;
        List<String> urls;
        List<Long> durationsMs;
    }

    /** Starts the test clock: the initialization interval includes the URL resolution that follows. */
    TTQoSVideoPlayer(Context context, TTQoSVideoConfig config, TTQoSVideoResult result) {
        this.context = context;
        this.config = config;
        this.result = result;
        this.exoConfig = config.getExoplayerDefaults();
        this.testStartMs = now();
        this.lastTickMs = testStartMs;
        this.deadlineMs = testStartMs + config.getVideoTestTimeout() * 1000L;
    }

    /** HLS is checked first: an ABR link ending in .m3u8 is both DASH and HLS for the configuration. */
    static StreamingProtocol getStreamingProtocol(TTQoSVideoConfig config) {
        if (config.isHLS()) {
            return StreamingProtocol.HLS;
        }
        return config.isDASH() ? StreamingProtocol.DASH : StreamingProtocol.PROGRESSIVE;
    }

    /** Plays the resolved media URL, or only closes the result with the given status when there is none. */
    TTQoSVideoResult play(String mediaUrl, int failedStatus) {
        if (mediaUrl == null) {
            status = failedStatus;
            return finish();
        }
        try {
            if (getStreamingProtocol(config) == StreamingProtocol.PROGRESSIVE) {
                playProgressive(mediaUrl);
            } else {
                playAdaptive(getStreamingProtocol(config), mediaUrl);
            }
            loadingDone = true;
            while (!stopped() && !ended && bufferedMs > 0) {
                waitStep();
            }
        } catch (IOException e) {
            status = (now() >= deadlineMs ? (meter != null ? TTQoSTestStatusEnum.EXOPLAYER_TIMEOUT : TTQoSTestStatusEnum.TIMEOUT)
                    : readyMs < 0 ? TTQoSTestStatusEnum.SERVER_ERROR : TTQoSTestStatusEnum.READ_EXCEPTION).getValue();
            playbackErrors.add(String.valueOf(e.getMessage()));
        } catch (Exception e) {
            status = TTQoSTestStatusEnum.UNABLE_TO_EXTRACT_METADATA.getValue();
            playbackErrors.add(String.valueOf(e.getMessage()));
        }
        return finish();
    }

    private void playProgressive(String mediaUrl) throws IOException {
        final HttpDataSource source = new HttpDataSource(null);
        try {
            final long length = source.open(new DataSpec(Uri.parse(mediaUrl), 0, -1));
            readyMs = now();
            final long size = config.getVideoTestSize();
            // Without a content length or a size limit, the media is read to its end.
            final long total = length > 0 && (size <= 0 || length < size) ? length : size > 0 ? size : Long.MAX_VALUE;
            // Without a playback length, the media is taken to be encoded at the default initial bitrate.
            final long mediaMs = config.getVideoPlaybackLength() > 0 ? config.getVideoPlaybackLength() * 1000L
                    : total == Long.MAX_VALUE ? Long.MAX_VALUE : total * 8000L / TUDefaultBandwidthMeter.DEFAULT_INITIAL_BITRATE_ESTIMATE;
            targetMs = mediaMs;
            final byte[] buffer = new byte[READ_CHUNK];
            long read = 0;
            while (read < total && !stopped()) {
                waitWhileBufferFull();
                final int n = source.read(buffer, 0, (int) Math.min(buffer.length, total - read));
                if (n < 0) {
                    break;
                }
                read += n;
                if (firstMediaMs < 0) {
                    firstMediaMs = now();
                }
                bufferedMs = total == Long.MAX_VALUE ? read * 8000L / TUDefaultBandwidthMeter.DEFAULT_INITIAL_BITRATE_ESTIMATE
                        : read * mediaMs / total;
                tick();
            }
        } finally {
            source.close();
        }
    }

    private void playAdaptive(StreamingProtocol protocol, String manifestUrl) throws Exception {
        meter = new TUDefaultBandwidthMeter.TUDefaultInnerBandwidthMeter.Builder(context)
                .setInitialBitrateEstimate(exoConfig.getInitialBitrateEstimate())
                .setSlidingWindowMaxWeight(exoConfig.getSlidingWindowMaxWeight())
                .build();
        result.setInitialEstimatedLinkSpeed(meter.getBitrateEstimate());
        final String manifest = new String(load(manifestUrl), StandardCharsets.UTF_8);
        final List<Track> tracks = protocol == StreamingProtocol.HLS ? parseHls(manifest, manifestUrl) : parseDash(manifest, manifestUrl);
        if (tracks.isEmpty()) {
            status = TTQoSTestStatusEnum.UNABLE_TO_EXTRACT_METADATA.getValue();
            return;
        }
        Collections.sort(tracks, (a, b) -> Integer.compare(a.format.bitrate, b.format.bitrate));
        Track track = selectTrack(tracks, null, meter.getBitrateEstimate(), 0);
        loadSegmentList(track);
        readyMs = now();
        long mediaMs = 0;
        for (long duration : track.durationsMs) {
            mediaMs += duration;
        }
        targetMs = config.getVideoPlaybackLength() > 0 ? Math.min(mediaMs, config.getVideoPlaybackLength() * 1000L) : mediaMs;

        int index = 0;
        while (!stopped() && bufferedMs < targetMs) {
            final Track next = selectTrack(tracks, track, meter.getBitrateEstimate(), bufferedMs - positionMs);
            if (next.format.bitrate < track.format.bitrate) {
                downgrades++;
            }
            track = next;
            loadSegmentList(track);
            if (index >= track.urls.size()) {
                break;
            }
            waitWhileBufferFull();
            final Format format = track.format;
            TUMediaSegments segments = segmentsByFormat.get(format);
            if (segments == null) {
                segments = new TUMediaSegments(System.currentTimeMillis(), format, bufferedMs, positionMs);
                segmentsByFormat.put(format, segments);
                if (track.initUrl != null) {
                    load(track.initUrl);
                }
            }
            segments.updateNumberOfMediaRequests(format);
            segments.updateMediaLoadStartTime(bufferedMs, format);
            try {
                final long segmentBytes = load(track.urls.get(index)).length;
                final long durationMs = track.durationsMs.get(index);
                segments.updateSegmentsDownloaded(format, segmentBytes, durationMs);
                segments.updateBitrateEstimates(meter.getBitrateEstimate());
                bufferedMs += durationMs;
                segmentCount++;
                index++;
                if (firstMediaMs < 0) {
                    firstMediaMs = now();
                }
            } catch (IOException e) {
                streamErrors.add(String.format(Locale.ENGLISH, "[%d,%d,\"%s\"]", index, format.bitrate, e.getMessage()));
                if (streamErrors.size() > config.getStreamErrorLimit()) {
                    throw e;
                }
            }
            tick();
        }
    }

    /**
     * The highest bitrate that fits in the allowed fraction of the estimate (else the lowest);
     * a higher quality only once enough is buffered.
     */
    Track selectTrack(List<Track> tracksByBitrate, Track current, long bitrateEstimate, long bufferedAheadMs) {
        final long allowed = (long) (bitrateEstimate * exoConfig.getBandwidthFraction());
        Track ideal = tracksByBitrate.get(0);
        for (Track track : tracksByBitrate) {
            if (track.format.bitrate <= allowed) {
                ideal = track;
            }
        }
        if (current != null && ideal.format.bitrate > current.format.bitrate
                && bufferedAheadMs < exoConfig.getMinDurationForQualityIncreaseMs()) {
            return current;
        }
        return ideal;
    }

    // ----- Playback clock -----

    private static long now() {
        return Clock.DEFAULT.elapsedRealtime();
    }

    /** Advances the playback position by the time elapsed since the last tick, and starts or resumes playback. */
    private void tick() {
        final long now = now();
        final long elapsed = now - lastTickMs;
        lastTickMs = now;
        if (playing) {
            final long ahead = Math.min(bufferedMs, targetMs) - positionMs;
            if (elapsed < ahead) {
                positionMs += elapsed;
            } else {
                positionMs += ahead;
                playing = false;
                ended = positionMs >= targetMs || loadingDone;
                if (!ended) {
                    stallStartMs = now - (elapsed - ahead);
                    stalls++;
                }
            }
        }
        if (!playing && !ended) {
            final long needed = playStartMs < 0 ? exoConfig.getBufferForPlaybackMs() : exoConfig.getBufferForPlaybackAfterRebufferMs();
            final long ahead = bufferedMs - positionMs;
            if (ahead > 0 && (ahead >= Math.min(needed, targetMs - positionMs) || loadingDone)) {
                if (playStartMs < 0) {
                    playStartMs = now;
                    result.setPlaybackStartTimestamp(System.currentTimeMillis());
                } else {
                    bufferingMs += now - stallStartMs;
                    underrunEvents.add(String.format(Locale.ENGLISH, "[%d,%d]", positionMs, now - stallStartMs));
                    stallStartMs = -1;
                }
                playing = true;
            }
        }
    }

    /** @return whether the test has to stop: played to the end, timed out or the connection changed */
    private boolean stopped() {
        if (status != TTQoSTestStatusEnum.COMPLETED.getValue() || ended) {
            return true;
        }
        if (now() > deadlineMs) {
            status = (meter != null ? TTQoSTestStatusEnum.EXOPLAYER_TIMEOUT : TTQoSTestStatusEnum.TIMEOUT).getValue();
        } else if (TTQoSFileIO.isConnectionChanged()) {
            status = TTQoSTestStatusEnum.VIDEO_CONNECTIVITY_CHANGE.getValue();
        }
        return status != TTQoSTestStatusEnum.COMPLETED.getValue();
    }

    private void waitStep() {
        try {
            Thread.sleep(WAIT_STEP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            status = TTQoSTestStatusEnum.ERROR.getValue();
        }
        tick();
    }

    private void waitWhileBufferFull() {
        while (bufferedMs - positionMs >= exoConfig.getMaxBufferMs() && !stopped()) {
            waitStep();
        }
    }

    private TTQoSVideoResult finish() {
        final long end = now();
        if (stallStartMs >= 0) {
            bufferingMs += end - stallStartMs;
            underrunEvents.add(String.format(Locale.ENGLISH, "[%d,%d]", positionMs, end - stallStartMs));
        }
        result.setTestStatus(status);
        result.setTestDuration(end - testStartMs);
        result.setEndTimestamp(System.currentTimeMillis());
        if (readyMs >= 0) {
            result.setInitializationInterval(readyMs - testStartMs);
            result.setBytesTransferred(bytes);
            result.setObservedBitrate(loadingMs > 0 ? bytes * 8000.0 / loadingMs : 0);
        }
        result.setTestServer(servers.isEmpty() ? result.getTestServer() : servers.iterator().next());
        result.setVideoServers(toArray(servers, true));
        result.setPlaybackErrors(toArray(playbackErrors, true));
        if (firstMediaMs >= 0) {
            result.setFirstFrameInterval(firstMediaMs - readyMs);
        }
        if (playStartMs >= 0) {
            result.setInitialBufferInterval(playStartMs - readyMs);
            result.setPlaybackDuration(positionMs);
            result.setBufferingInterval(bufferingMs);
            result.setBufferingCount(stalls + 1);
            result.setStallCount(stalls);
            result.setBufferUnderrunCount(underrunEvents.size());
            result.setBufferUnderrunEvents(toArray(underrunEvents, false));
        }
        if (meter != null) {
            final List<String> codeSegments = new ArrayList<>();
            for (Map.Entry<Format, TUMediaSegments> entry : segmentsByFormat.entrySet()) {
                codeSegments.add(describe(entry.getKey(), entry.getValue()));
            }
            result.setMediaSegmentCount(segmentCount);
            result.setCodeSegmentCount(codeSegments.size());
            result.setVideoCodeSegment(toArray(codeSegments, false));
            result.setQualityDowngradeCount(downgrades);
            result.setStreamErrorCount(streamErrors.size());
            result.setStreamErrors(toArray(streamErrors, false));
            result.setExoplayerDefaultsSet(exoConfig.toString());
        }
        return result;
    }

    /** @return the format and the segment bookkeeping of one format, as an array */
    private static String describe(Format format, TUMediaSegments segments) {
        final String[] profileAndLevel = getCodecProfileAndLevel(format.codecs);
        final List<String> estimates = new ArrayList<>();
        for (Long estimate : segments.getBitrateList()) {
            estimates.add(String.valueOf(estimate));
        }
        return String.format(Locale.ENGLISH, "[%d,%d,%d,%.2f,\"%s\",\"%s\",\"%s\",%d,%d,%d,%d,%d,%s]",
                format.bitrate, format.width, format.height, format.frameRate, format.codecs, profileAndLevel[0], profileAndLevel[1],
                segments.getMediaSegmentsRequested(), segments.getBytesTransferred(), segments.getTotalPlayableDuration(),
                segments.getFirstMediaSegmentStartPositionMs(), segments.getLastMediaSegmentStartPositionMs(),
                toArray(estimates, false));
    }

    private static String toArray(Collection<String> items, boolean quote) {
        final StringBuilder sb = new StringBuilder("[");
        for (String item : items) {
            sb.append(sb.length() > 1 ? "," : "").append(quote ? "\"" + item.replace("\"", "'") + "\"" : item);
        }
        return sb.append("]").toString();
    }

    // ----- Loading -----

    /** Loads a whole resource through the data source, which reports to the bandwidth meter. */
    private byte[] load(String url) throws IOException {
        final HttpDataSource source = new HttpDataSource(meter);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            source.open(new DataSpec(Uri.parse(url), 0, -1));
            final byte[] buffer = new byte[READ_CHUNK];
            int n;
            while ((n = source.read(buffer, 0, buffer.length)) >= 0) {
                out.write(buffer, 0, n);
                tick();
            }
        } finally {
            source.close();
        }
        return out.toByteArray();
    }

    private void loadSegmentList(Track track) throws IOException {
        if (track.urls != null) {
            return;
        }
        track.urls = new ArrayList<>();
        track.durationsMs = new ArrayList<>();
        final String playlist = new String(load(track.playlistUrl), StandardCharsets.UTF_8);
        long durationMs = -1;
        for (String line : playlist.split("\\r?\\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                durationMs = Math.round(Double.parseDouble(line.substring(8).split(",")[0]) * 1000);
            } else if (!line.isEmpty() && !line.startsWith("#") && durationMs >= 0) {
                track.urls.add(resolve(track.playlistUrl, line));
                track.durationsMs.add(durationMs);
                durationMs = -1;
            }
        }
    }

    /** The variants of an HLS master playlist; a media playlist is a single variant. */
    static List<Track> parseHls(String playlist, String playlistUrl) {
        final List<Track> tracks = new ArrayList<>();
        final Pattern attribute = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");
        Map<String, String> streamInf = null;
        for (String line : playlist.split("\\r?\\n")) {
            line = line.trim();
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                streamInf = new LinkedHashMap<>();
                final Matcher m = attribute.matcher(line.substring(18));
                while (m.find()) {
                    streamInf.put(m.group(1), m.group(2).replace("\"", ""));
                }
            } else if (streamInf != null && !line.isEmpty() && !line.startsWith("#")) {
                final String[] resolution = streamInf.containsKey("RESOLUTION") ? streamInf.get("RESOLUTION").split("x") : new String[] {"-1", "-1"};
                final Track track = new Track();
                track.format = new Format(streamInf.get("CODECS"), Integer.parseInt(streamInf.get("BANDWIDTH")),
                        streamInf.containsKey("FRAME-RATE") ? Float.parseFloat(streamInf.get("FRAME-RATE")) : -1,
                        Integer.parseInt(resolution[0]), Integer.parseInt(resolution[1]));
                track.playlistUrl = resolve(playlistUrl, line);
                tracks.add(track);
                streamInf = null;
            }
        }
        if (tracks.isEmpty() && playlist.contains("#EXTINF:")) {
            final Track track = new Track();
            track.format = new Format(null, 0, -1, -1, -1);
            track.playlistUrl = playlistUrl;
            tracks.add(track);
        }
        return tracks;
    }

    /** The video representations of a DASH manifest with SegmentTemplate addressing. */
    static List<Track> parseDash(String manifest, String manifestUrl) throws Exception {
        final List<Track> tracks = new ArrayList<>();
        final Element mpd = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(manifest.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        final Matcher d = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:([\\d.]+)S)?").matcher(mpd.getAttribute("mediaPresentationDuration"));
        final double totalSeconds = !d.matches() ? 0 : (d.group(1) == null ? 0 : Integer.parseInt(d.group(1)) * 3600)
                + (d.group(2) == null ? 0 : Integer.parseInt(d.group(2)) * 60) + (d.group(3) == null ? 0 : Double.parseDouble(d.group(3)));
        final NodeList representations = mpd.getElementsByTagName("Representation");
        for (int i = 0; i < representations.getLength(); i++) {
            final Element representation = (Element) representations.item(i);
            final Element adaptationSet = (Element) representation.getParentNode();
            final String mimeType = representation.getAttribute("mimeType") + adaptationSet.getAttribute("mimeType") + adaptationSet.getAttribute("contentType");
            Element template = child(representation, "SegmentTemplate");
            template = template != null ? template : child(adaptationSet, "SegmentTemplate");
            if (!mimeType.contains("video") || template == null) {
                continue;
            }
            final String id = representation.getAttribute("id");
            final String bandwidth = representation.getAttribute("bandwidth");
            final String codecs = representation.hasAttribute("codecs") ? representation.getAttribute("codecs") : adaptationSet.getAttribute("codecs");
            final String[] frameRate = representation.getAttribute("frameRate").split("/");
            final Track track = new Track();
            track.format = new Format(codecs.isEmpty() ? null : codecs, Integer.parseInt(bandwidth),
                    frameRate[0].isEmpty() ? -1 : Float.parseFloat(frameRate[0]) / (frameRate.length > 1 ? Float.parseFloat(frameRate[1]) : 1),
                    Integer.parseInt(representation.getAttribute("width")), Integer.parseInt(representation.getAttribute("height")));
            final long timescale = template.hasAttribute("timescale") ? Long.parseLong(template.getAttribute("timescale")) : 1;
            final long segmentMs = Long.parseLong(template.getAttribute("duration")) * 1000 / timescale;
            final int startNumber = template.hasAttribute("startNumber") ? Integer.parseInt(template.getAttribute("startNumber")) : 1;
            if (template.hasAttribute("initialization")) {
                track.initUrl = resolve(manifestUrl, template.getAttribute("initialization").replace("$RepresentationID$", id).replace("$Bandwidth$", bandwidth));
            }
            track.urls = new ArrayList<>();
            track.durationsMs = new ArrayList<>();
            for (long start = 0; start < totalSeconds * 1000; start += segmentMs) {
                track.urls.add(resolve(manifestUrl, template.getAttribute("media").replace("$RepresentationID$", id)
                        .replace("$Bandwidth$", bandwidth).replace("$Number$", String.valueOf(startNumber + track.urls.size()))));
                track.durationsMs.add(Math.min(segmentMs, Math.round(totalSeconds * 1000) - start));
            }
            tracks.add(track);
        }
        return tracks;
    }

    private static Element child(Element parent, String name) {
        final NodeList children = parent.getElementsByTagName(name);
        return children.getLength() > 0 && children.item(0).getParentNode() == parent ? (Element) children.item(0) : null;
    }

    private static String resolve(String base, String reference) {
        return URI.create(base).resolve(reference).toString();
    }

    // ----- Codec names -----

    private static final int[] AVC_PROFILES = {66, 77, 88, 100, 110, 122, 244};
    private static final int[] AVC_LEVELS = {10, 9, 11, 12, 13, 20, 21, 22, 30, 31, 32, 40, 41, 42, 50, 51, 52};
    private static final int[] HEVC_LEVELS = {30, 60, 63, 90, 93, 120, 123, 150, 153, 156, 180, 183, 186};
    private static final int[] VP9_LEVELS = {10, 11, 20, 21, 30, 31, 40, 41, 50, 51, 52, 60, 61, 62};

    /** @return the MediaCodecInfo profile and level names of the first video codec of an RFC 6381 codecs string */
    static String[] getCodecProfileAndLevel(String codecs) {
        final String unknown = T_StaticDefaultValues.getDefaultErrorCodeString();
        for (String codec : codecs == null ? new String[0] : codecs.split(",")) {
            final String[] parts = codec.trim().split("\\.");
            try {
                if ((parts[0].equals("avc1") || parts[0].equals("avc3")) && parts.length > 1 && parts[1].length() == 6) {
                    final int profileIdc = Integer.parseInt(parts[1].substring(0, 2), 16);
                    final boolean constrained = (Integer.parseInt(parts[1].substring(2, 4), 16) & 0x40) != 0;
                    final int mime = TUMediaCodec.translateMimeType("video/avc");
                    return new String[] {
                            TUMediaCodec.getCodecProfile(mime, profileIdc == 66 && constrained ? CodecProfileLevel.AVCProfileConstrainedBaseline : bit(AVC_PROFILES, profileIdc, 1, 0)),
                            TUMediaCodec.getCodecLevel(mime, bit(AVC_LEVELS, Integer.parseInt(parts[1].substring(4, 6), 16), 1, 0))};
                }
                if ((parts[0].equals("hvc1") || parts[0].equals("hev1")) && parts.length > 3) {
                    final int mime = TUMediaCodec.translateMimeType("video/hevc");
                    final int profile = Integer.parseInt(parts[1].replaceAll("\\D", ""));
                    final boolean highTier = parts[3].startsWith("H");
                    return new String[] {
                            TUMediaCodec.getCodecProfile(mime, profile == 3 ? CodecProfileLevel.HEVCProfileMainStill : profile),
                            TUMediaCodec.getCodecLevel(mime, bit(HEVC_LEVELS, Integer.parseInt(parts[3].substring(1)), 2, highTier ? 1 : 0))};
                }
                if (parts[0].equals("vp09") && parts.length > 2) {
                    final int mime = TUMediaCodec.translateMimeType("video/x-vnd.on2.vp9");
                    return new String[] {
                            TUMediaCodec.getCodecProfile(mime, 1 << Integer.parseInt(parts[1])),
                            TUMediaCodec.getCodecLevel(mime, bit(VP9_LEVELS, Integer.parseInt(parts[2]), 1, 0))};
                }
            } catch (NumberFormatException ignored) {
                // not a video codec that names its profile
            }
        }
        return new String[] {unknown, unknown};
    }

    /** @return the MediaCodecInfo flag of value: bit (index * step + offset) of its place in table, 0 when absent */
    private static int bit(int[] table, int value, int step, int offset) {
        for (int i = 0; i < table.length; i++) {
            if (table[i] == value) {
                return 1 << (i * step + offset);
            }
        }
        return 0;
    }

    /** An HTTP(S) media read that reports to the bandwidth meter's transfer listener. */
    private final class HttpDataSource implements DataSource {
        private final TransferListener listener;
        private HttpURLConnection connection;
        private InputStream in;
        private DataSpec dataSpec;
        private long openedMs;

        HttpDataSource(TransferListener listener) {
            this.listener = listener;
        }

        @Override
        public long open(DataSpec spec) throws IOException {
            dataSpec = spec;
            openedMs = now();
            if (listener != null) {
                listener.onTransferInitializing(this, spec, true);
            }
            connection = (HttpURLConnection) new URL(spec.uri.toString()).openConnection();
            final int timeout = (int) Math.max(1, deadlineMs - openedMs);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if (config.getVideoTestUserAgent() != null) {
                connection.setRequestProperty("User-Agent", config.getVideoTestUserAgent());
            }
            final int code = connection.getResponseCode();
            servers.add(spec.uri.getHost());
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + spec.uri.getPath());
            }
            in = connection.getInputStream();
            if (listener != null) {
                listener.onTransferStart(this, spec, true);
            }
            return connection.getContentLengthLong();
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            final int n = in.read(buffer, offset, length);
            if (n > 0) {
                bytes += n;
                if (listener != null) {
                    listener.onBytesTransferred(this, dataSpec, true, n);
                }
            }
            return n;
        }

        @Override
        public void close() {
            if (connection == null) {
                return;
            }
            TUUtilityFunctions.ioStreamSafeClose(in);
            connection.disconnect();
            loadingMs += now() - openedMs;
            if (listener != null && in != null) {
                listener.onTransferEnd(this, dataSpec, true);
            }
            connection = null;
        }
    }
}
