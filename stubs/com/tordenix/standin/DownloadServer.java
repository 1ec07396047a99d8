// Stand-in for the download servers of the cloud-local connect's tools: an HTTP server on 127.0.0.1 serving
// the files of a folder by path (FOLDER/etrans/x.jar for /etrans/x.jar); the plug-in reaches it through
// -Dtordenix.download.host=http://127.0.0.1:PORT.
package com.tordenix.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class DownloadServer {
    private final Path root;
    private final HttpServer server;

    private DownloadServer(Path root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts on a free port, serving the folder.
     */
    public static DownloadServer start(Path root) throws IOException {
        return new DownloadServer(root);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file, out);
        }
    }
}
