/*
 * Turns a loaded ad into an AdBuildModel by running a fixed pipeline over it: filter check,
 * logic-model stamping, grouping, third-party reforging, counting, post-processing and view
 * assembly. Reforging splits the ad's items into priority groups and tries each group's items one
 * at a time until one is handled. The group's other items are then dropped from the ad's list. If
 * every group fails, the request is re-raised as a RetryException carrying a cloned request that
 * ignores proxy ads. The pluggable stages are fields on a singleton, so a value set there applies
 * to every later build.
 */
package advert.build

import androidx.annotation.RestrictTo

import cn.callalin.android.sdk.advert.ad.exception.AdListNotFoundException
import cn.callalin.android.sdk.advert.ad.exception.AdRuntimeException
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.priv.data.model.AdLogicModel
import cn.callalin.android.sdk.priv.item.third.load.ThirdException
import cn.callalin.android.sdk.priv.logic.common.ReforgeType
import cn.callalin.android.sdk.priv.logic.exception.RetryException

import app.ad.util.AdItemUtils
import app.ad.view.AdViewBuilder
import app.ad.view.Assembler
import app.jalmenia.AdItemApplier
import app.jalmenia.Applicable
import utils.CollectionUtils

import advert.count.AdCounter
import advert.filter.AdFilter
import advert.filter.AdGrouper
import advert.filter.DefaultAdFilter
import advert.filter.DefaultAdGrouper
import advert.load.AdLoadResult
import advert.logic.AdBuildModel
import advert.logic.DataBuilder
import advert.logic.ReforgeResult
import advert.logic.Reforger
import advert.param.AdRequestExtras
import advert.param.GroupParams
import advert.priority.PriorityExtras
import advert.report.ReportLogger
import trace.AdTrace

import java.util.Collections

@RestrictTo(RestrictTo.Scope.LIBRARY)
object AdDataBuilder : DataBuilder {
    /**
     * Each stage left null is replaced by a default built per call from the current ad and config.
     */
    var filter: AdFilter? = null
    var grouper: AdGrouper? = null
    /**
     * Unlike the other stages, a null reforger has no default: reforging is skipped and no group
     * is counted as failed.
     */
    var reforger: Reforger? = DefaultReforger()
    var assembler: Assembler? = null
    var postProcessor: Applicable? = null

    /**
     * Replaces the ad's logic model and keeps only the old rebuild flag, then stamps each item
     * with the new model's ids.
     */
    private fun applyLogicModel(adLoadResult: AdLoadResult, param: AdRequestExtras) {
        val ad = adLoadResult.ad()
        ad.adLogicModel =
                AdLogicModel(
                        adLoadResult.ad().id,
                        param.requestId(),
                        param.adViewInnerId(),
                        adLoadResult.isFromNet(),
                        param.source(),
                        param.sourceId(),
                        false,
                        adLoadResult.ad().adLogicModel.rebuild,
                        adLoadResult.cacheToTime(),
                        adLoadResult.cacheSecond(),
                        adLoadResult.checkToTime(),
                        adLoadResult.checkSecond(),

                )
        // This runs after the reassignment above, so items receive the request's ids rather than
        // the stale ones.
        ad.list.forEach {
            it.adItemLogicModel.spaceId = adLoadResult.ad().id
            it.adItemLogicModel.requestId = adLoadResult.ad().adLogicModel.requestId
            it.adItemLogicModel.adViewInnerId = adLoadResult.ad().adLogicModel.adViewInnerId
        }
    }

    /**
     * The stage order matters: grouping and reforging may shrink ad.list, and counting,
     * post-processing and assembly see only the survivors.
     */
    override fun build2(param: AdRequestExtras, adLoadResult: AdLoadResult): AdBuildModel {
        // A filtered ad and an empty item list both raise AdListNotFoundException before any state
        // is changed.
        if ((filter ?: DefaultAdFilter(adLoadResult.ad())).isFiltered) {
            throw AdListNotFoundException("DataBuildLogicImpl:Ad filtered!")
        }
        if (CollectionUtils.isEmpty(adLoadResult.ad().list)) {
            throw AdListNotFoundException("Empty ad list")
        }
        applyLogicModel(adLoadResult, param)

        (grouper ?: DefaultAdGrouper(GroupParams(adLoadResult.ad(), param.config().aspectRatio, param.config().maxAspectRatioDif, param.config().adItemFilter))).group()

        reforgeList(param, adLoadResult)
        AdCounter(adLoadResult.ad()).count()

        (postProcessor ?: AdItemApplier(adLoadResult.ad(), param.config())).apply()

        // Assembly runs last, so the view reflects every earlier mutation of the ad.
        val assembledView = (assembler ?: AdViewBuilder(adLoadResult.ad(), param.config())).build()
        return AdBuildModel(adLoadResult.ad(), param.config(), assembledView, param.extraParams())
    }

