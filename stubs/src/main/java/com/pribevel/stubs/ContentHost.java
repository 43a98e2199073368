// Stand-in for the game's content host (question pictures, flag and game icons, the "our games"
// API): a small HTTP server on loopback that serves the files under <stubs.dir>/content (system
// property "stubs.dir", default "stubs") at their relative paths, e.g.
// images/questions/<folder>/<image>. Its port is AppConfig.CONTENT_PORT.
package com.pribevel.stubs;

import com.pribevel.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class ContentHost {
    private static HttpServer server;

    private ContentHost() {
    }

    /** Starts serving; later calls, and calls while the port is taken, return at once. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        File root = new File(System.getProperty("stubs.dir", "stubs"), "content").getCanonicalFile();
        HttpServer httpServer;
        try {
            httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), AppConfig.CONTENT_PORT), 0);
        } catch (BindException e) {
            // The port is taken, normally by this host started from another Robolectric sandbox
            // (each loads this class anew) or by another run: that one serves the same files.
            return;
        }
        httpServer.createContext("/", exchange -> serve(root, exchange));
        httpServer.start();
        server = httpServer;
    }

    private static void serve(File root, HttpExchange exchange) throws IOException {
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
            File file = new File(root, path).getCanonicalFile();
            boolean found = "GET".equals(exchange.getRequestMethod()) && file.isFile()
                    && file.toPath().startsWith(root.toPath());
            if (!found) {
                byte[] body = ("Not found: " + path).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(404, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            String name = file.getName();
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                    : name.endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** Serves in the foreground until the process is stopped. */
    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Content host serving " + new File(System.getProperty("stubs.dir", "stubs"), "content")
                + " at " + AppConfig.S3_URL);
    }
}
