// Stand-in for the app's account server, which can't be had here: a small HTTP server on this
// machine that takes the app's form posts and answers each with a JSON array, keeping its
// accounts in memory. Each group of requests is answered by its own class, installed below.
package com.quaribex.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    /** The port that the app's server_domain setting names, on 127.0.0.1. */
    public static final int PORT = 8089;

    /** Answers one request, given its form fields. */
    public interface Action {
        JSONArray answer(Map<String, String> form) throws Exception;
    }

    private static BackendServer running;

    private final HttpServer server;
    private final Map<String, Action> actions = new ConcurrentHashMap<>();
    private final Map<String, Action> paths = new ConcurrentHashMap<>();

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
        TransferActions.install(this);
        LoginActions.install(this);
        SurveyActions.install(this);
        CallerIdActions.install(this);
        RatesActions.install(this);
    }

    /** Starts the server once and gives it; later calls give the same one. */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            running = new BackendServer();
        }
        return running;
    }

    /** Answers the requests whose "action" field is name. */
    public void on(String name, Action action) {
        actions.put(name, action);
    }

    /** Answers the requests posted to a path that ends with suffix, whatever their action. */
    public void onPath(String suffix, Action action) {
        paths.put(suffix, action);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String path = exchange.getRequestURI().getPath();
        Action action = actions.get(String.valueOf(form.get("action")));
        for (Map.Entry<String, Action> entry : paths.entrySet()) {
            if (path.endsWith(entry.getKey())) {
                action = entry.getValue();
            }
        }
        byte[] body;
        int status = 200;
        try {
            body = (action == null ? "" : String.valueOf(action.answer(form))).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            body = new byte[0];
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
