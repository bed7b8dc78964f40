/*
 * Stand-in for the app's version server, which can't be had: a small HTTP server that answers
 * GET /version with the newest versionCode it was given, as a JSON integer.
 * Run it as: java stubs/server/VersionServer.java PORT CODE
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class VersionServer {

    public static HttpServer start(int port, int code) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/version", exchange -> {
            byte[] body = Integer.toString(code).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
        System.out.println("Version server on http://127.0.0.1:" + server.getAddress().getPort()
                + "/version answering " + args[1]);
    }
}
