// Stand-in for the maker's ad server (cn.callalin ad service): a small HTTP server on this machine
// (127.0.0.1) that serves the ad items of the app's ad spaces from the list it ships, one small image, and
// takes the SDK's tracking, event and proxy-content posts, counting them.
package cn.callalin.android.sdk.priv.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import fi.iki.elonen.NanoHTTPD;

public final class AdServer extends NanoHTTPD {
    public static final String AD_PATH = "/api/open/v3/advert-sdk/ad-list.htm";
    public static final String TRACK_PATH = "/api/open/v3/advert-sdk/track.htm";
    public static final String EVENT_PATH = "/api/open/v3/advert-sdk/event.htm";
    public static final String PROXY_PATH = "/api/open/v3/advert-sdk/proxy-sdk-content.htm";
    public static final String IMAGE_PATH = "/images/ad.png";

    /**
     * The ad list it ships: space id, advert id, type, title, image size, click url, proxy config
     * (platform:appId:positionId[:configType[:customType]]; an item with a custom type is a native 1.0 item, type 1).
     */
    private static final Object[][] ITEMS = {
            {52, 5202, "proxy-sdk", "百度开屏", 1080, 1920, null, "baidu:a1b2c3d4:7001052:startUpImage"},
            {52, 5201, "image", "开屏推荐", 1080, 1920, "https://ad.example.com/landing/5201", null},
            {408, 40803, "proxy-sdk", "头条弹窗", 600, 800, null, "toutiao:5001121:945123456"},
            {408, 40802, "proxy-sdk", "第三方弹窗", 600, 800, null, "tencent:1101152570:8863364436303842593"},
            {408, 40804, "proxy-sdk", "腾讯原生弹窗", 600, 800, null, "tencent:1101152570:1107001408:media:1"},
            {408, 40801, "image", "弹窗活动", 600, 800, "https://ad.example.com/landing/40801", null},
            {409, 40901, "image", "首页图片广告", 600, 800, "https://ad.example.com/landing/40901", null},
            {406, 40601, "image", "练习横幅一", 690, 200, "https://ad.example.com/landing/40601", null},
            {406, 40602, "image", "练习横幅二", 690, 200, "https://ad.example.com/landing/40602", null},
            {407, 40701, "image", "首页横幅", 690, 200, "https://ad.example.com/landing/40701", null},
            {412, 41201, "image", "浮标", 160, 160, "https://ad.example.com/landing/41201", null},
            {414, 41401, "image", "课程横幅", 690, 220, "https://ad.example.com/landing/41401", null},
            {312, 31201, "image", "首页轮播一", 750, 300, "https://ad.example.com/landing/31201", null},
            {312, 31202, "image", "首页轮播二", 750, 300, "https://ad.example.com/landing/31202", null},
            {420, 42001, "proxy-sdk", "激励视频", 1080, 1920, null, "toutiao:5001121:945000420:reward"},
            {421, 42101, "proxy-sdk", "百度激励视频", 1080, 1920, null, "baidu:a1b2c3d4:7001421:reward"},
    };

    private static final byte[] PNG = {-119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 2, 0, 0, 0,
            2, 8, 2, 0, 0, 0, -3, -44, -102, 115, 0, 0, 0, 16, 73, 68, 65, 84, 120, -100, 99, 48, 78, -101, 9, 68, 12, 16,
            10, 0, 31, -18, 4, -55, -2, -90, 67, 82, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126};

    private static AdServer running;

    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();
    private final List<String> uploads = new ArrayList<>();

    public AdServer(int port) {
        super("127.0.0.1", port);
    }

    /** Starts the local server once (on a free loopback port) and returns it. */
    public static synchronized AdServer ensureStarted() {
        if (running == null) {
            AdServer server = new AdServer(0);
            try {
                server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            } catch (IOException e) {
                throw new IllegalStateException("ad server could not start", e);
            }
            running = server;
        }
        return running;
    }

