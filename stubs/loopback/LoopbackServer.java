// Stand-in for the SDK's servers: a small HTTP server on 127.0.0.1; each server part is an HttpHandler on its own context path.
package loopback;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class LoopbackServer implements AutoCloseable {

    private final HttpServer server;

    private LoopbackServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static LoopbackServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "loopback-http");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return new LoopbackServer(server);
    }

    /** Starts a server that holds the licence endpoints (register.php, tokenCheck.php), both refusing. */
    public static LoopbackServer startWithLicence(int port) throws IOException {
        LoopbackServer server = start(port);
        LicenceHandler licence = new LicenceHandler();
        server.handle(LicenceHandler.REGISTRATION_PATH, licence);
        server.handle(LicenceHandler.TOKEN_CHECK_PATH, licence);
        return server;
    }

    /** Serves a context path (e.g. "/upload.php") with a handler. */
    public LoopbackServer handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The http URL of a path on this server. */
    public String url(String path) {
        return "http://127.0.0.1:" + getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
