package app.saturn.account;

import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import subscribe.SubscribeCallback;
import subscribe.SubscribeManager;

/**
 * Adds a channel to the user's channel list or takes one out of it.
 */
public class SubscriptionService {
    private static final SubscriptionService INSTANCE = new SubscriptionService();

    public static SubscriptionService getInstance() {
        return INSTANCE;
    }

    public void subscribe(SubscribeModel model, SubscribeCallback callback) {
        SubscribeManager.getInstance().updateSubscribe(model, callback);
    }

    /** Takes out the channel with this tag id, or the built-in channel with this local id. */
    public void unsubscribe(long id, int localId, SubscribeCallback callback) {
        SubscribeManager.getInstance().removeSubscribe(id, localId, callback);
    }
}
