/*
 * Seeds the subscription list with the single events channel model, but only when SubscribeManager
 * reports no local subscriptions. Otherwise it returns null so existing subscriptions stay
 * untouched.
 */
package subscribe;

import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.ArrayList;
import java.util.List;

import app.subscribe.SubscribeProvider;

public class EventsChannelProvider implements SubscribeProvider {
    public EventsChannelProvider() {
    }

    @Override
    public List<SubscribeModel> loadSubscribes() throws Exception {
        if (SubscribeManager.getInstance().hasLocalSubscribes()) {
            return null;
        } else {
            List<SubscribeModel> list = new ArrayList();
            list.add(TagData.getEventsChannelModel());
            return list;
        }
    }
}
