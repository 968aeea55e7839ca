// Stand-in for the maker's community SDK event hub (ge.ListenerManager): keeps listeners weakly and
// hands each event, on the main thread, to every live listener of the event's kind.
package ge;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ie.Listener;
import ie.ListenerEvent;

public class ListenerManager {
    private static final ListenerManager INSTANCE = new ListenerManager();
    private final List<WeakReference<Listener>> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ListenerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(Listener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    public <L extends Listener> void notifyListeners(final ListenerEvent<L> event) {
        main.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                for (Listener listener : live()) {
                    if (listener.getType() == event.getType()) {
                        event.dispatch((L) listener);
                    }
                }
            }
        });
    }

    private synchronized List<Listener> live() {
        List<Listener> result = new ArrayList<>();
        Iterator<WeakReference<Listener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            Listener listener = iterator.next().get();
            if (listener == null) {
                iterator.remove();
            } else {
                result.add(listener);
            }
        }
        return result;
    }
}
