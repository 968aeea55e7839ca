package cn.selnotia.app.android.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.NetworkChangedEvent
import utils.NetworkUtil

/** Turns connectivity broadcasts into a [NetworkChangedEvent] with the current connection state. */
class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        LiveBus.post(NetworkChangedEvent(NetworkUtil.isNetworkConnected()))
    }
}
