// Stand-in for the download servers of the cloud-local connect's tools: an HTTP server on 127.0.0.1 serving, at
// the paths the plug-in asks for, etrans and kubectl as scripts that run their stand-ins (Etrans, Kubectl) with
// this JVM, and each agent as a placeholder (the ARMS agent and the socks pandora as the archives the plug-in
// unpacks); start() points -Dtordenix.download.host at it.
package com.tordenix.standin;

import com.tordenix.intellij.service.edas.registry.EdasServiceConnectUtils;
import com.tordenix.intellij.service.edas.registry.cloud.ArmsAgentManager;
import com.tordenix.intellij.service.edas.registry.cloud.ConnectAgentManager;
import com.tordenix.intellij.service.edas.registry.cloud.EdasNioSocksJarManager;
import com.tordenix.intellij.service.edas.registry.cloud.EtransManager;
import com.tordenix.intellij.service.edas.registry.cloud.KubeCtlManager;
import com.tordenix.intellij.service.edas.registry.cloud.SocksPandoraManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DownloadServer {
    private static final byte[] PLACEHOLDER = "placeholder\n".getBytes(StandardCharsets.UTF_8);
    private final Map<String, byte[]> files = new HashMap<>();
    private final HttpServer server;

    private DownloadServer() throws IOException {
        files.put(path(EtransManager.getRemoteEtrans()), script(Etrans.class));
        files.put(path(KubeCtlManager.getRemoteKubectl()), script(Kubectl.class));
        files.put(path(ArmsAgentManager.ARMS_AGENT_REMOTE_ZIP), zip("ArmsAgent/arms-bootstrap-1.7.0-SNAPSHOT.jar", PLACEHOLDER,
                "ArmsAgent/arms-agent.config", ("profiler.acm.region.id=cn-hangzhou\nprofiler.collector.ip=127.0.0.1\n"
                        + "profiler.acm.endpoint=127.0.0.1\nprofiler.sampling.rate=10\n").getBytes(StandardCharsets.UTF_8)));
        files.put(path(SocksPandoraManager.SOCKS_PANDORA_ZIP),
                zip(new File(SocksPandoraManager.EDAS_SOCKS_PANDORA_SAR).getName(), PLACEHOLDER));
        files.put(path(EdasNioSocksJarManager.EDAS_NIO_SOCKS_JAR_REMOTE), PLACEHOLDER);
        files.put(path(ConnectAgentManager.CONNECT_AGENT_REMOTE), PLACEHOLDER);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts on a free port and points the plug-in's downloads at it.
     */
    public static DownloadServer start() throws IOException {
        DownloadServer downloadServer = new DownloadServer();
        System.setProperty(EdasServiceConnectUtils.DOWNLOAD_HOST_PROPERTY,
                "http://127.0.0.1:" + downloadServer.server.getAddress().getPort());
        return downloadServer;
    }

    public void stop() {
        server.stop(0);
    }

    private static String path(String url) throws IOException {
        return new URL(url).getPath();
    }

    private static byte[] script(Class<?> main) {
        String classes = new File(URLDecoder.decode(main.getProtectionDomain().getCodeSource().getLocation().getPath(),
                StandardCharsets.UTF_8)).getPath();
        return ("#!/bin/sh\nexec '" + System.getProperty("java.home") + "/bin/java' -cp '" + classes + "' "
                + main.getName() + " \"$@\"\n").getBytes(StandardCharsets.UTF_8);
    }

    /** Entries as name, content pairs. */
    private static byte[] zip(Object... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) entries[i]));
                zip.write((byte[]) entries[i + 1]);
            }
        }
        return bytes.toByteArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] file = files.get(exchange.getRequestURI().getPath());
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file);
        }
    }
}
