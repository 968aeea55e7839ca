/*
 * Builds the item list for a paged choice feed. buildChoiceList runs the header path only when the
 * page cursor is null. That path fetches header data for the school and the last known city, then
 * collects the topic, the xiaocang entry and either a Yola strategy module or the learn-car
 * module. It sorts them by position and adds a guide title after them. Every page then appends
 * feed items from fetchPage, which also stores the next-page cursor on the shared PageModel and
 * passes the raw page data to onPageLoaded.
 */
package choice

import choiceapi.ChoiceApi
import choiceconvert.ChoiceDataConverter
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.core.topiclist.mvp.model.HotListPicLayoutModel
import cn.callalin.android.saturn.learn.choice.api.JXMorePageResponse
import cn.callalin.android.saturn.learn.choice.mvp.model.ChoiceBaseModel
import cn.callalin.android.saturn.learn.choice.mvp.model.ChoiceLearnCarModel
import cn.callalin.android.saturn.learn.choice.mvp.model.ChoiceTopicModel
import cn.callalin.android.saturn.learn.choice.mvp.model.ChoiceXiaoCangModel
import cn.callalin.android.saturn.learn.choice.mvp.model.ChoiceYolaModel
import cn.callalin.android.saturn.learn.home.model.FlowTopicPublishModel
import cn.callalin.android.saturn.learn.zone.mvp.model.ChoiceTitleModel
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel
import cn.callalin.android.ui.framework.fetcher.page.PageModel
import com.alibaba.fastjson.JSON
import util.CollectionUtils
import util.StringUtils
import learndata.JXLearnDataHelper
import moon.MoonManager
import moonmodel.StrategyRequest
import pagerequest.JXMorePageRequestBuilder
import stat.CommonStatIdContainer
import subscribe.CityLocationCache
import java.util.Collections

object ChoiceFeedProvider : JXLearnDataHelper() {

    /**
     * Channel key used both to check whether a strategy is available and to read the strategy
     * whose JSON content becomes the Yola module. It is mutable, so changing it affects later
     * first-page builds.
     */
    var channel = "sq-jiaoyou"

