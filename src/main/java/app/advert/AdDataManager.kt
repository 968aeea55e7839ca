/*
 * Keeps an ad view's built model as pages of slots and swaps the view's single child when the page
 * changes. setBuildModel only stores a model. When a sync ends, the model is shown if it is new
 * and the view is not destroyed. Each display binds the slot's view, and it makes item logic from
 * the item's strategy unless a reforger or the startup processor owns that view. It then counts a
 * view and tells the indicator, the page listener and the event listeners. Pages turn on one
 * Runnable, which is removed before each post, so at most one turn is pending.
 */
package app.advert

import advert.logic.AdBuildModel
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ad2.AdViewLogic
import app.ad2.AdViewLogicFactory
import app.ad2.DisplayParam
import app.advert.event.AdEvents
import app.advert.event.AdListenerRegistry
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.view.indicator.BannerAdIndicator
import cn.callalin.android.sdk.priv.item.adview.AdLifeState
import inflate.AdLayoutInflater
import container.AdContainerCreateRequest
import container.AdContainerCreator
import advert.toutiao.ToutiaoViewProvider
import ad.startup2.StartUpConfig
import app.ad.util.AdItemUtils
import app.ad2.AdRequest
import cn.callalin.android.sdk.advert.view.AdItemView
import cn.callalin.android.sdk.priv.item.third.config.ValidType
import cn.callalin.android.sdk.priv.logic.common.ReforgeType
import dalvimex.AdReforger
import strategy.AdStrategyFactory

/**
 * Shows the built ad of an AdView: one slot per item, the slot at [position] in the view. A new
 * model is shown when a sync ends; each shown item is counted once; with several items and a
 * scroll interval the slots turn while the view is living; an indicator follows the page.
 */
class AdDataManager(private val adView: AdView) {
    /**
     * This is the latest model handed in; it may differ from shownModel until the next sync ends.
     */
    private var buildModel: AdBuildModel? = null
    /**
     * This is the model whose slots are on screen; it is compared by identity, so an unchanged
     * model is not rebuilt.
     */
    private var shownModel: AdBuildModel? = null
    /**
     * Pages turn only while the state is LIVING, and a DESTROYED view shows no new model.
     */
    private var lifeState = AdLifeState.INITIAL
    private val holder = ReleasableViews()
    private val listeners = ArrayList<AdView.EventListener>()
    private val main = Handler(Looper.getMainLooper())
    /**
     * Because this is one fixed instance, removeCallbacks(turn) always cancels the pending turn.
     */
    private val turn = Runnable { showNext() }
    /**
     * This is the logic bound into the displayed view; it is released before another page is
     * displayed.
     */
    private var logic: AdViewLogic? = null
    private var indicator: BannerAdIndicator? = null
    private var providerView: View? = null

    var slots: List<AdSlot2>? = null
        private set

    var position: Int = 0
        private set

    fun getBuildModel(): AdBuildModel? = buildModel

    fun setBuildModel(model: AdBuildModel?) {
        buildModel = model
    }

    fun start() {
        scheduleTurn()
    }

    /**
     * Only the state is kept. A switch to LIVING schedules no turn until start, onResume or the
     * end of a sync.
     */
    fun updateState(innerId: Long, state: AdLifeState) {
        lifeState = state
    }

    fun onSyncBegin() {
        main.removeCallbacks(turn)
    }

    /**
     * For example, the same model after a sync only reschedules the turn, while a new model
     * rebuilds every slot from page 0.
     */
    fun onSyncEnd() {
        val model = buildModel
        if (model != null && model !== shownModel && lifeState != AdLifeState.DESTROYED) {
            show(model)
        } else {
            scheduleTurn()
        }
    }

