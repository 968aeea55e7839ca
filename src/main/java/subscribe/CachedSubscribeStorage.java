/*
 * Stores each channel group's subscription list as a JSON string in the key-value store, under the
 * "channel_" scope and a key made from the group. Loading parses that string back into models and
 * returns null if parsing fails. Saving writes null for an empty or null list.
 */
package subscribe;

import cn.callalin.android.saturn.sdk.config.SaturnConfig;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import com.alibaba.fastjson.JSON;

import java.util.List;

import prefs.KeyValueStore;
import util.CollectionUtils;

public class CachedSubscribeStorage implements SubscribeStorage {

    /**
     * The key is the group's name() plus "_v1_", so a group named X maps to "X_v1_". Changing the
     * suffix makes lists saved under the old keys unreachable.
     */
    private String groupKey(SaturnConfig.ChannelGroup group) {
        return group.name() + "_v1_";
    }

    @Override
    public List<SubscribeModel> load(SaturnConfig.ChannelGroup group) throws Exception {
        String subscribeData = KeyValueStore.getScoped("channel_", this.groupKey(group));
        Object channels = null;
        try {
            channels = JSON.parseArray(subscribeData, SubscribeModel.class);
        } catch (Exception ignored) {
            ;
        }

        return (List<SubscribeModel>) channels;
    }

    @Override
    public void save(SaturnConfig.ChannelGroup group, List<SubscribeModel> data) throws Exception {
        // An empty or null list stores null rather than "[]", which clears the entry.
        String subscribeData = CollectionUtils.isEmpty(data) ? null : JSON.toJSONString(data);
        KeyValueStore.putScoped("channel_", this.groupKey(group), subscribeData);
    }
}
