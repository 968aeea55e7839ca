// Stand-in for the maker's SDK API base (md.BaseApi; the ad code names it api.BaseApi): GET, form POST
// and JSON POST against the client's host with the signed-in user's token, sent through tx.ApiClientBase
// (requests here are not signed), reading the JSON answer {"success", "errorCode", "message", "data"};
// throws HttpException / ApiException / InternalException like the SDK.
package md;

import app.http.KeyValuePair;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import tx.ApiClientBase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public abstract class BaseApi {

    /** The host setting: a system property holding the community host ("http://127.0.0.1:8080"). */
    public static final String HOST_PROPERTY = "callalin.community.host";
    public static final String DEFAULT_HOST = "http://127.0.0.1:8080";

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
        return ApiClientBase.send(ApiClientBase.withAuthToken(url), body, contentType);
    }
}