    private fun show(model: AdBuildModel) {
        // releaseSlots also clears shownModel, which is set again on the next line.
        releaseSlots()
        shownModel = model
        // There is one slot per item, in list order, and each overlay names its item.
        slots = model.ad.list.mapIndexed { index, item ->
            AdSlot2(SlotViewProvider(model, item), holder, index, ItemOverlay(item))
        }
        position = 0
        // Only the loop flag of the container filters is used here; it decides whether showNext
        // wraps past the last page.
        loop = AdContainerCreator.applyFilters(AdContainerCreateRequest(
                model.option.style.isDynamicLayout, adView.context, adView.layoutParams, model.option,
                adView.width, adView.height, adView.adViewController.innerId, adView.isRequestNotIntercept,
                true, model, model.option.style == AdOptions.Style.DIALOG)).isLoop
        indicator?.setCount(slots!!.size)
        // With no items, nothing is displayed and no show start is reported.
        if (slots!!.isNotEmpty()) {
            display(0)
            AdListenerRegistry.onShowStart(AdEvents, adView, model)
        }
        scheduleTurn()
    }

    private fun display(index: Int) {
        val model = shownModel ?: return
        val slot = slots?.getOrNull(index) ?: return
        // If a slot has no overlay item, the current page stays as it is.
        val item = slot.getOverlay()?.getAdItem() ?: return
        // The previous page's logic is released before its view is replaced.
        logic?.release()
        // The view may still sit in another parent, and Android throws when a child that has a
        // parent is added, so it is detached first.
        val view = slot.getView() ?: slot.createView()
        (view.parent as? ViewGroup)?.removeView(view)
        // Only one page view is shown at a time; it fills the height only when the ad view's own
        // height is MATCH_PARENT.
        adView.removeAllViews()
        adView.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                if (adView.layoutParams?.height == ViewGroup.LayoutParams.MATCH_PARENT) ViewGroup.LayoutParams.MATCH_PARENT
                else ViewGroup.LayoutParams.WRAP_CONTENT))
        // removeAllViews also took off the provider's overlay, so it is added again above the new
        // page.
        providerView?.let { adView.addView(it) }
        slot.setPosition(index)
        position = index
        // A reforged view is bound by its third party or by the startup processor, so no item
        // logic is made for it.
        if (viewReforged.contains(item.advertId)) {
            logic = null
        } else logic = AdViewLogicFactory.create(
                AdStrategyFactory.create(model.ad, item, model.option, false).adViewClass(),
                DisplayParam(adView.adViewController.innerId, view, model.ad, item, model.option, false, 0, 0)
        ).also { it.init() }
        // A view is counted on every display, including turns and refresh.
        AdItemHandler(model.ad, item, model.option).fireViewStatistic()
        indicator?.select(index)
        model.option.onPageChangeListener?.onPageSelected(index)
        listeners.forEach { it.onAdEvent(adView, "show", item) }
    }

    private fun showNext() {
        val count = slots?.size ?: 0
        // For example, with 3 slots at position 2, looping shows page 0; without loop nothing
        // happens and no further turn is scheduled.
        if (count > 1 && (loop || position + 1 < count)) {
            display((position + 1) % count)
            scheduleTurn()
        }
    }

    /** Whether the pages turn from the last back to the first (off for native 2.0 banners). */
    var loop = true
        private set

    private fun scheduleTurn() {
        main.removeCallbacks(turn)
        // Only banners turn; an interval of 0 or a single slot leaves the page fixed.
        val interval = shownModel?.option?.adItemScrollDurationMs ?: 0
        val turns = shownModel?.option?.style == AdOptions.Style.BANNER
        if (turns && lifeState == AdLifeState.LIVING && (slots?.size ?: 0) > 1 && interval > 0) {
            // For example, 5000 ms shows the next page 5 s later, and showNext then schedules the
            // turn after that.
            main.postDelayed(turn, interval.toLong())
        }
    }

    fun addEventListener(listener: AdView.EventListener) {
        // A listener is added only once, however often it registers.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Lays the provider's view over the ad for countdown ms (visible only when asked); null
     * takes the current one away.
     */
    fun attachProvider(provider: AdView.Provider?, countdown: Int, position: Int, visibility: Boolean) {
        // Any earlier overlay is removed first, so at most one is attached.
        providerView?.let { adView.removeView(it) }
        providerView = null
        if (provider == null || !visibility) {
            return
        }
        val view = provider.createView(adView.context)
        providerView = view
        adView.addView(view)
        main.postDelayed({
            // The timer removes the overlay only if it is still the current one, so an older timer
            // cannot remove a later attach.
            if (providerView === view) {
                adView.removeView(view)
                providerView = null
            }
        }, countdown.toLong())
    }

    fun setIndicator(indicator: BannerAdIndicator?) {
        this.indicator = indicator
        // With nothing shown yet, only the reference is kept.
        val model = shownModel ?: return
        indicator?.setColors(model.option.adDotNormalColor, model.option.adDotSelectedColor)
        indicator?.setCount(slots?.size ?: 0)
        indicator?.select(position)
    }

    /**
     * This displays the current page again, which rebinds its logic and counts another view.
     */
    fun refresh() {
        if (shownModel != null) {
            display(position)
        }
    }

    fun onPause() {
        main.removeCallbacks(turn)
    }

    fun onResume() {
        scheduleTurn()
    }

    fun destroy() {
        main.removeCallbacks(turn)
        releaseSlots()
        listeners.clear()
        adView.removeAllViews()
    }

    private fun releaseSlots() {
        // The reforged marks belong to the old items, so they are cleared together with them.
        viewReforged.clear()
        logic?.release()
        logic = null
        slots?.forEach { it.release() }
        holder.releaseAll()
        slots = null
        shownModel = null
    }

    private val viewReforged = HashSet<Int>()

    /**
     * Lets the view reforgers replace the view of a proxy item (in an AdItemView) with its
     * third-party ad's view; only a replaced view is left unbound by the item logic (a reforger
     * that binds into the item's own view keeps that view in the tree it hands back).
     */
    private fun reforgeView(model: AdBuildModel, item: AdItem, view: View): View {
        // Only proxy items have a third-party view to swap in.
        if (!AdItemUtils.isProxyAd(item)) {
            return view
        }
        // The reforgers receive the base view wrapped in an AdItemView.
        val itemView = AdItemView(adView.context)
        itemView.addView(view)
        // The first reforger that answers HANDLED wins.
        for (reforger in viewReforgers) {
            val result = reforger.reforge(itemView, AdRequest(model, model.option), item)
            if (result.type === ReforgeType.HANDLED) {
                // This walks up from the base view through its parents; if the returned view is
                // none of them, the base view is outside it and the item logic is skipped.
                if (generateSequence(view) { it.parent as? View }.none { it === result.view }) {
                    viewReforged.add(item.advertId)
                }
                return result.view
            }
        }
        // When no reforger handled the item, the base view comes back out of the wrapper so it can
        // be added to the ad view.
        itemView.removeView(view)
        return view
    }

    /** Gives a slot the view pre-built for its item, or inflates one. */
    private inner class SlotViewProvider(private val model: AdBuildModel, private val item: AdItem) : AdView.ViewProvider {
        override fun createView(): View {
            // A start-up image item (the Baidu splash) was drawn into the ad view by its processor,
            // whose SDK runs it: that view is the item's.
            if (AdItemUtils.isProxyAd(item) && StartUpConfig(item).check() == ValidType.Valid) {
                // This applies only if the ad view already has a child; otherwise the usual path
                // below is taken.
                adView.getChildAt(0)?.let {
                    viewReforged.add(item.advertId)
                    return it
                }
            }
            return reforgeView(model, item, baseView())
        }

        private fun baseView(): View {
            // A view that the model's assembler pre-built for this advert id is used before
            // inflating one.
            model.assembled?.find(item.advertId)?.let { return it.view }
            var created: View? = null
            // created is read right after inflate returns, so the listener must have fired by
            // then, or the !! throws.
            AdLayoutInflater(adView.context).inflate(
                    AdStrategyFactory.create(model.ad, item, model.option, true).layoutId(), adView,
                    object : AdLayoutInflater.OnInflatedListener {
                        override fun onInflateFinished(view: View, resource: Int, root: ViewGroup?) {
                            created = view
                        }
                    })
            return created!!
        }
    }

    private class ItemOverlay(private val item: AdItem) : AdView.Overlay {
        override fun getAdItem(): AdItem = item
    }

    companion object {
        /** The tree's view reforgers of third-party items. */
        private val viewReforgers: List<AdReforger> = listOf(ToutiaoViewProvider(), app.advert.third.ThirdPartyRenderer())
    }
}