    /**
     * Rebuilds a load result from the values already stored on the ad's own logic model, so a
     * previously built ad can go through the pipeline again.
     */
    fun buildFromAd(params: AdRequestExtras, ad: Ad): AdBuildModel {
        return build2(params, AdLoadResult(ad.adLogicModel.isFromNet, ad, ad.adLogicModel.cacheToTime, ad.adLogicModel.checkToTime, ad.adLogicModel.cacheSecond, ad.adLogicModel.checkSecond))
    }

    /**
     * Orders items without a priority extra before items that have one; two items in the same
     * category compare equal.
     */
    private object PriorityComparator : Comparator<AdItem> {
        override fun compare(o1: AdItem, o2: AdItem): Int {
            return compareValues(if (PriorityExtras.extraOf(o1) == null) -1 else 1,
                    if (PriorityExtras.extraOf(o2) == null) -1 else 1)
        }
    }

    /**
     * Applies the same ordering and treats a null item as having no extra.
     */
    private object ExtraPresenceComparator : Comparator<AdItem?> {
        override fun compare(o1: AdItem?, o2: AdItem?): Int {
            return compareValues(if (o1?.let { PriorityExtras.extraOf(it) } == null) -1 else 1,
                    if (o2?.let { PriorityExtras.extraOf(it) } == null) -1 else 1)
        }
    }

    // Items with a priority extra join the group holding their base price ad; other items join the group whose extras point at them
    private fun groupByPriority(list: List<AdItem>): List<MutableList<AdItem>> {
        // Example: A(id 5, no extra), B(id 7, basePriceId 5), C(id 9) give [[A, B], [C]]. If B
        // comes first, it opens [B], and A later joins it because B's basePriceId matches A's id.
        return mutableListOf<MutableList<AdItem>>().apply {
            list.toList().forEach { item ->
                (PriorityExtras.extraOf(item)?.run {
                    this@apply.firstOrNull { group -> group.any { it.advertId.toLong() == this@run.basePriceId } }
                            ?: mutableListOf<AdItem>().also { this@apply.add(it) }
                }
                        ?: this@apply.firstOrNull { group -> group.any { (PriorityExtras.extraOf(it)?.basePriceId ?: 0L) == item.advertId.toLong() } }
                        ?: mutableListOf<AdItem>().also { this@apply.add(it) }).add(item)
            }
        }
    }

    /**
     * Marks handled groups as "reforged" in each item's extraMap, so a rebuilt ad skips them on a
     * later pass.
     */
    private fun reforgeList(param: AdRequestExtras, adLoadResult: AdLoadResult) {
        val handledIds = mutableListOf<Int>()
        var handleFail = 0
        val groups = groupByPriority(adLoadResult.ad().list)
        reforger?.let { forge ->
            groups.forEach { adItems ->
                try {
                    // A group already reforged on an earlier build is only recorded as handled and
                    // is not fetched again.
                    if (adItems.any { it.adItemLogicModel.extraMap.get("reforged") != null }) {
                        adItems.forEach { handledIds.add(it.advertId) }
                        return@forEach
                    }
                    val fetchConcurrently = fetchConcurrently(forge, param, adLoadResult.ad(), adItems)
                    // An IGNORE result leaves the group unmarked and unrecorded.
                    if (fetchConcurrently.reforgeType() === ReforgeType.IGNORE) return@forEach
                    adItems.forEach { it.adItemLogicModel.extraMap.put("reforged", true.toString()) }
                    adItems.forEach { handledIds.add(it.advertId) }
                } catch (e: Throwable) {
                    // A group fails when fetchConcurrently throws, including when it finds no
                    // handled item; that group's items may already have been removed from ad.list.
                    handleFail++
                    AdTrace.logger.newEvent().tag("forge").error(e).send()
                }
            }
        }
        // Only when every group failed (or there was none) does the retry run, on a clone with
        // proxy ads ignored.
        if (handleFail >= groups.size) {
            // The clone is changed rather than the caller's request, so the original config keeps
            // its proxy setting.
            val params_retry = param.clone()
            params_retry.config().setIgnoreProxyAd(true)
            ReportLogger.logger.report("所有第三方拉取失败", "广告位Id:" + adLoadResult.ad().id)
            throw RetryException(params_retry)
        }

        // Logs, for diagnosis only, each proxy-sdk item whose group was never recorded as handled.
        adLoadResult.ad().list.forEach { adItem ->
            adItem.takeIf { it.type == "proxy-sdk" }?.let {
                if (!handledIds.contains(it.advertId)) {
                    AdTrace.logger.newEvent().tag("forge").debug().message("proxy has no reforgeAd:" + adLoadResult.ad().id + ",item:" + it.advertId).send()
                }
            }
        }

        // Reforging removes items, so the list can be empty here even though build2 checked it
        // earlier.
        if (1 > adLoadResult.ad().list.size) {
            throw AdListNotFoundException()
        }
    }

