// Replacement for the app's own back end (http://im.example:5558, and http://im.app.example:5558 for
// two calls), which can't be had here: one small HTTP server on 127.0.0.1:5558. Its state lives in
// memory, loaded from stubs/fish-data.json at each start(); every reply is computed from that state and
// the request, as {Type, Content, Data} with HTTP 200 (Type != 200 and a readable Content for refusals),
// or the bytes of an uploaded image; a route that throws HttpFailure gets a bare non-2xx status.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class FishServer {

    public interface Route {
        Object handle(Call call) throws Exception;
    }

    /** A refusal: answered as {Type: type, Content: content}. */
    public static class Refusal extends RuntimeException {
        final int type;

        public Refusal(int type, String content) {
            super(content);
            this.type = type;
        }
    }

    /** A reply with this non-2xx HTTP status and no body, as a failing gateway in front of the back end gives. */
    public static class HttpFailure extends RuntimeException {
        final int status;

        public HttpFailure(int status) {
            this.status = status;
        }
    }

    public static class Call {
        public final String method, path;
        public final Map<String, String> query = new HashMap<>();
        public final byte[] body;
        public final String contentType;
        /** The JSON body (empty when there is none or it isn't JSON). */
        public final JsonObject json;
        final String auth;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            String q = exchange.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) query.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
                }
            }
            body = readAll(exchange.getRequestBody());
            contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            JsonObject parsed = new JsonObject();
            if (contentType.contains("json")) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) parsed = e.getAsJsonObject();
            }
            json = parsed;
            auth = exchange.getRequestHeaders().getFirst("Authorization");
        }

        /** A JSON body field or query parameter, any case of its name; null when absent. */
        public String param(String name) {
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isJsonNull()) {
                    return e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
                }
            }
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            return null;
        }

        /** The calling account, from "Authorization: Bearer <token>" or the body field "Bearer". */
        public FishState.Account caller() {
            String bearer = auth != null ? auth : param("Bearer");
            FishState.Account account = bearer == null ? null
                    : FishState.accountByToken(bearer.replaceFirst("^Bearer\\s+", ""));
            if (account == null) throw new Refusal(401, "请重新登录");
            return account;
        }
    }

    public static final int PORT = 5558;
    private static final Map<String, Route> routes = new HashMap<>();
    private static HttpServer server;
    static final Gson gson = new Gson();

    /** Requests taken and requests not yet answered, by both servers, so that a test can wait for its replies. */
    public static final AtomicLong taken = new AtomicLong();
    public static final AtomicInteger open = new AtomicInteger();

    static final Filter COUNT = new Filter() {
        @Override
        public void doFilter(HttpExchange exchange, Chain chain) throws IOException {
            taken.incrementAndGet();
            open.incrementAndGet();
            try {
                chain.doFilter(exchange);
            } finally {
                open.decrementAndGet();
            }
        }

        @Override
        public String description() {
            return "counts requests";
        }
    };

    /** Starts the server once, and (re)loads its state from the data file on every call. */
    public static synchronized void start() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/fish-data.json"), StandardCharsets.UTF_8)) {
            FishState.load(JsonParser.parseReader(reader).getAsJsonObject());
        }
        // each part of the server loads its own state and routes here
        AppApi.register();
        RedPacketApi.register();
        WalletApi.register();
        ImApi.register();
        ScreenApi.register();
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", FishServer::serve).getFilters().add(COUNT);
        server.start();
    }

    /** Registers a route under its path as the app sends it; routing ignores case. */
    public static void route(String path, Route route) {
        routes.put(path.toLowerCase(Locale.ROOT), route);
    }

    public static Map<String, Object> reply(int type, String content, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Type", type);
        reply.put("Content", content);
        reply.put("Data", data);
        return reply;
    }

    public static Map<String, Object> ok(String content, Object data) {
        return reply(200, content, data);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Object reply;
        try {
            Route route = routes.get(exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT));
            if (route == null) {
                reply = reply(404, "没有这个接口：" + exchange.getRequestURI().getPath(), null);
            } else {
                Call call = new Call(exchange);
                synchronized (FishState.class) {
                    reply = route.handle(call);
                }
            }
        } catch (HttpFailure failure) {
            exchange.sendResponseHeaders(failure.status, -1);
            exchange.close();
            return;
        } catch (Refusal refusal) {
            reply = reply(refusal.type, refusal.getMessage(), null);
        } catch (Exception e) {
            reply = reply(500, "服务器错误：" + e, null);
        }
        boolean file = reply instanceof byte[];
        byte[] bytes = file ? (byte[]) reply : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file ? "image/jpeg" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
