package common;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

import api.ApiCallback;
import api.TordaRiaSubscribeApi;
import subscribe.SubscribeManager;

/**
 * A subscribe button for one target (a we-media account) of one subscribe type. The state is kept
 * by SubscribeManager; a click runs a SubscribeTask that subscribes or unsubscribes on the server,
 * stores the new state and restyles the button.
 */
public abstract class BaseSubscribeButton implements View.OnClickListener {

    /** Restyles the button for either state. */
    public interface StyleChanger {
        void showUnsubscribedStyle();

        void showSubscribedStyle();
    }

    public interface Listener {
        void onSubscribeStatus(boolean subscribed);

        /** True when the listener wants to handle an unsubscribe itself. */
        boolean interceptUnsubscribe();

        void onUnsubscribeIntercepted();

        void onClick(View view);
    }

    public final View subscribeView;
    public final WeakReference<Activity> activity;
    public final int subscribeType;
    public final long targetId;
    public final String label;
    public final String tag;
    public final String location;
    public final StyleChanger styleChanger;
    public boolean subscribed;
    public Listener listener;
    private boolean destroyed;

    public BaseSubscribeButton(View subscribeView, Activity activity, int subscribeType, long targetId, String label,
                               String tag, String location, StyleChanger styleChanger) {
        this.subscribeView = subscribeView;
        this.activity = new WeakReference<>(activity);
        this.subscribeType = subscribeType;
        this.targetId = targetId;
        this.label = label;
        this.tag = tag;
        this.location = location;
        this.styleChanger = styleChanger;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public abstract void init();

    public abstract void onSubscribed();

    public abstract void onUnsubscribed();

    /** Reads the stored state and shows it. */
    public void refreshSubscribeStatus() {
        if (destroyed) {
            return;
        }
        subscribed = SubscribeManager.getInstance().isSubscribed("" + targetId, subscribeType);
        if (subscribed) {
            styleChanger.showSubscribedStyle();
            onSubscribed();
        } else {
            styleChanger.showUnsubscribedStyle();
            onUnsubscribed();
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    /** Flips the target's subscription on the server, then stores and shows the new state. */
    public static class SubscribeTask extends ApiCallback<BaseSubscribeButton, Boolean> {
        private final BaseSubscribeButton button;
        private final String targetId;
        private final int type;
        private final boolean subscribe;

        public SubscribeTask(BaseSubscribeButton button, String targetId, int type) {
            super(button);
            this.button = button;
            this.targetId = targetId;
            this.type = type;
            this.subscribe = !SubscribeManager.getInstance().isSubscribed(targetId, type);
        }

        @Override
        public Boolean request() throws Exception {
            TordaRiaSubscribeApi api = new TordaRiaSubscribeApi();
            return subscribe ? api.subscribe(targetId, type) : api.unsubscribe(targetId, type);
        }

        @Override
        public void onApiSuccess(Boolean done) {
            if (Boolean.TRUE.equals(done)) {
                SubscribeManager.getInstance().setSubscribed(targetId, type, subscribe);
            }
            button.refreshSubscribeStatus();
        }
    }
}
