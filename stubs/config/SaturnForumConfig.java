// Stand-in for the maker's community SDK forum configuration (config.SaturnForumConfig, also named
// forum.SaturnForumConfig): the channels a new user starts with and whether login subscribes "my zone".
package config;

import cn.callalin.android.saturn.sdk.config.SaturnConfig;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.List;

public class SaturnForumConfig extends SaturnConfig {
    public List<SubscribeModel> defaultSubscribes;
    public boolean subscribeEnabled = true;
}
