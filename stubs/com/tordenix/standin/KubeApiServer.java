// Stand-in for a Kubernetes API server: an HTTP server on 127.0.0.1 that answers the namespace list
// (GET /api/v1/namespaces) to the EDAS proxy dialog, pointed at it by the kubeconfig it writes.
package com.tordenix.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class KubeApiServer {
    private final List<String> namespaces;
    private final HttpServer server;

    private KubeApiServer(List<String> namespaces) throws IOException {
        this.namespaces = namespaces;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v1/namespaces", this::handle);
        server.start();
    }

    /**
     * Starts on a free port, serving the given namespaces.
     */
    public static KubeApiServer start(String... namespaces) throws IOException {
        return new KubeApiServer(Arrays.asList(namespaces));
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Writes a kubeconfig whose current context is this server.
     */
    public void writeKubeconfig(Path file) throws IOException {
        String config = "apiVersion: v1\nkind: Config\ncurrent-context: tordenix\n"
                + "clusters:\n- name: tordenix\n  cluster:\n    server: http://127.0.0.1:" + server.getAddress().getPort() + "\n"
                + "contexts:\n- name: tordenix\n  context:\n    cluster: tordenix\n";
        Files.write(file, config.getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        List<Object> items = new ArrayList<>();
        for (String name : namespaces) {
            items.add(Collections.singletonMap("metadata", Collections.singletonMap("name", name)));
        }
        byte[] bytes = new Gson().toJson(Collections.singletonMap("items", items)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