    /**
     * Tries the group's items sequentially in sorted order, stops at the first HANDLED result, and
     * trims ad.list to that winner.
     */
    private fun fetchConcurrently(forge: Reforger, param: AdRequestExtras, ad: Ad, adItems: MutableList<AdItem>): ReforgeResult {
        val adSize = adItems.size
        AdTrace.logger.newEvent().tag("concurrent").debug().ad(ad).message("star loading of group size:$adSize").send()
        var i = 0
        val reForgeResultMap = HashMap<AdItem, ReforgeResult>()
        adItems.sortedWith(PriorityComparator)
        // The in-place stable sort puts items without a priority extra first and keeps their input
        // order, so base-price items are tried before their attachments.
        Collections.sort(adItems, ExtraPresenceComparator)
        for (it in adItems) {
            try {
                // Non-proxy items need no third-party fetch and count as handled at once, which
                // ends the loop.
                if (!AdItemUtils.isProxyAd(it)) {
                    reForgeResultMap.put(it, ReforgeResult(it, ReforgeType.HANDLED))
                    AdTrace.logger.newEvent().tag("concurrent").ad(ad).item(it).message("direct ad,let it go").send()
                } else {
                    val result: ReforgeResult
                    result = forge.reforge(param, ad, it)
                    reForgeResultMap.put(it, result)
                    AdTrace.logger.newEvent().tag("concurrent").ad(ad).item(it).message("forge '" + it.advertId + "' with result:" + result.reforgeType()).send()
                    if (result.reforgeType() === ReforgeType.REMOVE) {
                        ReportLogger.logger.report("第三方无法支持", "" + "广告Id:${it.advertId}")
                    }
                }
            } catch (e: Throwable) {
                // Any exception marks the item REMOVE, so the loop moves on to the next item.
                reForgeResultMap.put(it, ReforgeResult(it, ReforgeType.REMOVE))
                if (e is ThirdException) {
                    ReportLogger.logger.report("第三方拉取失败", "广告Id:" + it.advertId, "errorCode:" + e.errorCode)
                } else {
                    ReportLogger.logger.report("第三方拉取失败", "广告Id:" + it.advertId)
                }
            } finally {
                i++
                AdTrace.logger.newEvent().tag("concurrent").ad(ad).item(it).debug().message("one fetch finished,total:${adSize - i}/$adSize").send()
                // The break stops the loop at the first HANDLED item, so the map holds at most one
                // HANDLED entry. Items after it get no entry.
                if (reForgeResultMap[it]?.reforgeType() === ReforgeType.HANDLED) {
                    break
                }
            }
        }
        // The map is empty only when the group itself is empty.
        if (reForgeResultMap.size <= 0) {
            throw AdRuntimeException("all third ad handled fail")
        }
        val result1 = reForgeResultMap[adItems[0]]
        // An IGNORE result on the first item discards every other item of the whole ad, not only
        // this group, and reports the first item as handled.
        if (result1?.reforgeType() === ReforgeType.IGNORE) {
            val size = ad.list.size
            // Example: with ad ids [3, 4, 8] and first item 3, only [3] remains.
            ad.list = ad.list.filter { next -> adItems[0].advertId == next.advertId }.toList()
            if (size != ad.list.size) {
                AdTrace.logger.newEvent().tag("concurrent").debug().ad(ad).message("reward ad (or any ad without AdItemReforge) is not support group ad,attachment ad removed.").send()
            }
            return ReforgeResult(adItems[0], ReforgeType.HANDLED)
        }

        // Because there is at most one HANDLED entry, the two searches find the same winner
        // whether or not it has an extra; the split only changes which message is logged.
        var master = reForgeResultMap.entries.find {
            PriorityExtras.extraOf(it.key) == null && it.value.reforgeType() == ReforgeType.HANDLED
        }
        if (master == null) {
            AdTrace.logger.newEvent().tag("concurrent").debug().ad(ad).message("no master ad found").send()
            master = reForgeResultMap.entries.find { PriorityExtras.extraOf(it.key) != null && it.value.reforgeType() == ReforgeType.HANDLED }
            if (master == null) {
                AdTrace.logger.newEvent().tag("concurrent").ad(ad).debug().message("no attachment ad found either").send()
            } else {
                AdTrace.logger.newEvent().tag("concurrent").ad(ad).item(master.key).debug().message("attachment ad '" + master.key.advertId + "' found").send()
            }
        } else {
            AdTrace.logger.newEvent().tag("concurrent").ad(ad).item(master.key).debug().message("master ad '" + master.key.advertId + "' found").send()
        }

        // With no master, the fallback id 0 marks every group item for removal unless one has id
        // 0.
        val toRemove = adItems.filter { it.advertId != (master?.key?.advertId ?: 0) }
        AdTrace.logger.newEvent().tag("concurrent").ad(ad).debug().message("count of ad to be remove at last:" + toRemove.size).send()
        ad.list = ad.list.filter { adItem ->
            toRemove.none { it.advertId == adItem.advertId }
        }.toList()
        AdTrace.logger.newEvent().tag("concurrent").ad(ad).debug().message("at last,ad.list count:" + ad.list.size + ",ids:" + ad.list.map { it.advertId }).send()

        // A missing master throws after the removals above, and reforgeList counts it as a failed
        // group.
        return master?.value ?: throw AdRuntimeException("Ad concurrent fetch fail")
    }
}
