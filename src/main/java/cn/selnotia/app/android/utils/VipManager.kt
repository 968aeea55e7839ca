package cn.selnotia.app.android.utils

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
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
    private val vipInfo = MutableLiveData<VipInfo?>()

    fun currentVipInfo(): VipInfo? = vipInfo.value

    fun isVip(): Boolean = vipInfo.value?.vipStatus == VipStatus.VIP.value

    fun observe(owner: LifecycleOwner, observer: Observer<VipInfo?>) {
        vipInfo.observe(owner, observer)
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
