// Stand-in for the maker's ad SDK transport (cn.callalin advert_sdk): posts small JSON bodies to the ad server
// in the background; a failed post is dropped, as tracking must never break the app.
package cn.callalin.android.sdk.priv.data;

import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class AdHttp {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private AdHttp() {
    }

    public static Future<Boolean> postAsync(String path, JSONObject body) {
        final String domain = AdDomainManager.getDomain();
        final byte[] bytes = body.toJSONString().getBytes(StandardCharsets.UTF_8);
        return EXECUTOR.submit(() -> post(domain + path, bytes));
    }

    private static boolean post(String url, byte[] bytes) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream output = connection.getOutputStream()) {
                output.write(bytes);
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            return false;
        }
    }
}
