package stubs.license;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

/**
 * Stand-in for the licence server: a small HTTP server on 127.0.0.1 that refuses every request.
 * Each answer is a response header alone: the error code REFUSED, then the header's length (8).
 */
public final class LicenseServer {

    public static final int REFUSED = 1;
    private static String address;

    /**
     * Starts the server on a free port, once a process, and returns its base address.
     */
    public static synchronized String start() throws IOException {
        if (address == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                exchange.getRequestBody().readAllBytes();
                byte[] body = ByteBuffer.allocate(8).putInt(REFUSED).putInt(8).array();
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            address = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return address;
    }
}
