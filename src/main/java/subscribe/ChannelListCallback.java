/*
 * A subscribe callback that also receives the loaded subscription list through onLoaded.
 */
package subscribe;

import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.List;

public interface ChannelListCallback extends SubscribeCallback {

    void onLoaded(List<SubscribeModel> subscribes);
}
