package cn.selnotia.app.android.main.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.AccountHelper
import cn.callalin.android.core.config.CallalinConfig
import cn.selnotia.app.android.model.entity.study.ConsigneeEntity
import tx.ApiClientBase
import viewmodel.ViewModel2

/**
 * Whether the signed-in user still lacks a delivery address. The main screen marks the Mine tab
 * with it and the Mine tab shows "待补充" on its address row; signed out, nothing is missing.
 */
class ConsigneeViewModel(application: Application) : ViewModel2(application) {

    val consigneeMissing = MutableLiveData<Boolean>()

    fun badgeState(): LiveData<Boolean> = consigneeMissing

    fun loadConsignee() {
        if (!AccountHelper.isLoggedIn()) {
            consigneeMissing.value = false
            return
        }
        CallalinConfig.execute {
            runCatching { ConsigneeApi().list() }
                .onSuccess { consigneeMissing.postValue(it.isEmpty()) }
        }
    }

    class ConsigneeApi : ApiClientBase() {
        fun list(): List<ConsigneeEntity> =
            httpGet("/api/open/consignee/list.htm").getDataArray(ConsigneeEntity::class.java)
    }
}
