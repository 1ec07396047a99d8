// Stand-in for the invitation service: an HTTP server on 127.0.0.1 keeping one code per cell
// phone in memory; start() points the system property "tordenix.invitation.url" at it.
package com.tordenix.standin;

import com.tordenix.commons.invitation.InvitationService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InvitationServer {
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    /**
     * Starts on the port (0: any free one) and points the client at it.
     */
    public static InvitationServer start(int port) throws IOException {
        InvitationServer invitationServer = new InvitationServer();
        invitationServer.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        invitationServer.server.createContext("/invitation/generate", e -> invitationServer.answer(e, true));
        invitationServer.server.createContext("/invitation/query", e -> invitationServer.answer(e, false));
        invitationServer.server.start();
        System.setProperty(InvitationService.URL_PROPERTY,
                "http://127.0.0.1:" + invitationServer.server.getAddress().getPort() + "/invitation");
        return invitationServer;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean generate) throws IOException {
        String phone = URLDecoder.decode(exchange.getRequestURI().getRawQuery().substring("cellPhone=".length()), "UTF-8");
        Map<String, Object> body = new HashMap<>();
        String code = codes.get(phone);
        if (generate && code != null) {
            body.put("success", false);
            body.put("msg", "invitation code is exist");
        } else if (!generate && code == null) {
            body.put("success", false);
            body.put("msg", "invitation code is not exist");
        } else {
            if (generate) {
                code = String.format("%08X", random.nextInt());
                codes.put(phone, code);
            }
            body.put("success", true);
            body.put("data", Map.of("invitationCode", code));
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
