package cn.selnotia.app.android.utils.eventbus.event

/** Posted by NetworkChangeReceiver when connectivity changes. */
class NetworkChangedEvent(private val connected: Boolean) {
    fun isConnected(): Boolean = connected
}
