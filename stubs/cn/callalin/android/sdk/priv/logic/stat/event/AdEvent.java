// Stand-in for the maker's ad SDK event counter (cn.callalin advert_sdk AdEvent): counts named events of ad
// spaces and items here and reports each to the ad server in the background.
package cn.callalin.android.sdk.priv.logic.stat.event;

import com.alibaba.fastjson.JSONObject;

import cn.callalin.android.sdk.priv.data.AdHttp;
import cn.callalin.android.sdk.priv.data.AdServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AdEvent {
    public static final AdEvent instance = new AdEvent();

    /** Posting by name alone, as the SDK's Kotlin callers do. */
    public static final class Companion {
        private Companion() {
        }

        public void post(String name) {
            instance.countEvent(name, 0L);
        }
    }

    public static final Companion Companion = new Companion();

    /** Counts a named event without a space. */
    public static void log(String name) {
        instance.countEvent(name, 0L);
    }

    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();

    public void countEvent(String name, long spaceId) {
        count(name, spaceId, 0, null);
    }

    public void countItemEvent(String name, long spaceId, int advertId) {
        count(name, spaceId, advertId, null);
    }

    public void countImageDownloadTime(long spaceId, int advertId, long timeMs) {
        count("imageDownloadTime", spaceId, advertId, timeMs);
    }

    /** How often the event was counted here for the space (0: any space). */
    public int getCount(String name, long spaceId) {
        AtomicInteger value = counts.get(name + ":" + spaceId);
        return value == null ? 0 : value.get();
    }

    private void count(String name, long spaceId, long advertId, Long value) {
        counts.computeIfAbsent(name + ":" + spaceId, k -> new AtomicInteger()).incrementAndGet();
        if (spaceId != 0) {
            counts.computeIfAbsent(name + ":0", k -> new AtomicInteger()).incrementAndGet();
        }
        JSONObject body = new JSONObject();
        body.put("type", name);
        body.put("spaceId", spaceId);
        body.put("advertId", advertId);
        if (value != null) {
            body.put("value", value);
        }
        AdHttp.postAsync(AdServer.EVENT_PATH, body);
    }
}
