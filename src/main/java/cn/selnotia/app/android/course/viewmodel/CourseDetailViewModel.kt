/*
 * Loads a course goods entry together with the user's privilege record, plus a course packet whose
 * attribute items map to purchasable goods, and publishes each result through its own live value.
 * getCoursePackage fills the shared lookup state (the sorted item list, the enable matrix and the
 * goods map), so selectAttributeItem only works after it has run. Each selection rebuilds the
 * enable flags on every item, reposts the attributes, the price info and, for complete selections,
 * the per-packet cache. getCourseDetail fills goodsLiveData, and getPrerogative and
 * receiveOrPayVipGoods read its goods entity back when they replace the privilege part.
 */
package cn.selnotia.app.android.course.viewmodel

import android.app.Application
import app.api.CourseApi
import api.GoodsApi
import api.PrerogativeApi
import viewmodel.ViewModel2
import cn.callalin.android.core.api.exception.InternalException
import cn.selnotia.app.android.arch.utils.SimpleLoader
import cn.selnotia.app.android.model.entity.study.AttributeData
import cn.selnotia.app.android.model.entity.study.AttributeGoodsData
import cn.selnotia.app.android.model.entity.study.AttributeItemData
import cn.selnotia.app.android.model.entity.study.CourseGoodsEntity
import cn.selnotia.app.android.model.entity.study.CoursePacketData
import cn.selnotia.app.android.model.entity.study.PrerogativeEntity
import cn.selnotia.app.android.model.entity.vip.VipStatus
import app.common.AccountHelper
import app.common.AppUtils
import livedata.Emptyable
import state.LoadState
import livedata.MutableLiveValue
import util.ToastUtils
import vip.VipApi

