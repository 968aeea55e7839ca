/*
 * A channel source that returns its channel list synchronously and may throw.
 */
package subscribe;

import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.List;

public interface ChannelProvider extends ChannelSource {
    List<SubscribeModel> getChannels() throws Exception;
}