    public static synchronized AdServer current() {
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    /** How often an event was posted, by kind ("view", "click", "close", an event name) and advert id (0: any). */
    public int count(String kind, long advertId) {
        AtomicInteger value = counts.get(kind + ":" + advertId);
        return value == null ? 0 : value.get();
    }

    public synchronized List<String> uploads() {
        return new ArrayList<>(uploads);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        try {
            if (IMAGE_PATH.equals(uri)) {
                return newFixedLengthResponse(Response.Status.OK, "image/png", new ByteArrayInputStream(PNG), PNG.length);
            }
            if (uri.startsWith("/bbx/")) {
                List<String> titles = session.getParameters().get("title");
                String title = titles == null || titles.isEmpty() ? "" : titles.get(0);
                return newFixedLengthResponse(Response.Status.OK, "text/html",
                        "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                                + "</h3></body></html>");
            }
            if (AD_PATH.equals(uri)) {
                List<String> ids = session.getParameters().get("adId");
                int adId = ids == null || ids.isEmpty() ? 0 : Integer.parseInt(ids.get(0));
                return json(adList(adId));
            }
            if (Method.POST.equals(session.getMethod())) {
                String body = readBody(session);
                if (TRACK_PATH.equals(uri) || EVENT_PATH.equals(uri)) {
                    JSONObject event = JSON.parseObject(body);
                    String kind = event.getString("type");
                    long advertId = event.getLongValue("advertId");
                    increment(kind + ":" + advertId);
                    increment(kind + ":0");
                    return json(ok(null));
                }
                if (PROXY_PATH.equals(uri)) {
                    synchronized (this) {
                        uploads.add(body);
                    }
                    increment("proxy:0");
                    return json(ok(null));
                }
            }
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", String.valueOf(e));
        }
    }

    private void increment(String key) {
        counts.computeIfAbsent(key, k -> new AtomicInteger()).incrementAndGet();
    }

    private JSONObject adList(int adId) {
        JSONObject ad = new JSONObject();
        ad.put("id", adId);
        ad.put("showLogType", 1);
        JSONArray list = new JSONArray();
        for (Object[] row : ITEMS) {
            if ((Integer) row[0] != adId) {
                continue;
            }
            JSONObject item = new JSONObject();
            item.put("adSpaceId", adId);
            item.put("advertId", row[1]);
            item.put("resourceId", (Integer) row[1] * 10);
            item.put("type", row[2]);
            item.put("title", row[3]);
            item.put("clickUrl", row[6]);
            item.put("uniqKey", adId + "-" + row[1]);
            item.put("adCreateTime", System.currentTimeMillis());
            item.put("displayOrder", list.size());
            JSONObject content = new JSONObject();
            content.put("title", row[3]);
            content.put("label", "广告");
            content.put("target", "_self");
            JSONObject image = new JSONObject();
            image.put("image", baseUrl() + IMAGE_PATH);
            image.put("width", row[4]);
            image.put("height", row[5]);
            JSONArray images = new JSONArray();
            images.add(image);
            content.put("images", images);
            if (row[7] != null) {
                String[] third = ((String) row[7]).split(":");
                JSONObject params = new JSONObject();
                params.put("platform", third[0]);
                params.put("appId", third[1]);
                params.put("positionId", third[2]);
                params.put("type", 2);
                params.put("key", third[0] + "-" + row[1]);
                if (third.length > 3) {
                    params.put("configType", third[3]);
                }
                if (third.length > 4) {
                    params.put("type", 1);
                    params.put("customType", Integer.parseInt(third[4]));
                }
                JSONArray deny = new JSONArray();
                deny.add("博彩");
                content.put("denyWord", deny);
                content.put("params", params);
            }
            item.put("content", content);
            list.add(item);
        }
        ad.put("list", list);
        return ok(ad);
    }

    private static JSONObject ok(Object data) {
        JSONObject result = new JSONObject();
        result.put("success", true);
        result.put("errorCode", 0);
        result.put("data", data);
        return result;
    }

    private static Response json(JSONObject object) {
        return newFixedLengthResponse(Response.Status.OK, "application/json", object.toJSONString());
    }

    private static String readBody(IHTTPSession session) throws IOException {
        Map<String, String> headers = session.getHeaders();
        int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
        byte[] bytes = new byte[length];
        InputStream input = session.getInputStream();
        int read = 0;
        while (read < length) {
            int n = input.read(bytes, read, length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        return new String(bytes, 0, read, "UTF-8");
    }
}
