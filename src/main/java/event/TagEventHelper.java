package event;

import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.util.ArrayList;
import java.util.List;

import listener.TagDetailListener;

/**
 * Hands a tag chosen on a tag list screen to the listeners registered for it. A listener is called
 * once: it is dropped when the tag is delivered.
 */
public final class TagEventHelper {
    private static final TagEventHelper INSTANCE = new TagEventHelper();

    private final List<TagDetailListener> listeners = new ArrayList<>();

    private TagEventHelper() {
    }

    public static TagEventHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void register(TagDetailListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(TagDetailListener listener) {
        listeners.remove(listener);
    }

    public void notifyTagDetail(TagDetailJsonData tag, boolean isTagInit) {
        List<TagDetailListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (TagDetailListener listener : targets) {
            listener.onTagDetail(tag, isTagInit);
        }
    }
}
