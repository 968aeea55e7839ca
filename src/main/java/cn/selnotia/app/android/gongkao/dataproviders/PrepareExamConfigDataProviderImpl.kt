/*
 * Loads the prepare-exam configuration with a fresh PrepareExamApi on each call and returns it
 * unchanged. API, HTTP and internal exceptions propagate to the caller.
 */
package cn.selnotia.app.android.gongkao.dataproviders

import android.os.Bundle
import api.PrepareExamApi
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.main.model.PrepareExamConfig
import cn.selnotia.app.android.main.provider.PrepareExamConfigDataProvider

class PrepareExamConfigDataProviderImpl(args: Bundle) : PrepareExamConfigDataProvider(args) {
    @Throws(ApiException::class, HttpException::class, InternalException::class)
    override fun getConfig(): PrepareExamConfig {
        val settings = PrepareExamApi().getSettings()
        return settings
    }
}
