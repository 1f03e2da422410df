/*
 * Stand-in for the OSS (object storage) host that serves the SDK's OSS config files (it can't be
 * had here): a static file server on loopback, port 0, built on the JDK's com.sun.net.httpserver.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OssFileServer {

    private final Map<String, String> files = new ConcurrentHashMap<>();
    private final HttpServer server;

    /**
     * Serves the given files (name to content) at /name; any other path answers 404.
     */
    public OssFileServer(Map<String, String> files) throws IOException {
        this.files.putAll(files);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            // Other methods, HEAD included, get 404 here, unlike OSS, which answers HEAD on an
            // existing object.
            String content = "GET".equals(exchange.getRequestMethod()) ? this.files.get(name) : null;
            byte[] body = (content == null ? "not found" : content).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(content == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The base URL, ending with a slash. */
    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        // Plain HTTP on a loopback port chosen at start.
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
