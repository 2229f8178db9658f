// Stand-in for the video test's media hosts: a progressive file, DASH manifests and HLS playlists with their segments (the bytes are never decoded).
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoMediaHandler implements HttpHandler {

    // The bitrate ladder of the adaptive streams: bits per second, width, height, codecs
    static final Object[][] LADDER = {
            {250000, 426, 240, "avc1.42E01E"}, {800000, 854, 480, "avc1.4D401F"}, {2000000, 1280, 720, "avc1.64001F"}};
    static final int SEGMENTS = 4;
    static final int SEGMENT_MS = 500;

    private static final Pattern PROGRESSIVE = Pattern.compile("/(\\d+)KB\\.mp4$");
    private static final Pattern MEDIA_PLAYLIST = Pattern.compile("/(\\d+)/index\\.m3u8$");
    private static final Pattern SEGMENT = Pattern.compile("/(\\d+)/(init|\\d+)\\.(mp4|m4s|ts)$");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.[^.]*$", "");
        Matcher m;
        if ((m = PROGRESSIVE.matcher(path)).find()) {
            send(exchange, "video/mp4", null, Long.parseLong(m.group(1)) * 1024);
        } else if (path.endsWith(".mpd")) {
            send(exchange, "application/dash+xml", mpd(name), 0);
        } else if ((m = MEDIA_PLAYLIST.matcher(path)).find() && bitrate(m.group(1)) > 0) {
            final StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:1\n");
            for (int i = 1; i <= SEGMENTS; i++) {
                sb.append(String.format(Locale.ENGLISH, "#EXTINF:%.3f,\n%d.ts\n", SEGMENT_MS / 1000.0, i));
            }
            send(exchange, "application/vnd.apple.mpegurl", sb.append("#EXT-X-ENDLIST\n").toString(), 0);
        } else if (path.endsWith(".m3u8")) {
            final StringBuilder sb = new StringBuilder("#EXTM3U\n");
            for (Object[] rung : LADDER) {
                sb.append(String.format(Locale.ENGLISH, "#EXT-X-STREAM-INF:BANDWIDTH=%d,RESOLUTION=%dx%d,CODECS=\"%s,mp4a.40.2\",FRAME-RATE=25.000\n%s/%d/index.m3u8\n",
                        rung[0], rung[1], rung[2], rung[3], name, rung[0]));
            }
            send(exchange, "application/vnd.apple.mpegurl", sb.toString(), 0);
        } else if ((m = SEGMENT.matcher(path)).find() && bitrate(m.group(1)) > 0
                && (m.group(2).equals("init") || Integer.parseInt(m.group(2)) <= SEGMENTS)) {
            send(exchange, "video/mp4", null, m.group(2).equals("init") ? 1024 : (long) bitrate(m.group(1)) * SEGMENT_MS / 8000);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    private static int bitrate(String value) {
        for (Object[] rung : LADDER) {
            if (String.valueOf(rung[0]).equals(value)) {
                return (Integer) rung[0];
            }
        }
        return -1;
    }

    private static String mpd(String name) {
        final StringBuilder sb = new StringBuilder(String.format(Locale.ENGLISH,
                "<?xml version=\"1.0\"?>\n<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" mediaPresentationDuration=\"PT%.3fS\">\n<Period>\n"
                        + "<AdaptationSet contentType=\"video\" mimeType=\"video/mp4\">\n"
                        + "<SegmentTemplate timescale=\"1000\" duration=\"%d\" startNumber=\"1\" initialization=\"%s/$Bandwidth$/init.mp4\" media=\"%s/$Bandwidth$/$Number$.m4s\"/>\n",
                SEGMENTS * SEGMENT_MS / 1000.0, SEGMENT_MS, name, name));
        for (int i = 0; i < LADDER.length; i++) {
            sb.append(String.format(Locale.ENGLISH, "<Representation id=\"v%d\" bandwidth=\"%d\" width=\"%d\" height=\"%d\" frameRate=\"25\" codecs=\"%s\"/>\n",
                    i, LADDER[i][0], LADDER[i][1], LADDER[i][2], LADDER[i][3]));
        }
        return sb.append("</AdaptationSet>\n<AdaptationSet contentType=\"audio\" mimeType=\"audio/mp4\">\n<SegmentTemplate timescale=\"1000\" duration=\"")
                .append(SEGMENT_MS).append("\" media=\"").append(name).append("/64000/$Number$.m4s\"/>\n")
                .append("<Representation id=\"a0\" bandwidth=\"64000\" codecs=\"mp4a.40.2\"/>\n</AdaptationSet>\n</Period>\n</MPD>\n").toString();
    }

    // Sends a text body, or length bytes of media
    static void send(HttpExchange exchange, String contentType, String text, long length) throws IOException {
        final byte[] body = text == null ? new byte[8192] : text.getBytes(StandardCharsets.UTF_8);
        final long total = text == null ? length : body.length;
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, total);
        try (OutputStream out = exchange.getResponseBody()) {
            for (long sent = 0; sent < total; sent += body.length) {
                out.write(body, 0, (int) Math.min(body.length, total - sent));
            }
        }
    }
}
