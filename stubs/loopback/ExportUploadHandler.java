// Stand-in for the SDK's export server (upload.php): stores each multipart upload it receives and answers 200.
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExportUploadHandler implements HttpHandler {

    private static final Pattern NAME = Pattern.compile("(?<!file)name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** One received upload: its text fields, and the file part (name and bytes) when there is one. */
    public static class Upload {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public String fileField;
        public String fileName;
        public byte[] fileBytes;
    }

    private final List<Upload> uploads = Collections.synchronizedList(new ArrayList<Upload>());

    /** The uploads received so far, oldest first. */
    public List<Upload> getUploads() {
        synchronized (uploads) {
            return new ArrayList<>(uploads);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Upload upload = "POST".equals(exchange.getRequestMethod()) ? read(exchange) : null;
        if (upload == null) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        uploads.add(upload);
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    // The multipart/form-data body of the request, or null when it is not one.
    static Upload read(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[64 * 1024];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            body = out.toByteArray();
        }
        return parse(body, ("--" + type.substring(at + 9).trim()).getBytes(StandardCharsets.ISO_8859_1));
    }

    // Splits the body at each boundary line; each part is headers, a blank line, then its content.
    private static Upload parse(byte[] body, byte[] boundary) {
        Upload upload = new Upload();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int partStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.ISO_8859_1);
            byte[] content = new byte[Math.max(0, next - 2 - (headersEnd + 4))];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILE_NAME.matcher(headers);
            if (fileName.find()) {
                upload.fileField = name.find() ? name.group(1) : null;
                upload.fileName = fileName.group(1);
                upload.fileBytes = content;
            } else if (name.find()) {
                upload.fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
        return upload;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
