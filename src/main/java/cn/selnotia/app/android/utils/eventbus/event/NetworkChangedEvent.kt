package cn.selnotia.app.android.utils.eventbus.event

import java.io.Serializable

/** Posted when the device's network connection comes up or goes away. */
class NetworkChangedEvent(private val connected: Boolean) : Serializable {
    fun isConnected(): Boolean = connected
}
