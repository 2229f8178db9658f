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
    private static final Pattern FIELD_NAME = Pattern.compile("name=\"([^\"]+)\"");

    private final SSLContext sslContext;

    public VideoResolverHandler(SSLContext sslContext) {
        this.sslContext = sslContext;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        final Map<String, String> form = parseForm(exchange);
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

    // The text fields of a multipart/form-data body
    static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        final Map<String, String> fields = new HashMap<>();
        final String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        final String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        final int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return fields;
        }
        for (String part : body.split("--" + Pattern.quote(contentType.substring(b + 9).trim()))) {
            final int headersEnd = part.indexOf("\r\n\r\n");
            final Matcher name = FIELD_NAME.matcher(headersEnd < 0 ? "" : part.substring(0, headersEnd));
            if (name.find() && part.endsWith("\r\n")) {
                final String value = part.substring(headersEnd + 4, part.length() - 2);
                fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
