package viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import cn.selnotia.app.android.model.entity.study.CouponEntity

/**
 * The coupon chosen for a payment, shared by the coupon tabs of one screen, and whether the
 * usable tab's last refresh succeeded.
 */
class CouponViewModel(application: Application) : ViewModel2(application) {

    val selectedCouponLiveData = MutableLiveData<CouponEntity?>()

    private val refreshing = MutableLiveData<Boolean>()

    val selectedCoupon: CouponEntity?
        get() = selectedCouponLiveData.value

    fun selectCoupon(coupon: CouponEntity?) {
        selectedCouponLiveData.value = coupon
    }

    fun refreshing(): MutableLiveData<Boolean> = refreshing
}
