package cn.selnotia.app.android.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import account.AccountListenerAdapter
import cn.callalin.android.account.AccountManager
import cn.callalin.android.account.data.AuthUser
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import cn.selnotia.app.android.model.entity.vip.VipInfo
import cn.selnotia.app.android.model.entity.vip.VipStatus
import cn.selnotia.app.android.study.PayActivity
import vip.VipApi
import java.util.concurrent.atomic.AtomicInteger

/**
 * The signed-in user's membership as the server last reported it (null until then), observable,
 * and the way into buying it: the pay page for the membership goods.
 */
class VipManager private constructor() {
    // Starts known as "no membership", so a guest (whom the server never answers) sees the offer.
    private val vipInfo = MutableLiveData<VipInfo?>(null)
    private val main = Handler(Looper.getMainLooper())
    // Counts the asks and changes; an answer to an ask that a later one overtook is dropped.
    private val version = AtomicInteger()

    init {
        // Membership belongs to the signed-in user: ask again whenever that user changes.
        AccountManager.getInstance().addAccountListener(object : AccountListenerAdapter() {
            override fun onLoginSucceed(user: AuthUser) {
                refresh()
            }

            override fun onLogout(user: AuthUser) {
                // Signed out: no one's membership is known (the server answers no guest).
                set(null)
            }
        })
    }

    fun currentVipInfo(): VipInfo? = vipInfo.value

    fun isVip(): Boolean = vipInfo.value?.vipStatus == VipStatus.VIP.value

    fun observe(owner: LifecycleOwner, observer: Observer<VipInfo?>) {
        vipInfo.observe(owner, observer)
        // The first observer starts the first ask.
        if (vipInfo.value == null) {
            refresh()
        }
    }

    /** Asks the server again; a failure keeps what was known. */
    fun refresh() {
        val asked = version.incrementAndGet()
        ThreadPool.execute {
            runCatching { VipApi().getVipInfo() }.onSuccess { info ->
                main.post { if (version.get() == asked) vipInfo.value = info }
            }
        }
    }

    fun update(info: VipInfo?) = set(info)

    // Set on the main thread in the order of the calls (each its own message, unlike postValue,
    // which keeps one pending value).
    private fun set(info: VipInfo?) {
        version.incrementAndGet()
        main.post { vipInfo.value = info }
    }

    fun openVip(context: Context) {
        PayActivity.start(context, vipInfo.value?.goodsId)
    }

    companion object {
        @JvmStatic
        val instance = VipManager()

        @JvmStatic
        fun getVipInfo(): VipInfo? = instance.currentVipInfo()

        @JvmStatic
        fun observeVipInfo(owner: LifecycleOwner, observer: Observer<VipInfo?>) = instance.observe(owner, observer)

        @JvmStatic
        fun openVipPage(context: Context) = instance.openVip(context)

        @JvmStatic
        fun openPurchase(context: Context) = instance.openVip(context)
    }
}
