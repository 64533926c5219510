// Stand-in for the SDK's own servers (config, translate, account, pay, ...): one plain HTTP server
// on 127.0.0.1 with a free port. Each endpoint computes its answer from the request.
package com.bytedance.ttgame.stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer implements Closeable {
    private static final Gson GSON = new Gson();

    /** Answers one request: a JSON-able object, sent with status 200. */
    public interface Endpoint {
        Object answer(Request request) throws Exception;
    }

    /** Thrown by an endpoint to answer with another status. */
    public static final class Status extends Exception {
        final int code;

        public Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer sent as it is, with its own content type (a web page, say). */
    public static final class Raw {
        final String contentType;
        final String text;

        public Raw(String contentType, String text) {
            this.contentType = contentType;
            this.text = text;
        }
    }

    /** An answer of bytes with its own status and headers (a file, or a part of one). */
    public static final class Binary {
        final int status;
        final Map<String, String> headers;
        final byte[] bytes;

        public Binary(int status, Map<String, String> headers, byte[] bytes) {
            this.status = status;
            this.headers = headers;
            this.bytes = bytes;
        }
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String path, Map<String, String> query, Map<String, String> form,
                Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.form = form;
            this.headers = headers;
            this.body = body;
        }

        /** A form field, else a query parameter, else null. */
        public String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }
    }

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        on("stub/echo", request -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", 0);
            answer.put("method", request.method);
            answer.put("query", request.query);
            answer.put("form", request.form);
            return answer;
        });
        TranslateEndpoints.register(this);
        AccountEndpoints.register(this);
        AccountCodeEndpoints.register(this);
        PanelEndpoints.register(this);
        PassportEndpoints.register(this);
        PayEndpoints.register(this);
        FacadeEndpoints.register(this);
        CloudEndpoints.register(this);
        ComplianceEndpoints.register(this);
        WebViewEndpoints.register(this);
        UpgradeEndpoints.register(this);
        DownloadEndpoints.register(this);
        GeasEndpoints.register(this);
    }

    private static StubServer shared;

    /** One server for the whole process, started on first use and kept running. */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = start();
        }
        return shared;
    }

    /** Starts a server on a free loopback port. */
    public static StubServer start() throws IOException {
        StubServer stub = new StubServer();
        stub.server.start();
        return stub;
    }

    /** The base URL, e.g. "http://127.0.0.1:41234/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Serves a path (without the leading '/'). */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    @Override
    public void close() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String text = null;
        byte[] bytes = null;
        String type = "application/json; charset=utf-8";
        try {
            String body = read(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded")
                    ? decode(body) : new LinkedHashMap<>();
            String path = exchange.getRequestURI().getPath().substring(1);
            Request request = new Request(exchange.getRequestMethod(), path, decode(exchange.getRequestURI().getRawQuery()),
                    form, exchange.getRequestHeaders(), body);
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                throw new Status(404, "no endpoint " + path);
            }
            Object answer = endpoint.answer(request);
            if (answer instanceof Binary) {
                status = ((Binary) answer).status;
                bytes = ((Binary) answer).bytes;
                type = "application/octet-stream";
                ((Binary) answer).headers.forEach(exchange.getResponseHeaders()::set);
            } else if (answer instanceof Raw) {
                type = ((Raw) answer).contentType;
                text = ((Raw) answer).text;
            } else {
                text = GSON.toJson(answer);
            }
        } catch (Status e) {
            status = e.code;
            text = GSON.toJson(error(e.code, e.getMessage()));
        } catch (Exception e) {
            status = 500;
            text = GSON.toJson(error(500, String.valueOf(e)));
        }
        if (bytes == null) {
            bytes = text.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    private static Map<String, String> decode(String encoded) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return values;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
