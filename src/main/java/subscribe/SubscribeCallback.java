package subscribe;

import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.List;

/**
 * Told how a change of the channel list ended: the list as stored, or the failure.
 */
public interface SubscribeCallback {

    void onSuccess(List<SubscribeModel> subscribes);

    void onException(Exception e);
}
