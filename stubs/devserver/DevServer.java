// Stand-in of the app's server (stubs/devserver): a small HTTP server on a loopback port that
// answers the /api/open/... paths the app's API classes call, from the data set in DevData and
// what it stored while running (DevStore). Answers are {"success", "errorCode", "message",
// "data"}; an unknown path gets HTTP 404, a refused file HTTP 403.
//
// Start: DevServer.start() (or start(port)) binds 127.0.0.1, sets the API host settings (system
// properties "callalin.api.host", read by tx.ApiClientBase, and "callalin.community.host", read
// by md.BaseApi) to "http://127.0.0.1:<port>" and returns the port. From a shell: java -cp <classes> devserver.DevServer [port].
package devserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class DevServer {

    /** The host setting tx.ApiClientBase reads. */
    public static final String HOST_PROPERTY = "callalin.api.host";

    /** The host setting of the community SDK's API base (md.BaseApi). */
    public static final String COMMUNITY_HOST_PROPERTY = "callalin.community.host";

    private static DevServer running;

    private final HttpServer httpServer;
    private final DevApi api;

    private DevServer(HttpServer httpServer, DevApi api) {
        this.httpServer = httpServer;
        this.api = api;
    }

    /** Starts the server on a free loopback port (once; later calls return the same port). */
    public static synchronized int start() {
        return start(0);
    }

    /**
     * Starts the server on 127.0.0.1:port (0: a free port), points the API host setting at it and
     * returns the port. If it already runs, points the setting at it again and returns its port.
     */
    public static synchronized int start(int port) {
        if (running != null) {
            pointHostSettingsAt(running.getBaseUrl());
            return running.getPort();
        }
        try {
            HttpServer httpServer = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            DevApi api = new DevApi();
            DevServer server = new DevServer(httpServer, api);
            httpServer.createContext("/", server::handle);
            httpServer.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
                Thread thread = new Thread(runnable, "dev-server");
                thread.setDaemon(true);
                return thread;
            }));
            httpServer.start();
            running = server;
            api.setBaseUrl(server.getBaseUrl());
            pointHostSettingsAt(server.getBaseUrl());
            return server.getPort();
        } catch (IOException e) {
            throw new IllegalStateException("dev server could not start on port " + port, e);
        }
    }

    public static synchronized void stop() {
        if (running != null) {
            running.httpServer.stop(0);
            running = null;
            System.clearProperty(HOST_PROPERTY);
            System.clearProperty(COMMUNITY_HOST_PROPERTY);
        }
    }

    private static void pointHostSettingsAt(String baseUrl) {
        System.setProperty(HOST_PROPERTY, baseUrl);
        System.setProperty(COMMUNITY_HOST_PROPERTY, baseUrl);
    }

    public static synchronized boolean isRunning() {
        return running != null;
    }

    /** For tests: the user with this sign-in name becomes VIP of the label (or loses it). */
    public static void setVip(String userName, long labelId, boolean vip) {
        requireRunning().api.setVip(userName, labelId, vip);
    }

    /** For tests: the user with this sign-in name now owns the goods (a purchase prerogative). */
    public static void grantGoods(String userName, long goodsId) {
        requireRunning().api.grantGoods(userName, goodsId);
    }

    /** For tests: as grantGoods, with the right ending at expiryTime (milliseconds; in the past: expired). */
    public static void grantGoods(String userName, long goodsId, long expiryTime) {
        requireRunning().api.grantGoods(userName, goodsId, expiryTime);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("dev server: http://127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    int getPort() {
        return httpServer.getAddress().getPort();
    }

    String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    private static DevServer requireRunning() {
        DevServer server = running;
        if (server == null) {
            throw new IllegalStateException("dev server is not running");
        }
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            DevApi.Reply reply = api.handle(path, query, body);
            if (reply == null) {
                send(exchange, 404, "text/plain; charset=utf-8",
                        ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            } else if (reply.file != null) {
                send(exchange, reply.status, reply.contentType, reply.file);
            } else {
                send(exchange, reply.status, "application/json; charset=utf-8",
                        JSON.toJSONString(reply.json).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8",
                    String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                query.put(key, value);
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static JSONObject ok(Object data) {
        JSONObject json = new JSONObject(true);
        json.put("success", true);
        json.put("errorCode", 0);
        json.put("message", "ok");
        json.put("data", data);
        return json;
    }

    static JSONObject fail(int errorCode, String message) {
        JSONObject json = new JSONObject(true);
        json.put("success", false);
        json.put("errorCode", errorCode);
        json.put("message", message);
        return json;
    }

    static JSONArray array() {
        return new JSONArray();
    }
}