    /**
     * The result is never null here. If the header response is null it holds only feed items, and
     * if fetchPage returns null it holds only the header items, or nothing at all on later pages.
     */
    fun buildChoiceList(schoolCode: String, pageModel: PageModel): List<TopicItemViewModel>? {
        val homeModelList = mutableListOf<ChoiceBaseModel>()
        val list = mutableListOf<TopicItemViewModel>()
        // 如果是第一页，则需要添加置顶以及模块等内容
        if (pageModel.cursor == null) {
            val location = CityLocationCache.getLastLocation()
            // With no cached location the city code is an empty string, and the header request is
            // still sent.
            val cityCode = if (location == null) "" else location.cityCode
            val headerDataResponse = ChoiceApi().getChoiceData(schoolCode, cityCode)
            // 填充置顶数据
            if (headerDataResponse != null) {
                headerDataResponse.topic?.let { homeModelList.add(ChoiceTopicModel(it.position, FlowTopicPublishModel(it))) }
                // Only used when a xiaocang block exists; a missing position becomes -1, which
                // sorts that module ahead of any module with a non-negative position.
                val position = headerDataResponse.xiaocang?.position ?: -1
                headerDataResponse.xiaocang?.let { homeModelList.add(ChoiceXiaoCangModel(position, it.activityInfo)) }
                var yolaModel: ChoiceYolaModel? = null
                // The Yola strategy is only consulted when the header gives a slot position for
                // it; otherwise yolaModel stays null and the learn-car module is used instead.
                headerDataResponse.iiPosition?.let {
                    if (MoonManager.getInstance().isStrategyAvailable(CallalinConfig.getContext(), StrategyRequest(channel, 1))) {
                        val appStrategy = MoonManager.getInstance().getStrategy(channel)
                        if (appStrategy != null && StringUtils.isNotEmpty(appStrategy.content)) {
                            // The strategy content is parsed with fastjson into a ChoiceYolaModel;
                            // any parse exception is not caught here and propagates out of
                            // buildChoiceList.
                            yolaModel = JSON.parseObject(appStrategy.content, ChoiceYolaModel::class.java)
                        }
                    }
                }
                // 默认展示学车交友模块，有可用的 Yola 配置时由其替代
                var needAlias = true
                // Copied to a val so the smart cast to non-null works, because yolaModel is a var
                // assigned inside the let lambda.
                val tmpModel = yolaModel
                // A Yola config with an empty topics list is ignored, so the learn-car module
                // still shows.
                if (tmpModel != null && CollectionUtils.isNotEmpty(tmpModel.topics)) {
                    tmpModel.position = headerDataResponse.iiPosition
                    homeModelList.add(tmpModel)
                    // 存在 Yola 配置的情况下，不显示学车交友模块
                    needAlias = false
                }
                if (needAlias) {
                    val schoolmate = headerDataResponse.schoolmate
                    if (schoolmate != null) {
                        var hotListPicLayoutModel: HotListPicLayoutModel? = null
                        var header: ChoiceTitleModel? = null
                        // Without images the learn-car module gets neither a picture layout nor
                        // its title header, only the zone bottom part.
                        if (CollectionUtils.isNotEmpty(schoolmate.imageInfoList)) {
                            hotListPicLayoutModel = ChoiceDataConverter.toHotListPicLayoutModel(schoolmate.imageInfoList)
                            header = ChoiceTitleModel("学车交友", 34194L, true)
                            header.label = headerDataResponse.label
                        }
                        val bottom = ChoiceDataConverter.toZoneModel(schoolmate.hasJoinZone, schoolmate.zone, schoolmate.tip)
                        homeModelList.add(ChoiceLearnCarModel(schoolmate.position
                                ?: -1, hotListPicLayoutModel, bottom, header))
                    }
                }

                // 对首页模块内容进行排序
                Collections.sort(homeModelList) { o1, o2 -> if (o1.positon < o2.positon) -1 else 1 }

                // 首页置顶与模块加入
                list.addAll(homeModelList)

                // 添加学车指南标题
                list.add(ChoiceTitleModel("学车指南", null, false))
            }
        }

        // 获取信息流分页数据
        val topicItemViewModels1 = fetchPage(pageModel)
        // Feed items are fetched for every page, including the first; a null or empty result adds
        // nothing.
        if (CollectionUtils.isNotEmpty(topicItemViewModels1)) {
            list.addAll(topicItemViewModels1!!)
        }
        return list
    }


    /**
     * Requests one page at the model's cursor. Exceptions are printed and treated like a missing
     * response, so the method returns null without touching nextPageCursor.
     */
    fun fetchPage(pageModel: PageModel): List<TopicItemViewModel>? {
        var jxMorePageResponse: JXMorePageResponse? = null
        try {
            jxMorePageResponse = JXMorePageRequestBuilder().setCursor(pageModel.cursor).build().request()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (jxMorePageResponse == null || jxMorePageResponse.data == null) {
            return null
        }
        // The next cursor is saved before conversion, so the pager advances even if conversion
        // yields no items.
        pageModel.nextPageCursor = jxMorePageResponse.data.cursor
        val topicItemViewModels1 = mutableListOf<TopicItemViewModel>()
        if (jxMorePageResponse.data != null) {
            // Every converted item is tagged with the same click stat id container.
            val tempTopicItemViewModels = ChoiceDataConverter.toTopicItemViewModels(jxMorePageResponse.data, CommonStatIdContainer("主题聚合页-信息流-点击"))
            if (tempTopicItemViewModels != null) {
                topicItemViewModels1.addAll(tempTopicItemViewModels)
            }
            // onPageLoaded from the parent helper receives the raw page data after the items have
            // been converted.
            onPageLoaded(jxMorePageResponse.data)
        }
        return topicItemViewModels1
    }
}
