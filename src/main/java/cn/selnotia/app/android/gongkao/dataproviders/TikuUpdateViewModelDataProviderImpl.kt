/*
 * Gives the update view model a fixed list of labels, and passes single and batch update checks to
 * TikuUpdateApi. It catches nothing, so the declared exceptions reach the caller.
 */
package cn.selnotia.app.android.gongkao.dataproviders

import android.os.Bundle
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.main.model.TikuLabelVersion
import cn.selnotia.app.android.main.model.TikuUpdateInfo
import cn.selnotia.app.android.main.viewmodel.TikuUpdateViewModel
import cn.selnotia.app.android.model.entity.common.LabelItem
import app.api.TikuUpdateApi

class TikuUpdateViewModelDataProviderImpl(bundle: Bundle) : TikuUpdateViewModel.DataProvider(bundle) {
    /**
     * The list is built again on each call and always holds the same two items. Only labelId is
     * set on each item; all other fields keep LabelItem's defaults.
     */
    override fun getLabelList(): List<LabelItem> {
        return listOf(
            LabelItem().apply {
                labelId = 5000L
            },
            LabelItem().apply {
                labelId = 5001L
            }
        )
    }

    /**
     * A new TikuUpdateApi is created for each check.
     */
    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun checkUpdate(labelId: Long, version: Long): TikuUpdateInfo {
        return TikuUpdateApi().checkTikuUpdate(labelId, version)
    }

    /**
     * The whole list goes to one checkTikuUpdateBatch call, so the size and order of the result
     * come from that API, not from this method.
     */
    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun checkUpdate(labelVersions: List<TikuLabelVersion>): List<TikuUpdateInfo> {
        return TikuUpdateApi().checkTikuUpdateBatch(labelVersions)
    }
}
