/*
 * Fetches rank list data by passing the label id, area scope and time scope straight to a new
 * RankApi on each call. API, HTTP and internal exceptions propagate to the caller.
 */
package cn.selnotia.app.android.gongkao.dataproviders

import android.os.Bundle
import api.RankApi
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.exercise.provider.RankDataProvider
import cn.selnotia.app.android.model.entity.exercise.RankListData

class RankDataProviderImpl(args: Bundle) : RankDataProvider(args) {
    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun getRankListData(labelId: Long, areaScope: String, timeScope: String): RankListData {
        return RankApi().getRankList(labelId, areaScope, timeScope)
    }

}
