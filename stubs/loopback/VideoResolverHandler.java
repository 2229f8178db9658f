// Stand-in for the vendor's video link resolver: fetches the posted page and answers {"url": ...} with the link its pattern (or any media link) finds.
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class VideoResolverHandler implements HttpHandler {

    private static final Pattern MEDIA_LINK = Pattern.compile("(https://[^\"'\\s<>]+\\.(?:mp4|mpd|m3u8))");

    private final SSLContext sslContext;

    public VideoResolverHandler(SSLContext sslContext) {
        this.sslContext = sslContext;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        final ExportUploadHandler.Upload upload = ExportUploadHandler.read(exchange);
        final Map<String, String> form = upload == null ? new HashMap<String, String>() : upload.fields;
        String link = null;
        try {
            final String page = fetch(form.get("videoTestLink"));
            final String pattern = form.get("videoTestPattern");
            final Matcher m = (pattern != null ? Pattern.compile(pattern) : MEDIA_LINK).matcher(page);
            link = m.find() ? m.group(1) : null;
        } catch (Exception e) {
            link = null;
        }
        final byte[] body = (link == null ? "{\"error\":\"no video link found\"}" : "{\"url\":\"" + link + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(link == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String fetch(String link) throws IOException {
        final HttpsURLConnection connection = (HttpsURLConnection) new URL(link).openConnection();
        connection.setSSLSocketFactory(sslContext.getSocketFactory());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
