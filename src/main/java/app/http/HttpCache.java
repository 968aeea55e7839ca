package app.http;

import ak0.b0_2;
import ak0.d0_2;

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
     * Creates the cache folder first, so DiskCache starts with an existing directory.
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
    private boolean isGetRequest(b0_2 request) {
        return GET_METHOD.equals(request.e());
    }

    public String getString(String url) throws IOException {
        b0_2.a_2 requestBuilder = httpClient.newRequestBuilder();
        requestBuilder.b(url);
        applyCacheHeaders(url, requestBuilder);
        // The body is always decoded as UTF-8, whatever charset the response declares.
        return new String(fetchBytes(requestBuilder.a()), "UTF-8");
    }

    /**
     * Applies cache headers.
     * 
     * @param url HTTP URL.
     * @param requestBuilder Request builder.
     */
    public void applyCacheHeaders(String url, b0_2.a_2 requestBuilder) {
        // Headers are added for any stored entry, expired or not, so a stale entry can be
        // revalidated with a 304.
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
    public byte[] fetchBytes(b0_2 request) throws IOException {
        // Requests other than GET are rejected before any cache or network access.
        if (!isGetRequest(request)) {
            throw new IllegalArgumentException("目前只支持 get 请求的缓存");
        }

        Entry entry = diskCache.get(request.h().toString());
        // A fresh entry skips the network; if decoding it fails, the request goes out normally.
        if (entry != null && !entry.isExpired()) {
            try {
                return HttpClientFactory.decodeBody(entry.data, entry.responseHeaders);
            } catch (Exception e) {
                // Do nothing.
            }
        }
        d0_2 response = httpClient.getClient().a(request).D();
        byte[] data;
        // A 304 reuses stored data only when an entry exists; otherwise the response body is read.
        if (entry != null && response.h() == NOT_MODIFIED_CODE) {
            data = entry.data;
        } else {
            data = response.a().b();
        }
        Map<String, List<String>> responseHeaders = response.m().e();
        // The entry is rebuilt from the new headers, so a 304 refreshes its metadata; a null
        // result stores nothing and keeps any earlier entry.
        Entry newEntry = HeaderParser.parseCacheHeaders(responseHeaders, data);
        if (newEntry != null) {
            diskCache.put(request.h().toString(), newEntry);
        }
        try {
            return HttpClientFactory.decodeBody(data, responseHeaders);
        } catch (Exception e) {
            // Decoding errors reach callers as IOException.
            throw new IOException(e);
        }
    }
    
    private void addConditionalHeaders(b0_2.a_2 httpRequest, Entry entry) {
        String eTag = entry.etag;
        if (eTag != null) {
            httpRequest.b("If-None-Match", eTag);
        }

        // An empty Last-Modified is skipped, while an ETag is sent whenever it is non-null.
        if (!StringUtils.isEmpty(entry.lastModified)) {
            httpRequest.b("If-Modified-Since", entry.lastModified);
        }
    }

    public static class InstanceHolder {

        /**
         * Built when getInstance is first called; class initialization makes this happen once
         * across threads.
         */
        public static final HttpCache INSTANCE = new HttpCache();

        public static HttpCache getInstance() {
            return INSTANCE;
        }
    }
}
