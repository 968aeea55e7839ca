package cn.selnotia.app.android.arch.sharedata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands an object from one screen to the next by id instead of through the intent: put keeps it
 * while its owner lives (it is dropped when the owner is destroyed), get reads it back.
 */
public final class DataHolder {
    private static final DataHolder INSTANCE = new DataHolder();

    private final Map<Long, Object> data = new HashMap<>();
    private long nextId = 1;

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public synchronized long put(@NonNull Object value, @NonNull LifecycleOwner owner) {
        final long id = nextId++;
        data.put(id, value);
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            data.remove(id);
            return id;
        }
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner source) {
                remove(id);
            }
        });
        return id;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(long id) {
        return (T) data.get(id);
    }

    public synchronized void remove(long id) {
        data.remove(id);
    }
}
