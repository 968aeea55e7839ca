// Stand-in for the maker's community SDK request builder (cn.callalin saturn JsonRequestBuilder): a
// subclass names the path, its parameters and the answer class; build().execute() calls the community
// host (md.BaseApi's host setting) and reads the whole JSON answer into that class. An answer the
// server marks unsuccessful, or a failed call, throws RequestException with the server's message.
package cn.callalin.android.saturn.core.compatible.http.builder;

import app.http.KeyValuePair;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.core.compatible.http.exception.RequestException;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import md.BaseApi;

public abstract class JsonRequestBuilder<T> {
    private final Class<T> responseClass;
    private final List<KeyValuePair> params = new ArrayList<>();
    private boolean post;

    protected JsonRequestBuilder(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    /** The request's path on the community host ("/api/open/..."). */
    protected abstract String getPath();

    public JsonRequestBuilder<T> addParam(String key, String value) {
        params.add(new KeyValuePair(key, value));
        return this;
    }

    public JsonRequestBuilder<T> setPost(boolean post) {
        this.post = post;
        return this;
    }

    public JsonRequest<T> build() {
        return new JsonRequest<>(getPath(), new ArrayList<>(params), post, responseClass);
    }

    public static class JsonRequest<T> extends BaseApi {
        private final String path;
        private final List<KeyValuePair> params;
        private final boolean post;
        private final Class<T> responseClass;

        JsonRequest(String path, List<KeyValuePair> params, boolean post, Class<T> responseClass) {
            this.path = path;
            this.params = params;
            this.post = post;
            this.responseClass = responseClass;
        }

        public T execute() throws RequestException {
            ApiResponse response;
            try {
                response = post ? httpPost(path, params) : httpGet(path + query());
            } catch (ApiException e) {
                throw new RequestException(e.getApiResponse().getMessage(), e.getErrorCode(), e);
            } catch (HttpException | InternalException e) {
                throw new RequestException(e.getMessage(), 0, e);
            }
            return JSON.toJavaObject(response.getJsonObject(), responseClass);
        }

        private String query() throws RequestException {
            StringBuilder query = new StringBuilder();
            try {
                for (KeyValuePair pair : params) {
                    query.append(query.length() == 0 ? '?' : '&')
                            .append(URLEncoder.encode(pair.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new RequestException(e.getMessage(), 0, e);
            }
            return query.toString();
        }
    }
}
