/*
 * The contract for loading and saving one channel group's subscription list. Both operations may
 * throw.
 */
package subscribe;

import cn.callalin.android.saturn.sdk.config.SaturnConfig;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.List;

public interface SubscribeStorage {

    List<SubscribeModel> load(SaturnConfig.ChannelGroup group) throws Exception;

    void save(SaturnConfig.ChannelGroup group, List<SubscribeModel> list) throws Exception;

}
