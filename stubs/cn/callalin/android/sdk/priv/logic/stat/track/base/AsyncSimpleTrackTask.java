// Stand-in for the maker's ad SDK tracking task (cn.callalin advert_sdk AsyncSimpleTrackTask): reports one
// event (view, click, close, deep link ...) of an ad item to the ad server in the background.
package cn.callalin.android.sdk.priv.logic.stat.track.base;

import com.alibaba.fastjson.JSONObject;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.data.AdHttp;
import cn.callalin.android.sdk.priv.data.AdServer;

import java.util.Map;
import java.util.concurrent.Future;

public class AsyncSimpleTrackTask {
    private final AdItem adItem;
    private final OsTrackType type;
    private final TrackFlag flag;
    private final Map<String, String> extra;

    public AsyncSimpleTrackTask(AdItem adItem, OsTrackType type) {
        this(adItem, type, null, null);
    }

    public AsyncSimpleTrackTask(AdItem adItem, OsTrackType type, TrackFlag flag, Map<String, String> extra) {
        this.adItem = adItem;
        this.type = type;
        this.flag = flag;
        this.extra = extra;
    }

    public Future<Boolean> start() {
        JSONObject body = new JSONObject();
        body.put("type", type.name());
        body.put("spaceId", adItem.getAdSpaceId());
        body.put("advertId", adItem.getAdvertId());
        body.put("resourceId", adItem.getResourceId());
        if (flag != null) {
            body.put("flag", flag.name());
        }
        if (extra != null) {
            body.put("extra", extra);
        }
        return AdHttp.postAsync(AdServer.TRACK_PATH, body);
    }
}
