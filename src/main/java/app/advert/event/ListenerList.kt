package app.advert.event

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The listeners of one kind, safe to change while they are called.
 */
class ListenerList<T> {
    private val listeners = CopyOnWriteArrayList<T>()

    fun add(listener: T?) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun remove(listener: T?) {
        if (listener != null) {
            listeners.remove(listener)
        }
    }

    fun each(action: (T) -> Unit) {
        listeners.forEach(action)
    }
}
