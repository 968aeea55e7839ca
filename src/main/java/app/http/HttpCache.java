/*
 * Fetches GET responses through the shared OkHttp client, backed by a disk cache keyed by the URL
 * string. getString builds a request and adds conditional headers taken from any cached entry.
 * fetchBytes then returns a non-expired entry directly; otherwise it runs the call, reuses the
 * cached bytes on a 304, stores whatever entry HeaderParser builds from the new headers, and
 * decodes the body. A single instance is held by InstanceHolder and created when that class is
 * first used.
 */
package app.http;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import app.cache.CacheStore;
import app.cache.CacheStore.Entry;
import app.cache.DiskCache;
import app.parser.HeaderParser;
import app.util.AppContext;
import app.util.StringUtils;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP content cache.
 */
public class HttpCache {

    /**
     * Not modified.
     */
    public static int NOT_MODIFIED_CODE = 304;

    /**
     * Cache get method.
     */
    public static String GET_METHOD = "GET";

    public HttpClientFactory httpClient = HttpClientFactory.getInstance();
    public CacheStore diskCache;

    /**
     * Creates the cache directory under the app storage path if it is absent, then initializes the
     * disk cache once, before any get or put through this instance.
     */
    public HttpCache() {
        File cacheDir = new File(AppContext.getStoragePath() + "/http/cache/");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        diskCache = new DiskCache(cacheDir);
        diskCache.initialize();
    }

    public static HttpCache getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Checks if it is a get request.
     * 
     * @param request Request.
     * @return Yes when it is a get request.
     */
    private boolean isGetRequest(Request request) {
        return GET_METHOD.equals(request.method());
    }

    public String getString(String url) throws IOException {
        Request.Builder requestBuilder = httpClient.newRequestBuilder();
        requestBuilder.url(url);
        // Headers must be added before build(), because an OkHttp Request cannot be changed after
        // it is built.
        applyCacheHeaders(url, requestBuilder);
        return new String(fetchBytes(requestBuilder.build()), "UTF-8");
    }

    /**
     * Applies cache headers.
     * 
     * @param url HTTP URL.
     * @param requestBuilder Request builder.
     */
    public void applyCacheHeaders(String url, Request.Builder requestBuilder) {
        Entry entry = diskCache.get(url);
        if (entry != null) {
            addConditionalHeaders(requestBuilder, entry);
        }
    }

    /**
     * Gets the data for a GET request, using the cache when possible.
     * 
     * @param request Request.
     * @return Data.
     * @throws IOException
     */
    public byte[] fetchBytes(Request request) throws IOException {
        if (!isGetRequest(request)) {
            // Non-GET requests fail with IllegalArgumentException rather than IOException, so
            // callers catching only IOException will not see them.
            throw new IllegalArgumentException("目前只支持 get 请求的缓存");
        }

        Entry entry = diskCache.get(request.url().toString());
        // A fresh entry is decoded from the stored bytes; if decoding throws, the error is ignored
        // and the request goes to the network instead.
        if (entry != null && !entry.isExpired()) {
            try {
                return HttpClientFactory.decodeBody(entry.data, entry.responseHeaders);
            } catch (Exception e) {
                // Do nothing.
            }
        }
        Response response = httpClient.getClient().newCall(request).execute();
        byte[] data;
        // A 304 is only honoured when an entry exists, and the cached bytes are reused. The
        // response is closed here because its body is never read.
        if (entry != null && response.code() == NOT_MODIFIED_CODE) {
            data = entry.data;
            response.close();
        } else {
            data = response.body().bytes();
        }
        // The new response's headers, including those of a 304, rebuild the entry, so a
        // revalidated entry keeps its old data with fresh metadata.
        Map<String, List<String>> responseHeaders = response.headers().toMultimap();
        Entry newEntry = HeaderParser.parseCacheHeaders(responseHeaders, data);
        if (newEntry != null) {
            diskCache.put(request.url().toString(), newEntry);
        }
        try {
            // Decoding failures on the network path are wrapped in IOException, unlike the cache
            // path above.
            return HttpClientFactory.decodeBody(data, responseHeaders);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
    
    private void addConditionalHeaders(Request.Builder httpRequest, Entry entry) {
        String eTag = entry.etag;
        // An ETag is sent as-is even when empty, while Last-Modified is skipped when null or
        // empty.
        if (eTag != null) {
            httpRequest.header("If-None-Match", eTag);
        }

        if (!StringUtils.isEmpty(entry.lastModified)) {
            httpRequest.header("If-Modified-Since", entry.lastModified);
        }
    }

    public static class InstanceHolder {

        public static final HttpCache INSTANCE = new HttpCache();

        public static HttpCache getInstance() {
            return INSTANCE;
        }
    }
}
