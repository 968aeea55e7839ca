package cn.selnotia.app.android.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.common.AppForegroundState
import utils.NetworkUtil

/**
 * Watches the network for a playing screen while it is started. Losing Wi-Fi pauses the video
 * and, on mobile data, asks whether to go on; the answer "继续播放" is kept in
 * [AppForegroundState] (until every activity is gone) so it is asked once.
 */
class WifiObserver(
    private val activity: FragmentActivity,
    private val listener: WifiStateListener
) : DefaultLifecycleObserver {

    interface WifiStateListener {
        fun onWifiReconnected()

        fun onWifiLost()

        fun onWifiDisabled()
    }

    private var wifiConnected = NetworkUtil.isWifiConnected()
    private var dialog: AlertDialog? = null
    private var registered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onNetworkChanged()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        if (!registered) {
            activity.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            registered = true
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        if (registered) {
            activity.unregisterReceiver(receiver)
            registered = false
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        dialog?.dismiss()
        dialog = null
    }

    fun onNetworkChanged() {
        val wifi = NetworkUtil.isWifiConnected()
        if (wifi == wifiConnected) {
            return
        }
        wifiConnected = wifi
        if (wifi) {
            dialog?.dismiss()
            listener.onWifiReconnected()
            return
        }
        listener.onWifiLost()
        if (NetworkUtil.isNetworkConnected() && AppForegroundState.enabled) {
            showMobileNetworkTip(true)
        }
    }

    /**
     * Asks whether to play on mobile data: "继续播放" plays on (and is not asked again), "退出播放"
     * leaves the screen. wifiLost tells whether a playing video was just cut off.
     */
    fun showMobileNetworkTip(wifiLost: Boolean) {
        if (activity.isFinishing || dialog?.isShowing == true) {
            return
        }
        dialog = AlertDialog.Builder(activity)
            .setTitle("流量提醒")
            .setMessage(if (wifiLost) "Wi-Fi已断开，继续播放将使用移动流量" else "当前为移动网络，播放将使用移动流量")
            .setCancelable(false)
            .setPositiveButton("继续播放") { _, _ ->
                AppForegroundState.enabled = false
                listener.onWifiReconnected()
            }
            .setNegativeButton("退出播放") { _, _ -> listener.onWifiDisabled() }
            .show()
    }
}
