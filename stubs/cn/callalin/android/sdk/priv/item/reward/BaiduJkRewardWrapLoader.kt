// Stand-in for the maker's ad SDK wrapper of the Baidu reward video (cn.callalin advert_sdk
// BaiduJkRewardWrapLoader): the Baidu SDK is not served here, so a position answers with a reward video only
// when one is given for it (setFill); show() plays it through its states to the listener.
package cn.callalin.android.sdk.priv.item.reward

import android.content.Context
import reward.RewardAdData
import reward.RewardAdListener
import thirdload.LoadCallback
import java.util.concurrent.ConcurrentHashMap

class BaiduJkRewardWrapLoader {
    private var listener: RewardAdListener? = null
    private var loaded: RewardAdData? = null

    fun setListener(listener: RewardAdListener) {
        this.listener = listener
    }

    fun load(context: Context, appId: String, positionId: String, callback: LoadCallback<RewardAdData>) {
        if (!FILLS.contains(positionId)) {
            callback.onError(RuntimeException("baidu reward: no ad"), NO_AD.toString())
            return
        }
        val data = RewardAdData(positionId + ":" + System.nanoTime(), System.currentTimeMillis() + VALID_MS)
        loaded = data
        callback.onLoaded(data, null)
    }

    /** Plays the loaded video: shown, completed, rewarded, closed. False when none is loaded or it expired. */
    fun show(): Boolean {
        val data = loaded ?: return false
        if (!data.isValid) {
            return false
        }
        loaded = null
        listener?.onAdShow()
        listener?.onVideoComplete()
        listener?.onReward(true)
        listener?.onAdClose()
        return true
    }

    fun release() {
        listener = null
        loaded = null
    }

    companion object {
        const val NO_AD = 100002
        const val VALID_MS = 30 * 60 * 1000L
        private val FILLS = ConcurrentHashMap.newKeySet<String>()

        @JvmStatic
        fun setFill(positionId: String, fill: Boolean) {
            if (fill) FILLS.add(positionId) else FILLS.remove(positionId)
        }
    }
}
