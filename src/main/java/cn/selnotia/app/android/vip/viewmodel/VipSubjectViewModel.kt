package cn.selnotia.app.android.vip.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.AppUtils
import state.LoadState
import viewmodel.ViewModel2

/**
 * The channels of the VIP courses or books page: one per exam label of the user, the first one
 * selected. Each channel's page loads its own list.
 */
class VipSubjectViewModel(application: Application) : ViewModel2(application) {

    class VipChannel(val labelId: Long, val name: String, val isSelected: Boolean)

    class VipChannelData(val itemList: List<VipChannel>)

    private val pageState = MutableLiveData<LoadState>()
    private val channelList = MutableLiveData<VipChannelData>()

    fun pageState(): LiveData<LoadState> = pageState

    fun channelList(): LiveData<VipChannelData> = channelList

    /** labelIds: the label ids joined by commas; an empty string gives the empty page. */
    fun loadData(itemType: Int, labelIds: String) {
        val ids = labelIds.split(",").mapNotNull { it.trim().toLongOrNull() }
        if (ids.isEmpty()) {
            pageState.value = LoadState.idle()
            return
        }
        channelList.value = VipChannelData(ids.mapIndexed { index, id -> VipChannel(id, AppUtils.getLabelName(id), index == 0) })
        pageState.value = LoadState.success()
    }
}
