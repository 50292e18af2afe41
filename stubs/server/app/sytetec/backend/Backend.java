package app.sytetec.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

/**
 * Stand-in for the servers the app talks to: the vendor backend, the point-of-sale backend, the
 * payment gateway, the maps web API (one HTTP server on 127.0.0.1, on the live, dev and dev-1 ports
 * that res/values/settings.xml names) and the live-tracking MQTT broker (moquette). State is held in
 * memory, seeded from the JSON files in stubs/data; each area of the app has its module.
 * Run alone: java app.sytetec.backend.Backend
 */
public class Backend {

    public static final int[] HTTP_PORTS = {8024, 8023, 8025};
    public static final int BROKER_PORT = 1883;
    /** The client's shared secret in res/values/settings.xml: the app hashes auth_key with it. */
    public static final String CLIENT_SHARED_SECRET = "local-client-secret";

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A handler's answer with an HTTP status other than 200 (for a redirect, the body is the Location). */
    public static class Status {
        final int code;
        final Object body;

        public Status(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    /** One request: query and form fields in params, a JSON body in json, the raw body in body. */
    public static class Req {
        public final String path;
        public final String method;
        public final Map<String, String> params = new LinkedHashMap<>();
        public JsonObject json = new JsonObject();
        public byte[] body = new byte[0];
        public String contentType = "";
        /** This server's own address as the caller reached it ("http://host:port"). */
        public String base = "";

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** A form/query field, else the same key of a JSON body; "" when absent. */
        public String param(String key) {
            String v = params.get(key);
            if (v == null && json.has(key) && !json.get(key).isJsonNull()) {
                JsonElement e = json.get(key);
                v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return v == null ? "" : v;
        }

        public int intParam(String key, int fallback) {
            try {
                return Integer.parseInt(param(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    public final Gson gson = new Gson();
    public final JsonArray merchants;
    public final AuthModule auth;
    /** The wallets (the menu orders' delivery partner is paid from them). */
    final WalletModule wallet;
    /** The port the last request came in on (the live, dev or dev-1 server). */
    public volatile int lastPort;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private Server broker;

    public Backend() {
        merchants = loadArray("merchants.json");
        auth = new AuthModule(this);
        new DeliveryModule(this);
        new MenuModule(this);
        new FreshModule(this);
        new AccountModule(this);
        wallet = new WalletModule(this);
        new CircleModule(this);
        new MapsModule(this);
    }

    public static void main(String[] args) throws Exception {
        Backend backend = new Backend().start();
        System.out.println("Backend stand-in on http://127.0.0.1:" + HTTP_PORTS[0] + ", broker on tcp://127.0.0.1:" + BROKER_PORT);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        Thread.currentThread().join();
    }

    public Backend start() throws IOException {
        for (int port : HTTP_PORTS) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", this::serve);
            server.setExecutor(Executors.newFixedThreadPool(4));
            server.start();
            servers.add(server);
        }
        Properties props = new Properties();
        props.setProperty(io.moquette.broker.config.IConfig.HOST_PROPERTY_NAME, "127.0.0.1");
        props.setProperty(io.moquette.broker.config.IConfig.PORT_PROPERTY_NAME, String.valueOf(BROKER_PORT));
        props.setProperty(io.moquette.broker.config.IConfig.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
        props.setProperty(io.moquette.broker.config.IConfig.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        props.setProperty(io.moquette.broker.config.IConfig.ENABLE_TELEMETRY_NAME, "false");
        props.setProperty(io.moquette.broker.config.IConfig.WEB_SOCKET_PORT_PROPERTY_NAME, "disabled");
        broker = new Server();
        broker.startServer(new MemoryConfig(props));
        return this;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
            ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
        }
        servers.clear();
        if (broker != null) {
            broker.stopServer();
            broker = null;
        }
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Publishes a message on the tracking broker, as the driver's device would. */
    public void publish(String topic, String payload) {
        io.netty.buffer.ByteBuf buf = io.netty.buffer.Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8);
        io.netty.handler.codec.mqtt.MqttPublishMessage message = io.netty.handler.codec.mqtt.MqttMessageBuilders.publish()
                .topicName(topic).retained(false).qos(io.netty.handler.codec.mqtt.MqttQoS.AT_MOST_ONCE)
                .payload(buf).build();
        broker.internalPublish(message, "backend");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Req req = new Req(exchange.getRequestMethod(), path);
        req.base = "http://" + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
        try {
            parseQuery(exchange.getRequestURI().getRawQuery(), req.params);
            req.body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            req.contentType = type == null ? "" : type;
            String text = new String(req.body, StandardCharsets.UTF_8);
            if (req.contentType.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(text, req.params);
            } else if (req.contentType.startsWith("application/json") && !text.trim().isEmpty()) {
                JsonElement parsed = new JsonParser().parse(text);
                if (parsed.isJsonObject()) {
                    req.json = parsed.getAsJsonObject();
                }
            }
            lastPort = exchange.getLocalAddress().getPort();
            Handler handler = routes.get(path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
            if (handler == null) {
                handler = routes.get(path);
            }
            if (handler == null) {
                reply(exchange, 404, "{\"error\":\"Not found: " + path + "\"}");
                return;
            }
            Object result = handler.handle(req);
            int code = 200;
            if (result instanceof Status) {
                code = ((Status) result).code;
                result = ((Status) result).body;
            }
            if (code / 100 == 3) {
                exchange.getResponseHeaders().set("Location", String.valueOf(result));
            }
            reply(exchange, code, result instanceof String ? (String) result : gson.toJson(result));
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "{\"error\":\"" + e + "\"}");
        }
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A seed file of stubs/data (on the test class path). */
    public static JsonArray loadArray(String name) {
        return load(name).getAsJsonArray();
    }

    public static JsonElement load(String name) {
        InputStream in = Backend.class.getResourceAsStream("/" + name);
        if (in == null) {
            throw new IllegalStateException("Seed file missing: stubs/data/" + name);
        }
        return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /** The merchant a request's access_token belongs to, or null. */
    public JsonObject merchant(Req req) {
        return merchantByToken(req.param("access_token"));
    }

    public JsonObject merchantByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (JsonElement e : merchants) {
            JsonObject m = e.getAsJsonObject();
            String key = m.get("access_token").getAsString();
            if (token.equals(key) || token.equals(sha256(key + CLIENT_SHARED_SECRET))) {
                return m;
            }
        }
        return null;
    }

    public static String sha256(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** {"flag": status, "status": status, "message": message} */
    public static JsonObject answer(app.sytetec.utils.ResponseStatus status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", status.getOrdinal());
        o.addProperty("status", status.getOrdinal());
        o.addProperty("message", message);
        return o;
    }

    /** The answer to a call whose access_token the server doesn't know. */
    public static JsonObject invalidToken() {
        JsonObject o = answer(app.sytetec.utils.ResponseStatus.INVALID_ACCESS_TOKEN, "Your session has expired. Please log in again.");
        o.addProperty("error", "Invalid access token");
        return o;
    }
}
