/*
 * Supplies the initial subscription list, but only while SubscribeManager holds no local
 * subscriptions. A forum config's non-empty defaultSubscribes list is used as-is. Otherwise three
 * built-in models are used: hot, an empty school placeholder and ask.
 */
package subscribe;

import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.sdk.config.SaturnConfig;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import config.SaturnForumConfig;

import java.util.ArrayList;
import java.util.List;

import saturn.SaturnManager;

import app.subscribe.SubscribeProvider;

import util.CollectionUtils;

public class ConfigChannelProvider implements SubscribeProvider {
    public ConfigChannelProvider() {
    }

    @Override
    public List<SubscribeModel> loadSubscribes() throws Exception {
        if (SubscribeManager.getInstance().hasLocalSubscribes()) {
            // Null means nothing to seed, so existing local subscriptions are kept.
            return null;
        }

        List<SubscribeModel> list = new ArrayList();
        SaturnConfig config = SaturnManager.getInstance().getConfig();
        if (config == null) {
            return null;
        }

        boolean isNeedAddDefault = true;
        if (config instanceof SaturnForumConfig) {
            List<SubscribeModel> subscribeList = ((SaturnForumConfig)config).defaultSubscribes;
            if (CollectionUtils.isNotEmpty(subscribeList)) {
                isNeedAddDefault = false;
                list.addAll(subscribeList);
            }
        }

        // This branch also runs when the config is not a SaturnForumConfig, or when its default
        // list is empty.
        if (isNeedAddDefault) {
            list.add(TagData.getHotTagModel());
            list.add(TagData.getEmptySchoolSubscribeModel());
            list.add(TagData.getAskTagModel());
        }

        return list;
    }
}
