/*
 * Keeps one RuntuLiveData per event class, created lazily on first request and shared by every
 * caller after that. post routes an event by its exact runtime class, so observers registered for
 * a superclass do not receive it.
 */
package cn.selnotia.app.android.utils.eventbus

import androidx.lifecycle.RuntuLiveData
import java.util.concurrent.ConcurrentHashMap

/**
 * LiveData的事件发送中转器，支持所有类型
 */
object LiveBus {
    private val busMap: Lazy<ConcurrentHashMap<Class<*>, RuntuLiveData<*>>> = lazy { ConcurrentHashMap() }

    private fun getBusMap(): ConcurrentHashMap<Class<*>, RuntuLiveData<*>> {
        return busMap.value
    }

    private fun <T> getOrCreateLiveData(c: Class<T>): RuntuLiveData<*> {
        val map = getBusMap()
        var data = map[c]
        if (data == null) {
            data = RuntuLiveData<T>()
            // putIfAbsent settles a race between two threads creating the same entry; the losing
            // thread adopts the stored instance, so both end up with one shared object.
            val oldValue = map.putIfAbsent(c, data)
            if (oldValue != null) {
                data = oldValue
            }
        }
        return data
    }

    fun <T> getLiveData(clazz: Class<T>): RuntuLiveData<T> {
        return getOrCreateLiveData(clazz) as RuntuLiveData<T>
    }

    fun post(event: Any) {
        getLiveData(event.javaClass).postValue(event)
    }
}
