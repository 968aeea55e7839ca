/*
 * Follows or unfollows one target and reports the outcome to a callback. execute records the
 * target and action, then starts a background request. The request's result comes back as a
 * FollowStatusEvent through ListenerManager. statusListener, registered in the constructor,
 * filters these events by targetId, updates action and calls the callback.
 */
package app.follow;

import android.text.TextUtils;

import cn.callalin.android.core.config.CallalinConfig;

import ge.ListenerManager;

import md.FollowApi;

import util.ToastUtils;

import app.follow.FollowStatusListener.FollowStatusEvent;
import app.follow.FollowStatusListener.FollowStatusResult;

/**
 * 关注管理器
 */
public class FollowManager {
    public static final int ACTION_FOLLOW = 0, ACTION_UNFOLLOW = 1, ACTION_CHECK = 2;

    public String targetId;
    /**
     * After a successful result this holds the action the caller can offer next: ACTION_UNFOLLOW
     * once a follow succeeded, ACTION_FOLLOW once an unfollow succeeded.
     */
    public int action;
    public FollowCallback callback;

    public interface FollowCallback {
        void onResult(int action);
    }

    public FollowStatusListener statusListener = new FollowStatusListener() {
        @Override
        public void onStatusChanged(FollowStatusResult status) {
            // Events for other targets are ignored, and so is every event while no target is set.
            if (TextUtils.isEmpty(targetId) || status == null || !targetId.equals(status.targetId)) return;
            int action = -1;
            if (status.type == FollowStatusResult.TYPE_FOLLOW) {
                if (status.success) {
                    action = ACTION_UNFOLLOW;
                } else {
                    ToastUtils.showToast("关注失败");
                }
            } else if (status.type == FollowStatusResult.TYPE_UNFOLLOW) {
                if (status.success) {
                    action = ACTION_FOLLOW;
                } else {
                    ToastUtils.showToast("取消关注失败");
                }
            }
            // A failed request leaves action as it was, so the callback receives the previous
            // value. For example, a failed follow started by execute(id, ACTION_FOLLOW) shows the
            // toast and then reports ACTION_FOLLOW again.
            if (action != -1) {
                FollowManager.this.action = action;
            }
            if (callback != null) {
                callback.onResult(FollowManager.this.action);
            }
        }
    };

    public FollowManager(FollowCallback callback) {
        this.callback = callback;
        // Registration happens on construction, so each instance starts receiving follow events at
        // once.
        ListenerManager.getInstance().addListener(statusListener);
    }

    public FollowManager(FollowCallback callback, String targetId) {
        this(callback);
        this.targetId = targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void execute(String targetId, int action) {
        this.targetId = targetId;
        this.action = action;
        // ACTION_CHECK sends nothing: the follow API has no request that reads the state.
        if (action == ACTION_FOLLOW) {
            follow();
        } else if (action == ACTION_UNFOLLOW) {
            cancelFollow();
        }
    }

    private void follow() {
        // The network call runs through CallalinConfig.execute; its result arrives only as a
        // listener event.
        final String id = targetId;
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    // Any exception from the API counts as a failed follow, so a result event is
                    // sent in every case.
                    success = new FollowApi().follow(id);
                } catch (Exception e) {
                }
                ListenerManager.getInstance().notifyListeners(new FollowStatusEvent(new FollowStatusResult(FollowStatusResult.TYPE_FOLLOW, success, id)));
            }
        });
    }

    private void cancelFollow() {
        // The id is captured now, so a later execute or setTargetId for another target does not
        // change which id this request uses or reports.
        final String id = targetId;
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    success = new FollowApi().unfollow(id);
                } catch (Exception e) {
                }
                ListenerManager.getInstance().notifyListeners(new FollowStatusEvent(new FollowStatusResult(FollowStatusResult.TYPE_UNFOLLOW, success, id)));
            }
        });
    }
}
