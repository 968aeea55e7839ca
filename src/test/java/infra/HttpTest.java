/*
 * Runs HttpCache against a JDK HttpServer on a free loopback port. The server tags every response
 * with the same ETag, sets max-age by path, and records each request's If-None-Match header so the
 * tests can see when the cache revalidated and when it did not call at all. The server is started
 * before each test; afterwards it is stopped and the cache directory under the app storage path is
 * emptied, so no entry carries over into the next test. Two more tests need no server: one builds
 * a fuel request from an HttpRequest, the other checks HttpResult's expiry and header lookup.
 */
package infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.github.kittinunf.fuel.core.Method;
import com.github.kittinunf.fuel.core.Request;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicHeader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.http.HttpCache;
import app.http.request.HttpRequest;
import app.util.AppContext;
import http.HttpResult;
import kotlin.Pair;
import okhttp3.Request.Builder;

/** HTTP cache (freshness, revalidation with 304, GET only), the fuel request builder and HttpResult rules. */
public class HttpTest {

    private HttpServer server;
    /**
     * One entry per request, in order of arrival, null when the request had no If-None-Match
     * header.
     */
    private final List<String> ifNoneMatch = new ArrayList<>();
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String etag = exchange.getRequestHeaders().getFirst("If-None-Match");
            ifNoneMatch.add(etag);
            String path = exchange.getRequestURI().getPath();
            exchange.getResponseHeaders().add("ETag", "\"v1\"");
            // /fresh may be reused for 60 seconds; every other path has max-age 0 and is stale at
            // once.
            exchange.getResponseHeaders().add("Cache-Control", path.equals("/fresh") ? "max-age=60" : "max-age=0");
            // A request that sends back the ETag gets a bodiless 304 (length -1); any other gets
            // 200 with the body "body of <path>".
            if ("\"v1\"".equals(etag)) {
                exchange.sendResponseHeaders(304, -1);
            } else {
                byte[] body = ("body of " + path).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
        // listFiles returns null when the directory does not exist, hence the check.
        File[] cached = new File(AppContext.getStoragePath() + "/http/cache/").listFiles();
        if (cached != null) {
            for (File file : cached) {
                file.delete();
            }
        }
    }

    @Test
    public void staleEntriesAreRevalidatedAndFreshOnesSkipTheNetwork() throws Exception {
        HttpCache cache = new HttpCache();
        assertEquals("body of /stale", cache.getString(base + "/stale"));
        assertEquals("304 reuses the stored body", "body of /stale", cache.getString(base + "/stale"));
        // The first request carries no validator, so null; the second sends the stored ETag and
        // gets the 304.
        assertEquals(java.util.Arrays.asList(null, "\"v1\""), ifNoneMatch);

        ifNoneMatch.clear();
        assertEquals("body of /fresh", cache.getString(base + "/fresh"));
        assertEquals("body of /fresh", cache.getString(base + "/fresh"));
        // The fresh entry answers the second call from the cache, so the server saw only one
        // request.
        assertEquals(1, ifNoneMatch.size());
    }

    @Test(expected = IllegalArgumentException.class)
    public void onlyGetRequestsAreCached() throws Exception {
        new HttpCache().fetchBytes(new Builder().url(base + "/x").post(okhttp3.RequestBody.create(new byte[0])).build());
    }

    @Test
    public void fuelRequestTakesTextOverBytesAndAddsHeaders() {
        // getRequest calls the interface's default implementation through DefaultImpls, so that
        // default is what is under test here.
        HttpRequest request = new HttpRequest() {
            public Method getMethod() { return Method.POST; }
            public String getPath() { return "/path"; }
            public String getBaseUrl() { return "http://127.0.0.1:1"; }
            public Map<String, Collection<String>> getHeaders() { return Collections.singletonMap("X-Key", Collections.singletonList("k")); }
            public String getBodyText() { return "text"; }
            public byte[] getBodyBytes() { return "bytes".getBytes(); }
            public List<Pair<String, Object>> getParams() { return null; }
            public Request getRequest() { return HttpRequest.DefaultImpls.getRequest(this); }
        };
        Request built = request.getRequest();
        assertEquals(Method.POST, built.getMethod());
        assertEquals("http://127.0.0.1:1/path", built.getUrl().toString());
        // Both text and bytes are given, and the text body wins.
        assertEquals("text", new String(built.getBody().toByteArray()));
        assertEquals(Collections.singletonList("k"), new ArrayList<>(built.get("X-Key")));
    }

    @Test
    public void resultExpiresOnlyAfterRetriesAndFindsHeadersIgnoringCase() {
        // The date is 600000 ms, 10 minutes, in the past.
        HttpResult result = new HttpResult().setDate(new Date(System.currentTimeMillis() - 600_000L));
        assertFalse("retry count 1 never expires", result.isExpired(300_000L));
        // With a retry count of 2, ten minutes is past the five-minute limit of 300000 ms; against
        // the 900000 ms limit, fifteen minutes, it is not.
        assertTrue(result.setRetryCount(2).isExpired(300_000L));
        assertFalse(result.isExpired(900_000L));

        assertNull(result.getHeader("ETag"));
        result.setHeaders(new org.apache.http.Header[]{new BasicHeader("ETag", "v2")});
        // Header lookup ignores case, so etag finds the ETag header.
        assertEquals("v2", result.getHeader("etag"));
        // With no cookie headers set, the cookie list comes back empty, not null.
        assertTrue(result.getCookies().isEmpty());
    }
}
