/*
 * Carries follow and unfollow results from the code that performs them to the listeners that
 * react. A FollowStatusResult is wrapped in a FollowStatusEvent, and dispatch hands it to
 * onStatusChanged. The event and the listener report the same ListenerType.FOLLOW_STATUS.
 */
package app.follow;

import androidx.annotation.NonNull;

import cn.callalin.android.saturn.core.newly.common.listener.ListenerType;

import ie.Listener;
import ie.ListenerEvent;

/**
 * 关注状态改变的监听器
 */
public abstract class FollowStatusListener implements Listener {
    public abstract void onStatusChanged(FollowStatusResult status);

    public static class FollowStatusResult {
        public static final int TYPE_FOLLOW = 0, TYPE_UNFOLLOW = 1;

        /**
         * Holds TYPE_FOLLOW or TYPE_UNFOLLOW, telling which request produced the result.
         */
        public int type;
        public boolean success;
        public String targetId;

        public FollowStatusResult(int type, boolean success, String targetId) {
            this.type = type;
            this.success = success;
            this.targetId = targetId;
        }
    }

    public static class FollowStatusEvent implements ListenerEvent<FollowStatusListener> {
        public FollowStatusResult status;

        public FollowStatusEvent(FollowStatusResult status) {
            this.status = status;
        }

        @Override
        public ListenerType getType() {
            return ListenerType.FOLLOW_STATUS;
        }

        @Override
        public void dispatch(@NonNull FollowStatusListener listener) {
            listener.onStatusChanged(status);
        }
    }

    @Override
    public ListenerType getType() {
        return ListenerType.FOLLOW_STATUS;
    }
}