class CourseDetailViewModel(
    application: Application
) : ViewModel2(application) {

    val goodsLiveData = MutableLiveValue<CourseGoodsState>() // 商品信息
    private val goodsInfoLiveData = MutableLiveValue<GoodsDisplayInfo>() // UI显示信息
    val attributesLiveData = MutableLiveValue<List<AttributeData>>() // 套餐属性
    val coursePacketLiveData = MutableLiveValue<CoursePacketData>() // 套餐内容
    val courseDetailStateLiveData = MutableLiveValue<LoadState>() // 课程详情加载状态
    val prerogativeStateLiveData = MutableLiveValue<LoadState>() // 课程权限加载状态
    val selectedNamesLiveData = MutableLiveValue<String>() // 已选属性名称拼接
    /**
     * Set to the goods id passed to getCourseDetail once that load succeeds, not to the course id
     * read from the response.
     */
    var courseId: Long = 0
    /**
     * selectAttributeItem keeps at most one item per attributeType here, in the order the items
     * were picked.
     */
    val selectedAttributeItems = mutableListOf<AttributeItemData>()
    /**
     * Copied into attributeCache for the current packet whenever a selection does not cover every
     * attribute.
     */
    val tempAttributeItems = mutableListOf<AttributeItemData>()
    /**
     * Keyed by item id; each array is indexed in step with allAttributeItems, and 1 marks an item
     * that can be combined with the key item.
     */
    private val enableMatrix = mutableMapOf<Long, Array<Int>>()
    /**
     * Sorted ascending by id after applyCoursePacketData, so its indices line up with the columns
     * of every enableMatrix row.
     */
    private val allAttributeItems = mutableListOf<AttributeItemData>()
    /**
     * Keys are attribute item id lists sorted ascending, so one combination maps to one key
     * whatever order its ids arrive in.
     */
    val goodsByAttributeIds = mutableMapOf<List<Long>, AttributeGoodsData>()

    /**
     * In MODE_EXTENDED, completing a selection also triggers getPrerogative for the matched goods.
     */
    var loadMode = MODE_DEFAULT

    companion object {
        const val MODE_DEFAULT = 1
        const val MODE_EXTENDED = 2

        /**
         * Lives in the companion, so it is shared by every instance and keyed by packet id; it
         * holds either a complete selection or a copy of tempAttributeItems.
         */
        val attributeCache = mutableMapOf<Long, List<AttributeItemData>>()
    }

    /**
     * Plain ascending order, used for every goods key so that stored keys and lookup keys sort
     * identically.
     */
    private class LongIdComparator : Comparator<Long> {
        override fun compare(o1: Long, o2: Long): Int {
            return compareValues(o1, o2)
        }
    }

    private class AttributeItemIdComparator : Comparator<AttributeItemData> {
        override fun compare(o1: AttributeItemData, o2: AttributeItemData): Int {
            return compareValues(o1.id, o2.id)
        }
    }

    /**
     * applyCoursePacketData runs inside the load task, before the packet is handed on, so the
     * matrix and goods map are already built when observers see the packet.
     */
    fun getCoursePackage(coursePackageId: Long) {
        SimpleLoader<CoursePacketData>()
            .loadTask {
                val data = CourseApi().getCoursePacket(coursePackageId)
                applyCoursePacketData(data)
                data
            }.onSuccess {
                attributesLiveData.postValue(it.attributes)
            }.into(coursePacketLiveData, null)
    }

    /**
     * Keeps whatever goods entity goodsLiveData already holds and replaces only the privilege part
     * with a fresh fetch.
     */
    fun getPrerogative(courseId: Long) {
        SimpleLoader<CourseGoodsState>()
            .loadTask {
                val courseDetail = goodsLiveData.value
                val prerogative = PrerogativeApi().getPrerogative(
                    courseId,
                    2
                )
                CourseGoodsState(
                    courseDetail?.goodsEntity,
                    prerogative
                )
            }.into(
                goodsLiveData,
                prerogativeStateLiveData
            )
    }

    /**
     * Returns null when no packet is loaded, when nothing is cached for it, or when the cached ids
     * match no goods key.
     */
    fun getSelectedGoods(): AttributeGoodsData? {
        val ids = coursePacketLiveData.value?.id?.let { attributeCache[it] }
            ?.map { it.id }
            ?.sortedWith(LongIdComparator())
        // The keys are sorted ids, whatever order the values were picked in.
        return ids?.let { goodsByAttributeIds[it] }
    }

    fun getGoodsInfoLiveData(): MutableLiveValue<GoodsDisplayInfo> {
        return goodsInfoLiveData
    }

    /**
     * The privilege is fetched only for a logged-in user; otherwise it stays null, which
     * CourseGoodsState.isEmpty accepts when logged out.
     */
    fun getCourseDetail(goodsId: Long) {
        SimpleLoader<CourseGoodsState>()
            .loadTask {
                val courseDetail = GoodsApi().getCourseGoods(goodsId)
                val courseId = courseDetail.data.courseId
                val prerogative = if (AccountHelper.isLoggedIn()) PrerogativeApi().getPrerogative(
                    courseId,
                    2
                ) else null
                CourseGoodsState(
                    courseDetail,
                    prerogative
                )
            }.onSuccess {
                courseId = goodsId
            }.into(
                goodsLiveData,
                courseDetailStateLiveData
            )
    }

    /**
     * The first goods supplies the name and the VIP fields; with several goods the packet name is
     * shown instead. A null or empty list posts nothing.
     */
    fun updatePriceInfo(goodsList: List<AttributeGoodsData>?) {
        if (goodsList != null) {
            val selectedGoods = goodsList.getOrNull(0)
            if (selectedGoods != null) {
                var goodsName = selectedGoods.goodsName
                if (goodsList.size > 1) {
                    goodsName = coursePacketLiveData.value?.name ?: ""
                }

                val amountDesc = formatPriceRange(goodsList)
                val hasVipPrice = selectedGoods.isVip
                val vipAmountDesc =
                    "会员专享价${AppUtils.formatWithWan(selectedGoods.vipPrice)}元"

                goodsInfoLiveData.postValue(
                    GoodsDisplayInfo(
                        goodsName,
                        amountDesc,
                        hasVipPrice,
                        vipAmountDesc
                    )
                )
            }
        }
    }

    /**
     * Names come out in allAttributeItems order (ascending id), not in itemIdList order: ids [5,
     * 3] with items 3 "A" and 5 "B" give "A、B".
     */
    fun updateSelectedNames(itemIdList: List<Long>?) {
        if (itemIdList != null) {
            val selectedNames = StringBuilder()
            val selectedIds = itemIdList.toList()
            allAttributeItems.forEach {
                if (selectedIds.contains(it.id)) {
                    selectedNames.append(it.attributeValue).append("、")
                }
            }
            if (selectedNames.isNotEmpty()) {
                // Drops the trailing separator appended after the last name.
                selectedNames.deleteCharAt(selectedNames.length - 1)
            }
            selectedNamesLiveData.postValue(selectedNames.toString())
        }
    }

    /**
     * Goods count as free for VIP only when isVip is set and vipPrice is zero or below; otherwise
     * the pay callback runs at once on the caller's thread.
     */
    fun receiveOrPayVipGoods(
        goodsId: Long,
        courseId: Long,
        doPayProcessor: () -> Unit,
    ) {
        val goodsPrice = goodsLiveData.value?.goodsEntity?.vipPrice
        val hasVipPrice = goodsLiveData.value?.goodsEntity?.isVip ?: false
        val isEnableLQVipGoods = hasVipPrice
                && goodsPrice != null && goodsPrice <= 0
        if (isEnableLQVipGoods) {
            SimpleLoader<CourseGoodsState>()
                .loadTask {
                    val vipInfo = VipApi().getVipInfo()
                    // A non-VIP user gets the pay callback posted to the UI thread, and the throw
                    // ends the task before receiveVipGoods is called.
                    if (vipInfo?.vipStatus != VipStatus.VIP.value) {
                        ToastUtils.runOnUiThread(Runnable { doPayProcessor() })
                        throw InternalException("不能领取课程，非代码异常")
                    }
                    VipApi().receiveVipGoods(goodsId)
                    val courseDetail = goodsLiveData.value
                    val prerogative = PrerogativeApi().getPrerogative(
                        courseId,
                        2
                    )
                    CourseGoodsState(
                        courseDetail?.goodsEntity,
                        prerogative
                    )
                }.onSuccess {
                    ToastUtils.showToast("报名成功")
                }.into(
                    goodsLiveData,
                    prerogativeStateLiveData
                )
        } else {
            doPayProcessor()
        }
    }

    /**
     * Example: items 1 and 2 of type A, item 3 of type B, and one goods with ids [1, 3]. The rows
     * come out as 1 → [1,1,1], 2 → [1,1,0] and 3 → [1,0,1].
     */
    private fun applyCoursePacketData(data: CoursePacketData) {
        allAttributeItems.clear()
        // Both collections are rebuilt from scratch so items from a previously loaded packet do
        // not linger.
        goodsByAttributeIds.clear()
        data.attributes.forEach {
            allAttributeItems.addAll(it.itemList)
        }
        data.goodsList.forEach {
            // Keys are stored sorted ascending; lookups sort their ids the same way.
            goodsByAttributeIds[it.attributeItemIds.sortedWith(LongIdComparator())] = it
        }

        val sellGoodsAttributeIds = data.goodsList.map { it.attributeItemIds }
        if (allAttributeItems.size > 1) {
            // Sorting fixes the column order that enableMatrix and selectAttributeItem index by.
            allAttributeItems.sortWith(AttributeItemIdComparator())
        }

        /**
         * 生成矩阵：构建属性值矩阵，记录每个属性项可与哪些属性项组合
         */
        allAttributeItems.forEach { item ->
            val attrEnableTable = Array(allAttributeItems.size) { 0 }
            for (i in attrEnableTable.indices) {
                val target = allAttributeItems[i]
                val isTheSameType = item.attributeType == target.attributeType
                // Items of the same type are always marked compatible, so the other values of an
                // attribute stay selectable as alternatives.
                if (isTheSameType) {
                    attrEnableTable[i] = 1
                } else {
                    sellGoodsAttributeIds.forEach { goodsAttrIdSet ->
                        if (goodsAttrIdSet.contains(target.id)
                            && goodsAttrIdSet.contains(item.id)
                        ) {
                            attrEnableTable[i] = 1 // enable
                        }
                    }
                }
            }
            enableMatrix[item.id] = attrEnableTable
        }
    }

    /**
     * Tapping a selected item deselects it; picking a new item replaces any other selected item of
     * the same type.
     */
    fun selectAttributeItem(item: AttributeItemData) {
        if (selectedAttributeItems.contains(item)) {
            selectedAttributeItems.remove(item)
        } else {
            selectedAttributeItems.removeAll { it.attributeType == item.attributeType }
            selectedAttributeItems.add(item)
        }

        val lockedIds = mutableListOf<Long>()
        var synthesis: Array<Int>? = null
        if (selectedAttributeItems.isNotEmpty()) {
            // The row is cloned because the AND below writes into it, which would otherwise
            // corrupt the stored matrix.
            synthesis = enableMatrix[selectedAttributeItems[0].id]?.clone()
            lockedIds.add(selectedAttributeItems[0].id)
            if (selectedAttributeItems.size > 1) { // 多个属性组成的属性组合
                for (i in 1 until selectedAttributeItems.size) {
                    val attrEnableMatrix = enableMatrix[selectedAttributeItems[i].id]
                    lockedIds.add(selectedAttributeItems[i].id)
                    for (j in 0 until allAttributeItems.size) {
                        synthesis?.let {
                            // ANDing the rows keeps only the items that pair with every selected
                            // item: rows [1,1,0] and [1,0,1] give [1,0,0].
                            it[j] = it[j] and (attrEnableMatrix?.get(j) ?: 0)
                        }
                    }
                }
            }
        }
        // With nothing selected there is no row to apply, so every item is re-enabled below.
        val resetAll = synthesis == null
        synthesis?.let {
            for (i in 0 until allAttributeItems.size) {
                allAttributeItems[i].enable = it[i] == 1
            }
        }
        coursePacketLiveData.value?.attributes?.let { attributes ->
            attributes.forEach { attr ->
                attr.itemList.forEach { attrItem ->
                    val colorIndex = allAttributeItems.indexOf(attrItem)
                    // Items in the packet's attributes are the same objects that
                    // applyCoursePacketData copied into allAttributeItems, so indexOf finds them
                    // by equality.
                    attrItem.enable = resetAll || allAttributeItems[colorIndex].enable
                }
            }
            // Pairwise compatibility does not prove a full combination exists, so with exactly one
            // attribute left open each of its items is checked against the real goods keys.
            if (selectedAttributeItems.size + 1 == attributes.size) {
                val blankAttributes = attributes.filterNot { attr ->
                    selectedAttributeItems.any { attr.itemList.contains(it) }
                }

                // 只有一个未选中的属性
                val auxAttr = blankAttributes[0]
                auxAttr.itemList.forEach { item ->
                    val key = lockedIds.toMutableList()
                    key.add(item.id)
                    item.enable = goodsByAttributeIds.keys.contains(key.sortedWith(LongIdComparator()))
                }
            } else if (selectedAttributeItems.size == attributes.size) {
                attributes.forEach { attr ->
                    val auxAttrs = selectedAttributeItems
                        .filterNot { it.attributeType == attr.type }
                    attr.itemList.forEach { item ->
                        val key = auxAttrs.map { it.id }.toMutableList()
                        key.add(item.id)
                        item.enable = goodsByAttributeIds.keys.contains(key.sortedWith(LongIdComparator()))
                    }
                }
            }
            attributesLiveData.postValue(attributes)

            // Nothing selected offers every goods; otherwise only goods whose key contains all
            // selected ids, which then drive the price range.
            val goodsList = if (lockedIds.isEmpty()) {
                goodsByAttributeIds.values.toList()
            } else {
                goodsByAttributeIds.filterKeys {
                    it.containsAll(lockedIds)
                }.values.toList()
            }
            updatePriceInfo(goodsList)
            coursePacketLiveData.value?.id?.let {
                // Only a complete selection is cached as the chosen combination, and only then can
                // getSelectedGoods resolve a goods.
                if (selectedAttributeItems.size == attributes.size) {
                    attributeCache[it] =
                        ArrayList(selectedAttributeItems)

                    if (loadMode == MODE_EXTENDED) {
                        // The matched goods' courseId is passed on; with no match, the return
                        // leaves selectAttributeItem without fetching.
                        val goodsId = getSelectedGoods()?.courseId ?: return
                        getPrerogative(goodsId)
                    }
                } else {
                    attributeCache[it] = ArrayList(tempAttributeItems)
                }
            }
        }

    }

    /**
     * Example: goods priced 10–20 and 5–15 give "¥5~20" (each number through formatWithWan); a
     * single zero price gives the free label; a null or empty list gives "".
     */
    fun formatPriceRange(goodsList: List<AttributeGoodsData>?): String {
        if (goodsList != null) {
            val selectedGoods = goodsList.getOrNull(0)
            if (selectedGoods != null) {
                var minPrice = selectedGoods.minPrice
                var maxPrice = selectedGoods.maxPrice
                if (goodsList.size > 1) {
                    goodsList.forEach { item ->
                        minPrice = minOf(minPrice, item.minPrice)
                        maxPrice = maxOf(maxPrice, item.maxPrice)
                    }
                }
                if (minPrice == maxPrice) {
                    return if (minPrice == 0.0) "免费" else "¥" + AppUtils.formatWithWan(minPrice)
                } else {
                    return "¥" + AppUtils.formatWithWan(minPrice) + "~" + AppUtils.formatWithWan(maxPrice)
                }
            }
        }
        return ""
    }

    /**
     * Holds the goods entry and privilege record together so one live value carries both.
     */
    class CourseGoodsState(
        var goodsEntity: CourseGoodsEntity? = null,
        var prerogativeEntity: PrerogativeEntity? = null
    ) : Emptyable {

        override fun isEmpty(): Boolean {
            val loggedIn = AccountHelper.isLoggedIn()
            // The check reads login state at call time: a logged-in user needs both parts, a guest
            // only the goods.
            return if (loggedIn) goodsEntity == null || prerogativeEntity == null
            else goodsEntity == null
        }

    }

    /**
     * Ready-to-show strings built by updatePriceInfo, with the VIP price already formatted into
     * its label.
     */
    class GoodsDisplayInfo(
        val name: String,
        val price: String,
        val isVip: Boolean,
        val vipPrice: String,
    )

}
