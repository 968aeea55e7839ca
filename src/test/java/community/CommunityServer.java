package community;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import md.BaseApi;

/** A local community host for the tests: answers each path with the JSON put for it, 404 otherwise. */
final class CommunityServer implements AutoCloseable {
    private final HttpServer server;
    final Map<String, String> answers = new ConcurrentHashMap<>();
    final List<String> requests = new ArrayList<>();

    CommunityServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (requests) {
                requests.add(path + (query != null ? "?" + query : "") + (body.isEmpty() ? "" : " " + body));
            }
            String answer = answers.get(path);
            byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(BaseApi.HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    static String ok(String data) {
        return "{\"success\":true,\"data\":" + data + "}";
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty(BaseApi.HOST_PROPERTY);
    }
}
