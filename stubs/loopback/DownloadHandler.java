// Stand-in for the QoS throughput download servers: serves a file of the size its name asks for (e.g. /dl/250KB, /dl/5MB).
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadHandler implements HttpHandler {

    private static final Pattern SIZE = Pattern.compile("(\\d+)(KB|MB)$", Pattern.CASE_INSENSITIVE);

    // The byte count a file name asks for, or -1 when the name gives none
    public static long sizeOf(String path) {
        Matcher matcher = SIZE.matcher(path);
        if (!matcher.find()) {
            return -1;
        }
        long unit = matcher.group(2).toUpperCase(Locale.ROOT).equals("KB") ? 1024L : 1024L * 1024L;
        return Long.parseLong(matcher.group(1)) * unit;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        long size = sizeOf(exchange.getRequestURI().getPath());
        if (size < 0) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, size);
        byte[] chunk = new byte[64 * 1024];
        try (OutputStream out = exchange.getResponseBody()) {
            for (long left = size; left > 0; left -= chunk.length) {
                out.write(chunk, 0, (int) Math.min(chunk.length, left));
            }
        } catch (IOException clientClosed) {
            // the client may stop reading early (timeout, continuous rate found, cancel)
        } finally {
            exchange.close();
        }
    }
}
