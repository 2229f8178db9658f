// Stand-in for the SDK's licence server (register.php, tokenCheck.php): reads the request and always refuses it.
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class LicenceHandler implements HttpHandler {

    public static final String REGISTRATION_PATH = "/register.php";
    public static final String TOKEN_CHECK_PATH = "/tokenCheck.php";

    private final AtomicInteger requests = new AtomicInteger();

    /** The number of licence requests answered so far. */
    public int getRequestCount() {
        return requests.get();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            while (in.read(buffer) != -1) {
                // the request is read and not used: every key is refused
            }
        }
        requests.incrementAndGet();
        byte[] body = "{\"status\":\"refused\",\"error\":\"invalid key\"}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(403, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
