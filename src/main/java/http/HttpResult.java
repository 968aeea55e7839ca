/*
 * Mutable record of one HTTP exchange: status, headers, body or downloaded file, the client and
 * context used, and timing. Setters return this so callers can chain them. stop and restart both
 * measure elapsed time from startTime, which is captured when the object is created; restart also
 * clears finished and closes the held resource. Cookies come from the "http.cookie-store"
 * attribute of the attached HttpContext. isExpired combines the age of date with the retry count.
 */
package http;

import helper.IoUtils;

import java.io.Closeable;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class HttpResult {

    public static final int STATE_NEW = 1;

    public static final int STATE_RUNNING = 2;

    public static final int STATE_DONE = 3;

    public static final int STATE_FAILED = 4;

    public static final int STATE_CANCELLED = 5;

    public static final int ERROR_UNKNOWN = -101;

    public static final int ERROR_TIMEOUT = -102;

    public static final int ERROR_IO = -103;

    public boolean finished;

    public boolean successful;

    /**
     * statusCode and statusMessage default to 200 and "OK" until a setter or the two-argument
     * constructor replaces them.
     */
    public int statusCode = 200;

    public String statusMessage = "OK";

    public String contentType;

    public String url;

    /**
     * Set once at creation and never reset, so every elapsedTime, including one taken after
     * restart, counts from construction.
     */
    public long startTime = System.currentTimeMillis();

    public long elapsedTime;

    public Header[] headers;

    public byte[] body;

    public File file;

    public DefaultHttpClient client;

    public HttpContext httpContext;

    public Closeable resource;

    public boolean keepAlive;

    public Date date = new Date();

    /**
     * Starts at 1, a value for which isExpired always returns false.
     */
    public int retryCount = 1;

    public boolean cacheEnabled;

    public HttpResult setStatusCode(int statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public HttpResult setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public HttpResult setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
        return this;
    }

    public HttpResult setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    /**
     * Returns an empty list when no context is attached or the context has no cookie store;
     * otherwise it returns the store's own list.
     */
    public List<Cookie> getCookies() {
        if (httpContext == null) {
            return Collections.emptyList();
        }
        CookieStore cookieStore = (CookieStore) httpContext.getAttribute("http.cookie-store");
        if (cookieStore == null) {
            return Collections.emptyList();
        } else {
            return cookieStore.getCookies();
        }
    }

    public byte[] getBody() {
        return body;
    }

    public boolean isFinished() {
        return finished;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public List<org.apache.http.Header> getHeaders() {
        // A null headers array yields an empty list; otherwise it yields a fixed-size list backed
        // by the array.
        return headers == null ? Collections.<Header>emptyList() : Arrays.asList(headers);
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public String getContentType() {
        return contentType;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Date getDate() {
        return date;
    }

    public HttpResult markAsSuccessful() {
        this.successful = true;
        return this;
    }

    public HttpResult restart() {
        // Unlike stop, this clears finished and releases the resource, while keepAlive is left as
        // it was.
        this.elapsedTime = System.currentTimeMillis() - startTime;
        this.finished = false;
        close();
        return this;
    }

    public HttpResult setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpResult setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    public DefaultHttpClient getClient() {
        return client;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public HttpResult setHttpContext(HttpContext httpContext) {
        this.httpContext = httpContext;
        return this;
    }

    public HttpResult stop() {
        this.elapsedTime = System.currentTimeMillis() - startTime;
        this.finished = true;
        // Stopping also turns keepAlive off, so a finished result does not report a kept-alive
        // connection.
        this.keepAlive = false;
        return this;
    }

    public HttpResult setDate(Date date) {
        this.date = date;
        return this;
    }

    public HttpResult setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
        return this;
    }

    public HttpResult setClient(DefaultHttpClient client) {
        this.client = client;
        return this;
    }

    /**
     * Matches names case-insensitively and returns the first match's value; returns null when no
     * headers are set or none match.
     */
    public String getHeader(String headerName) {
        if (this.headers == null) {
            return null;
        }
        for (int i = 0; i < headers.length; i++) {
            if (headerName.equalsIgnoreCase(headers[i].getName())) {
                return headers[i].getValue();
            }
        }
        return null;
    }

    public HttpResult(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public HttpResult() {
    }

    public HttpResult setHeaders(Header[] headers) {
        this.headers = headers;
        return this;
    }

    public void setResource(Closeable resource) {
        this.resource = resource;
    }

    /**
     * Closes quietly, so close errors are not thrown, and then drops the reference.
     */
    public void close() {
        IoUtils.closeQuietly(resource);
        resource = null;
    }

    public HttpResult setBody(byte[] body) {
        this.body = body;
        return this;
    }

    public HttpResult setFile(File file) {
        this.file = file;
        return this;
    }

    /**
     * Example: date is 10,000 ms old and ttl is 5,000 ms; with retryCount 2 the result is true,
     * but with retryCount 1 it is false however old the date is.
     */
    public boolean isExpired(long ttl) {
        long dateTime = date.getTime();
        return System.currentTimeMillis() - dateTime > ttl && getRetryCount() != 1;
    }


}
