// Stand-in for the maker's SDK API base (md.BaseApi; the ad code names it api.BaseApi): GET, form POST
// and JSON POST against the client's host over HttpURLConnection (requests here are not signed), reading the JSON answer {"success", "errorCode", "message",
// "data"}; throws HttpException / ApiException / InternalException like the SDK.
package md;

import app.http.KeyValuePair;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public abstract class BaseApi {

    /** The host setting: a system property holding the community host ("http://127.0.0.1:8080"). */
    public static final String HOST_PROPERTY = "callalin.community.host";
    public static final String DEFAULT_HOST = "http://127.0.0.1:8080";
    private static final int TIMEOUT_MILLIS = 15000;

    protected String getApiHost() {
        String host = System.getProperty(HOST_PROPERTY);
        return host != null && !host.isEmpty() ? host : DEFAULT_HOST;
    }

    /** The key of the client's service; requests here are not signed. */
    public String getSignKey() {
        return null;
    }

    protected ApiResponse httpGet(String path) throws InternalException, ApiException, HttpException {
        return execute(path, null, null);
    }

    protected ApiResponse httpPost(String path, byte[] json) throws InternalException, ApiException, HttpException {
        return execute(path, json, "application/json; charset=utf-8");
    }

    protected ApiResponse httpPost(String path, List<KeyValuePair> params) throws InternalException, ApiException, HttpException {
        StringBuilder form = new StringBuilder();
        try {
            for (KeyValuePair pair : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new InternalException("cannot encode form", e);
        }
        return execute(path, form.toString().getBytes(StandardCharsets.UTF_8), "application/x-www-form-urlencoded; charset=utf-8");
    }

    private ApiResponse execute(String path, byte[] body, String contentType) throws InternalException, ApiException, HttpException {
        String host = getApiHost();
        String url = path.startsWith("http://") || path.startsWith("https://") ? path
                : (host.endsWith("/") ? host.substring(0, host.length() - 1) : host) + path;
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
        } catch (IOException | IllegalArgumentException e) {
            throw new InternalException("bad url " + url, e);
        }
        byte[] answer;
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new HttpException(status, "HTTP " + status + " for " + path);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                answer = out.toByteArray();
            }
        } catch (IOException e) {
            throw new HttpException("request failed: " + path, e);
        } finally {
            connection.disconnect();
        }
        JSONObject json;
        try {
            json = JSON.parseObject(new String(answer, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new InternalException("answer is not JSON: " + path, e);
        }
        if (json == null) {
            throw new InternalException("empty answer: " + path);
        }
        ApiResponse response = new ApiResponse(json);
        if (!response.isSuccess()) {
            throw new ApiException(response);
        }
        return response;
    }
}
