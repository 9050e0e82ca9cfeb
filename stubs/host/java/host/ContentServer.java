package host;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app's content server ("cloud storage"): serves the static files of a folder (stubs/content)
 * over HTTP on a free loopback port. A missing file answers 404; the file named by cutShort breaks off halfway.
 */
public class ContentServer {
    private final HttpServer server;
    /**
     * The path of a file whose answer breaks off halfway, as when the network drops during a download.
     */
    public volatile String cutShort;

    public ContentServer(File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (!file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                exchange.sendResponseHeaders(404, -1);
            } else if (exchange.getRequestURI().getPath().equals(cutShort)) {
                exchange.sendResponseHeaders(200, 0);
                OutputStream out = exchange.getResponseBody();
                out.write(Files.readAllBytes(file.toPath()), 0, (int) file.length() / 2);
                out.flush();
                throw new IOException("cut short"); // the connection closes before the last chunk
            } else {
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            }
            exchange.close();
        });
        server.start();
    }

    /**
     * The base URL, ending in a slash, to which the app's relative file names are joined.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
