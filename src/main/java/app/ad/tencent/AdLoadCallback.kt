package app.ad.tencent

import cn.callalin.android.sdk.priv.tencent.custom10.TencentCustom10AdData

/**
 * The answer of a Tencent native 1.0 load.
 */
interface AdLoadCallback {
    fun onLoaded(data: TencentCustom10AdData)

    fun onLoadFailed(throwable: Throwable, code: String?)
}
