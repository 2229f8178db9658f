// Stand-in for the video test's web hosts: an HTTPS server on 127.0.0.1 (certificate made at run time by the JDK's keytool) with the video pages, the vendor's resolver and the media.
package loopback;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class VideoHttpsServer {

    private static final char[] PASSWORD = "loopback".toCharArray();

    private final HttpsServer server;
    private final SSLContext sslContext;

    private VideoHttpsServer(HttpsServer server, SSLContext sslContext) {
        this.server = server;
        this.sslContext = sslContext;
    }

    // Serves /video/page/, /video/resolver/ and /video/media/ on a free port of 127.0.0.1
    public static VideoHttpsServer start() throws Exception {
        final SSLContext sslContext = selfSignedContext();
        final HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        // several threads: the resolver fetches a page of this same server
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            final Thread thread = new Thread(runnable, "loopback-https");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/video/page/", new VideoPageHandler());
        server.createContext("/video/resolver/", new VideoResolverHandler(sslContext));
        server.createContext("/video/media/", new VideoMediaHandler());
        server.start();
        return new VideoHttpsServer(server, sslContext);
    }

    public String url(String path) {
        return "https://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    // Trusts (only) this server's certificate
    public SSLContext getSslContext() {
        return sslContext;
    }

    public void stop() {
        server.stop(0);
    }

    // A key pair for 127.0.0.1 made by keytool into a temporary key store, used as both key and trust material
    private static SSLContext selfSignedContext() throws Exception {
        final File dir = Files.createTempDirectory("loopback-tls").toFile();
        final File store = new File(dir, "loopback.p12");
        final Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "loopback", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        final KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, PASSWORD);
        } finally {
            store.delete();
            dir.delete();
        }
        final KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        final TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        final SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }
}
