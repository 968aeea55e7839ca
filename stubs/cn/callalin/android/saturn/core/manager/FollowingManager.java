// Stand-in for the maker's community SDK follow manager (cn.callalin saturn FollowingManager):
// follows or unfollows a user through the follow API in the background and tells the listeners
// (type 1 follow, 2 unfollow) on the main thread.
package cn.callalin.android.saturn.core.manager;

import android.os.Handler;
import android.os.Looper;

import cn.callalin.android.core.config.CallalinConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import md.FollowApi;

public class FollowingManager {
    private static final FollowingManager INSTANCE = new FollowingManager();
    private final List<OnAttentionListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface OnAttentionListener {
        void onResult(int type, String callalinId, boolean isSuccess);
    }

    public static FollowingManager getInstance() {
        return INSTANCE;
    }

    public void addOnAttentionListener(OnAttentionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAttentionListener(OnAttentionListener listener) {
        listeners.remove(listener);
    }

    public void attention(String callalinId) {
        run(1, callalinId);
    }

    public void inattention(String callalinId) {
        run(2, callalinId);
    }

    private void run(final int type, final String callalinId) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    success = type == 1 ? new FollowApi().follow(callalinId) : new FollowApi().unfollow(callalinId);
                } catch (Exception e) {
                    success = false;
                }
                final boolean result = success;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        for (OnAttentionListener listener : listeners) {
                            // a refused request reports no change of state
                            listener.onResult(result ? type : 0, callalinId, result);
                        }
                    }
                });
            }
        });
    }
}
