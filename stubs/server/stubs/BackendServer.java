/*
 * Stand-in for the app's backend servers, which cannot be had: a small HTTP server (the JDK's
 * HttpServer) on this machine that serves the files of a folder that a run hands it, path for
 * path (GET /config.json returns <folder>/config.json; a missing file is a 404). Every "{base}"
 * in a served text file becomes the server's own address, so files can point at further files.
 * Requests are kept in order for the tests to read, and the headers of each path's last request.
 * Run alone: java stubs/server/stubs/BackendServer.java <folder> [port]
 */
package stubs;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackendServer implements AutoCloseable {
    /** The port the app's config_url resource names. */
    public static final int PORT = 8089;
    public final File folder;
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final Map<String, Headers> headers = new ConcurrentHashMap<>();
    private final HttpServer server;

    public BackendServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        headers.put(path, exchange.getRequestHeaders());
        requests.add(path);
        File file = new File(folder, path).getCanonicalFile();
        byte[] body;
        int code = 200;
        if (!file.getPath().startsWith(folder.getCanonicalPath()) || !file.isFile()) {
            code = 404;
            body = "not found".getBytes(StandardCharsets.UTF_8);
        } else {
            body = Files.readAllBytes(file.toPath());
            if (isText(file.getName())) {
                body = new String(body, StandardCharsets.UTF_8).replace("{base}", base()).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean isText(String name) {
        return name.endsWith(".json") || name.endsWith(".txt") || name.endsWith(".m3u8") || name.endsWith(".html");
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : PORT);
        System.out.println("serving " + server.folder + " at " + server.base());
        Thread.currentThread().join();
    }
}
