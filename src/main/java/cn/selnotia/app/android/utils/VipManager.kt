package cn.selnotia.app.android.utils

import android.content.Context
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

/**
 * The signed-in user's membership as the server last reported it (null until then), observable,
 * and the way into buying it: the pay page for the membership goods.
 */
class VipManager private constructor() {
    // Starts known as "no membership", so a guest (whom the server never answers) sees the offer.
    private val vipInfo = MutableLiveData<VipInfo?>(null)

    init {
        // Membership belongs to the signed-in user: ask again whenever that user changes.
        AccountManager.getInstance().addAccountListener(object : AccountListenerAdapter() {
            override fun onLoginSucceed(user: AuthUser) {
                refresh()
            }

            override fun onLogout(user: AuthUser) {
                // Signed out: no one's membership is known (the server answers no guest).
                vipInfo.postValue(null)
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
        ThreadPool.execute {
            runCatching { VipApi().getVipInfo() }.onSuccess { vipInfo.postValue(it) }
        }
    }

    fun update(info: VipInfo?) {
        vipInfo.postValue(info)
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
