// Stand-in for the app's download server (cdn.example, files.example, frames.example): serves stubs/server/files over https.
package stub.server;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the file at stubs/server/files/<url path> on 127.0.0.1:443, 404 when there is none. The
 * build writes the key (target/stub.jks) and a hosts file naming the three hosts; the test JVM
 * reads both through surefire's argLine.
 */
public final class DownloadServer {
    private static final Path ROOT = Paths.get("stubs/server/files").toAbsolutePath();
    private static HttpsServer server;

    /** Starts the server unless it already runs in this JVM. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] pass = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream("target/stub.jks")) {
            keys.load(in, pass);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keys, pass);
        // The first TLS provider: Conscrypt inside a Robolectric test, else the JDK's own, whose
        // tables are set up right here, before a test puts Conscrypt first (they fail with it).
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        ssl.createSSLEngine();
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            return; // a copy of this class in another test sandbox already serves the port
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            Path file = ROOT.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }
}
