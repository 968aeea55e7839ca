/*
 * Holds one process-wide OkHttpClient, reached through getInstance, whose connect, read and write
 * timeouts all use HttpConstants.TIMEOUT_MS. It also has a static helper that undoes gzip on
 * stored bodies. The client is built once with the singleton, so every caller of getClient shares
 * one client and its connection pool.
 */
package app.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import app.parser.HeaderParser;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The shared OkHttp client (HttpConstants timeouts) and the body decoding HttpCache uses.
 */
public class HttpClientFactory {

    /**
     * Created when the class loads, so the client exists before the first getInstance call.
     */
    private static final HttpClientFactory INSTANCE = new HttpClientFactory();

    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(HttpConstants.TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(HttpConstants.TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .writeTimeout(HttpConstants.TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .build();

    public static HttpClientFactory getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public Request.Builder newRequestBuilder() {
        return new Request.Builder();
    }

    /**
     * The body as the application reads it: a gzip Content-Encoding is undone, anything else is
     * returned as stored.
     */
    public static byte[] decodeBody(byte[] data, Map<String, List<String>> headers) throws IOException {
        String encoding = HeaderParser.header(headers, "Content-Encoding");
        // Null data, a missing Content-Encoding, or any value other than gzip returns the bytes
        // untouched. The value is trimmed and compared case-insensitively, so " GZIP" still
        // decodes.
        if (data == null || encoding == null || !encoding.trim().equalsIgnoreCase("gzip")) {
            return data;
        }
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Reads in 8 KiB chunks until read reports end of stream. The stream is closed by
            // try-with-resources, also when decoding throws.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
}
