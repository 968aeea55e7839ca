// Stand-in for the maker's community SDK event bus (obfuscated ag0.c_2): e() is the shared bus,
// c(event) hands the event to every registered subscriber on the main thread.
package ag0;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface Subscriber {
        void onEvent(Object event);
    }

    public static c_2 e() {
        return INSTANCE;
    }

    public void register(Subscriber subscriber) {
        subscribers.add(subscriber);
    }

    public void unregister(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void c(final Object event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (Subscriber subscriber : subscribers) {
                    subscriber.onEvent(event);
                }
            }
        });
    }
}
