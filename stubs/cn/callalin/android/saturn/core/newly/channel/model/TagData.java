// Stand-in for the maker's community SDK built-in channels (cn.callalin saturn TagData): each call
// gives a fresh entry for one built-in channel, with its fixed local id.
package cn.callalin.android.saturn.core.newly.channel.model;

import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

public class TagData {
    public static final long LOCAL_ID_HOT = -10001L;
    public static final long LOCAL_ID_CITY = -10002L;
    public static final long LOCAL_ID_ASK = -10003L;
    public static final long LOCAL_ID_SCHOOL = -10004L;
    public static final long LOCAL_ID_MY_ZONE = -10005L;
    public static final long LOCAL_ID_EVENTS = -10006L;

    private static SubscribeModel model(long localId, String name, boolean allowUnSubscribe) {
        SubscribeModel model = new SubscribeModel();
        model.localId = localId;
        model.name = name;
        model.allowUnSubscribe = allowUnSubscribe;
        model.addGroup(1);
        return model;
    }

    public static SubscribeModel getHotTagModel() {
        return model(LOCAL_ID_HOT, "热门", false);
    }

    public static SubscribeModel getEmptyCitySubscribeModel() {
        return model(LOCAL_ID_CITY, "同城", false);
    }

    public static SubscribeModel getAskTagModel() {
        return model(LOCAL_ID_ASK, "问答", false);
    }

    public static SubscribeModel getEmptySchoolSubscribeModel() {
        return model(LOCAL_ID_SCHOOL, "驾校", false);
    }

    public static SubscribeModel getMyZoneModel() {
        return model(LOCAL_ID_MY_ZONE, "我的圈子", true);
    }

    public static SubscribeModel getEventsChannelModel() {
        return model(LOCAL_ID_EVENTS, "活动", false);
    }
}
