package adapter

import app.ad.third.ThirdAdViewListener
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.item.third.load.ThirdDataPool
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader
import thirdconfig.ThirdConfig
import thirddata.AdDataSource

/**
 * A third-party loader whose data is shown in a view of its own; the view listener follows that
 * view's show, hide, start and stop. The listener made for a loaded item is pooled for the view
 * reforger that binds it.
 */
abstract class BaseAdAdapter<T, C : ThirdConfig, L> : ThirdLoader<T, C, L>() {
    abstract fun createViewListener(data: AdDataSource<T>): ThirdAdViewListener

    override fun onDataLoaded(adItem: AdItem, data: AdDataSource<T>) {
        super.onDataLoaded(adItem, data)
        ThirdDataPool.putViewListener(adItem, createViewListener(data))
    }
}
