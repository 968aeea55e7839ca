// Stand-in for the maker's SDK API client base (the code named it tx.ApiClientBase,
// base.ApiClientBase, api.ApiClientBase and ez.AbstractEBookApi; all now import tx.): builds the
// URL from the host setting, sends GET or POST over HttpURLConnection, reads the JSON answer with fastjson and maps
// its data; throws HttpException / ApiException / InternalException.
package tx;

import app.logging.AppConstants;
import app.logging.SdkConfig;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public abstract class ApiClientBase {

    /**
     * The host setting: a system property holding the API host ("http://127.0.0.1:8080"). When it
     * is set, every client sends its requests there, whatever host the client names; when it is
     * not, the client's own host (getApiHost) is used.
     */
    public static final String HOST_PROPERTY = "callalin.api.host";

    public static final int DEFAULT = 0;

    /** Answers are read with this timeout (milliseconds), connections opened with it too. */
    public static final int TIMEOUT_MILLIS = 15000;

    public static final Companion COMPANION = new Companion();

    /** Per-call options; DEFAULT is a plain network call. */
    public static final class Options {
        private final int flags;

        private Options(int flags) {
            this.flags = flags;
        }

        public static Options of(int flags) {
            return new Options(flags);
        }

        public int getFlags() {
            return flags;
        }
    }

    public static final class Companion {
        public static Options getDefaultOptions(Companion companion) {
            return Options.of(DEFAULT);
        }
    }

    /** The host of this client: the domain SdkConfig's provider gives (its default before one is set). */
    public String getApiHost() {
        return SdkConfig._domainProvider != null ? SdkConfig.INSTANCE.getDomainUrl() : AppConstants.defaultBaseUrl;
    }

    /** The sign key of the client's service (clients of another service override it); requests here are not signed. */
    public String getSignKey() {
        return "";
    }

    /**
     * Reads the answer's data as one object. Failures are thrown as they are (checked exceptions
     * unchecked).
     */
    public static <T> T fetchObject(ApiClientBase api, String url, Class<T> clazz, Options options) {
        try {
            ApiResponse response = api.httpGet(url);
            return readData(response, clazz);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /** Reads the answer's data as one page: {"itemList":[…], "cursor":…, "hasMore":…}. */
    public static <T> CommonPageData<T> fetchPage(ApiClientBase api, String url, Class<T> clazz, Options options) {
        try {
            ApiResponse response = api.httpGet(url);
            return readPage(response, clazz);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static <T> T request(ApiClientBase api, String url, Class<T> clazz, Options options) {
        return fetchObject(api, url, clazz, options);
    }

    public static <T> CommonPageData<T> requestPage(ApiClientBase api, String url, Class<T> clazz, Options options) {
        return fetchPage(api, url, clazz, options);
    }

    /** The options of a plain call (DEFAULT). */
    public Options defaultParams() {
        return Options.of(DEFAULT);
    }

    /** GET of url, reading the answer's data as clazz (Void: no data wanted). */
    public <T> T request(String url, Class<T> clazz, Options options) {
        return fetchObject(this, url, clazz, options);
    }

    public ApiResponse httpGet(String url) throws ApiException, HttpException, InternalException {
        return execute(url, null);
    }

    public ApiResponse httpPost(String url, byte[] body) throws ApiException, HttpException, InternalException {
        return execute(url, body != null ? body : new byte[0]);
    }

    static <T> T readData(ApiResponse response, Class<T> clazz) throws InternalException {
        if (clazz == Void.class) {
            return null;
        }
        try {
            T data = response.getData(clazz);
            if (data == null) {
                throw new InternalException("answer has no data");
            }
            return data;
        } catch (JSONException e) {
            throw new InternalException("answer data is not a " + clazz.getSimpleName(), e);
        }
    }

    static <T> CommonPageData<T> readPage(ApiResponse response, Class<T> clazz) throws InternalException {
        try {
            JSONObject data = response.getData();
            CommonPageData<T> page = new CommonPageData<>();
            page.setItemList(data.getJSONArray("itemList") != null
                    ? data.getJSONArray("itemList").toJavaList(clazz) : new ArrayList<T>());
            page.setCursor(data.getString("cursor"));
            page.setHasMore(data.getBooleanValue("hasMore"));
            page.setPageSize(data.getIntValue("pageSize"));
            return page;
        } catch (JSONException e) {
            throw new InternalException("answer data is not a page of " + clazz.getSimpleName(), e);
        }
    }

    private ApiResponse execute(String url, byte[] body) throws ApiException, HttpException, InternalException {
        return send(buildUrl(url), body, "application/json; charset=utf-8");
    }

    /**
     * Sends one request to url (POST of body with its content type when body is not null, else GET)
     * and reads the JSON answer; the maker's other API bases (md.BaseApi) send through here too.
     */
    public static ApiResponse send(String url, byte[] body, String contentType) throws ApiException, HttpException, InternalException {
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
        } catch (IOException | IllegalArgumentException e) {
            throw new InternalException("bad url " + url, e);
        }
        byte[] answer;
        int status;
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new HttpException(status, "HTTP " + status + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                answer = readAll(in);
            }
        } catch (IOException e) {
            throw new HttpException("request failed: " + url, e);
        } finally {
            connection.disconnect();
        }
        JSONObject json;
        try {
            json = JSON.parseObject(new String(answer, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new InternalException("answer is not JSON: " + url, e);
        }
        if (json == null) {
            throw new InternalException("empty answer: " + url);
        }
        ApiResponse response = new ApiResponse(json);
        if (!response.isSuccess()) {
            throw new ApiException(response);
        }
        return response;
    }

    /** Host + path, with the signed-in user's token added to the query. */
    private String buildUrl(String url) {
        StringBuilder builder = new StringBuilder();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            String host = System.getProperty(HOST_PROPERTY);
            if (host == null || host.isEmpty()) {
                host = getApiHost();
            }
            builder.append(host.endsWith("/") ? host.substring(0, host.length() - 1) : host);
        }
        builder.append(url);
        return withAuthToken(builder.toString());
    }

    /** The url with the signed-in user's token added to its query (as it is, for a guest). */
    public static String withAuthToken(String url) {
        String token = AccountManager.getInstance().getAuthToken();
        if (token == null || token.isEmpty()) {
            return url;
        }
        try {
            return url + (url.indexOf('?') >= 0 ? '&' : '?') + "authToken=" + URLEncoder.encode(token, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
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

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        throw (E) throwable;
    }
}
