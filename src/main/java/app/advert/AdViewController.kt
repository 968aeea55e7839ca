/*
 * Drives one ad view through its lifecycle and data-loading states, and reports every change to an
 * AdDataManager and to global event registries. start moves the controller from INITIAL to LIVING
 * and registers the close and click callbacks. pause and resume switch between LIVING and PAUSED,
 * and destroy pauses first if needed before tearing everything down. Load results arrive through
 * load, onAdDataLoaded and onLoadFailed, which set dataState and then run a state push between
 * onSyncBegin and onSyncEnd. The callbacks filter global events down to this view and forward the
 * matches to listener.
 */
package app.advert

import androidx.annotation.RestrictTo

import ad.util.IdGenerator

import app.ad.util.AdItemUtils
import app.advert.close.AdCloseListener

import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.advert.ad.common.CloseType
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.view.indicator.BannerAdIndicator
import cn.callalin.android.sdk.priv.item.adview.AdDataState
import cn.callalin.android.sdk.priv.item.adview.AdLifeState

import app.advert.event.AdClickListener
import app.advert.event.AdClickRegistry
import app.advert.event.AdEvents
import app.advert.event.AdExposureRegistry
import app.advert.event.AdListenerRegistry
import app.advert.event.AdViewEvents

import advert.logic.AdBuildModel

import utils.CollectionUtils

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdViewController(private val adView: AdView) {

    var sequenceId: Long = 0
    /**
     * Only destroy sets this and only toString reads it, so it stays 0 until the controller is
     * destroyed.
     */
    private var spaceId: Long = 0
    /** 请求参数 */
    var options: AdOptions? = null
    var listener: AdInteractionListener? = null

    /**
     * Moves INITIAL to LIVING, then between LIVING and PAUSED, and finally to DESTROYED, which
     * doDestroy reaches only from PAUSED.
     */
    var lifeState = AdLifeState.INITIAL
    val dataManager: AdDataManager = AdDataManager(adView)

    /**
     * Identifies this controller in every updateState call and in close-by-id events.
     */
    val innerId = IdGenerator.nextId()
    /**
     * Goes from NOT_LOADED to LOADING to LOAD_SUC or LOAD_FAIL, and is reset to NOT_LOADED on
     * destroy.
     */
    private var dataState = AdDataState.NOT_LOADED


    /**
     * Nullable so that doDestroy can drop the reference after unregistering it.
     */
    private var closeCallback: AdCloseListener? = object: AdCloseListener{
        override fun onCloseById(closeId: Long, closeType: CloseType) {
            if (closeId == innerId) {
                listener?.onClose(closeType)
            }
        }

        override fun onCloseByItem(itemHandler: AdItemHandler, closeType: CloseType) {
            // Item close events carry no controller id, so they are matched by comparing logic
            // model ids with the loaded build model; with no model loaded, the event is ignored.
            val modelId = itemHandler.getAd().getAdLogicModel().getModelId()
            val buildModel = dataManager.getBuildModel()
            if (buildModel != null && buildModel.getAd() != null) {
                val adLogicModel = buildModel.getAd().getAdLogicModel()
                if (adLogicModel != null && modelId == adLogicModel.getModelId()) {
                    listener?.onClose(closeType)
                }
            }
        }
    }
    private var clickListener: AdClickListener? = object : AdClickListener {
        override fun onAdClick(ad: Ad, adItem: AdItem) {
            val modelId = ad.getAdLogicModel().getModelId()
            val buildModel = dataManager.getBuildModel()
            if (buildModel != null && buildModel.getAd() != null) {
                val adLogicModel = buildModel.getAd().getAdLogicModel()
                if (adLogicModel != null && modelId == adLogicModel.getModelId()) {
                    // Proxy ads never trigger onLeaveApp, even when they have links.
                    if (AdItemUtils.isProxyAd(adItem)) return
                    // 有点击链接或dpl链接时才通知离开应用
                    if ((!adItem.getClickUrl().isNullOrBlank() || !adItem.dplUrl.isNullOrBlank())) {
                        listener?.onLeaveApp()
                    }
                }
            }
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun start() {
        // start takes effect once: a repeated call, or a call after destroy, returns here.
        if (this.lifeState != AdLifeState.INITIAL) {
            return
        }
        this.lifeState = AdLifeState.LIVING

        // Pushes LIVING to the data manager before the manager is started.
        this.notifyStateChanged()

        this.dataManager.start()

        AdExposureRegistry.register(AdEvents, closeCallback)
        AdClickRegistry.register(AdEvents, clickListener)

        AdViewEvents.onAttach(AdEvents, adView)
    }

    /** 主动释放广告 */
    fun destroy() {
        // Captured before doDestroy clears the build model, so toString can still report it
        // afterwards.
        spaceId = dataManager.getBuildModel()?.option?.adIdLong ?: 0L
        doDestroy(CloseType.INVOKE_DESTROY)
    }

    /** 释放广告 */
    private fun doDestroy(closeType: CloseType) {
        // Pausing first lets both LIVING and PAUSED controllers reach teardown; INITIAL or
        // DESTROYED ones return at the next check, so destroy before start, or a second destroy,
        // does nothing.
        if (this.lifeState == AdLifeState.LIVING) {
            this.pause()
        }
        if (this.lifeState != AdLifeState.PAUSED) {
            return
        }
        this.lifeState = AdLifeState.DESTROYED
        this.dataState = AdDataState.NOT_LOADED
        this.notifyStateChanged()

        this.dataManager.destroy()
        this.dataManager.setBuildModel(null)

        this.listener = null

        // Unregistered with the same instances passed to register in start, before those fields
        // are nulled below.
        AdExposureRegistry.unregister(AdEvents, closeCallback)
        AdClickRegistry.unregister(AdEvents, clickListener)

        closeCallback = null
        clickListener = null

        AdViewEvents.onDetach(AdEvents, adView, closeType)
    }

    /**
     * Returns a handler only when the build model has an ad, options and a non-empty item list,
     * the data manager has slots, position is in range and that slot's overlay holds an item; for
     * example, with 3 slots a position of 3 or -1 yields null.
     */
    private fun buildItemHandler(): AdItemHandler? {
        if (dataManager.getBuildModel()?.ad != null && dataManager.getBuildModel()?.option != null
                && !CollectionUtils.isEmpty(dataManager.getBuildModel()!!.ad.list)) {

            val slots = this.dataManager.slots
            if (CollectionUtils.isNotEmpty(slots)) {

                if (dataManager.getBuildModel()?.option != null) {
                    val index = this.dataManager.position
                    if (index >= 0 && index < slots!!.size) {
                        val slot = slots[index]
                        val overlay = slot.getOverlay()
                        if (overlay?.getAdItem() != null && dataManager.getBuildModel()?.option != null) {
                            return AdItemHandler(
                                    dataManager.getBuildModel()?.ad!!,
                                    overlay.getAdItem(),
                                    dataManager.getBuildModel()?.option!!
                            )
                        }
                    }
                }
            }
        }
        return null
    }

    /** 调用当前广告项的点击统计 */
    fun fireClick() {
        val itemHandler = buildItemHandler()
        if (itemHandler != null) {
            itemHandler.fireClickStatistic()
        }
    }

    /**
     * False when no handler can be built, or when the built handler reports itself unavailable.
     */
    fun hasAvailableItem(): Boolean {
        val itemHandler = buildItemHandler()
        return itemHandler != null && itemHandler.isAvailable()
    }

    fun addEventListener(listener: AdView.EventListener) {
        dataManager.addEventListener(listener)
    }

    override fun toString(): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("innerId:").append(innerId)
        // Appended only when destroy captured a positive adIdLong.
        if (spaceId > 0) {
            stringBuilder.append("spaceId:").append(spaceId)
        }
        return stringBuilder.toString()
    }

    fun attachProvider(provider: AdView.Provider, position: Int, visibility: Boolean) {
        // Delegates with a fixed countdown of 2000.
        attachProvider(provider, 2000, position, visibility)
    }

    fun attachProvider(provider: AdView.Provider?, countdown: Int, position: Int, visibility: Boolean) {
        notifyStateChanged()
        dataManager.attachProvider(provider, countdown, position, visibility)
    }

    fun setIndicator(indicator: BannerAdIndicator?) {
        notifyStateChanged()
        dataManager.setIndicator(indicator)
    }

    fun onLoadFailed() {
        // Failures reported after destroy are dropped, so dataState stays NOT_LOADED.
        if (this.lifeState == AdLifeState.DESTROYED) {
            return
        }
        dataState = AdDataState.LOAD_FAIL
        syncState()
    }

    fun onAdDataLoaded(buildModel: AdBuildModel?) {
        if (buildModel == null || buildModel.ad == null) {
            return
        }

        val data = buildModel.ad
        val current = dataManager.getBuildModel()
        // Skips a repeat delivery of the ad object that is already loaded. The check uses identity
        // (===), so an equal but distinct object is still processed.
        if (data === current?.ad && this.dataState == AdDataState.LOAD_SUC) {
            return
        }

        // 缓存数据只有在当前配置允许重建时才使用
        if (buildModel.ad.getAdLogicModel().isFromNet() || current?.option?.isRebuildWhenCache != false) {
            // onLoading is reported even for a destroyed controller, because the destroyed check
            // comes after it.
            AdListenerRegistry.onLoading(AdEvents, adView, buildModel)

            if (this.lifeState == AdLifeState.DESTROYED) {
                return
            }

            // The model is stored before dataState changes and the sync runs, so the sync works
            // with the new model.
            this.dataManager.setBuildModel(buildModel)
            dataState = AdDataState.LOAD_SUC
            syncState()

            AdListenerRegistry.onLoaded(AdEvents, adView, buildModel)
        }
    }

    fun load(options: AdOptions) {
        // Only the first call has any effect; destroy resets dataState, but by then lifeState
        // blocks the call at the next check.
        if (this.dataState != AdDataState.NOT_LOADED) {
            return
        }

        if (this.lifeState == AdLifeState.DESTROYED) {
            return
        }

        this.dataState = AdDataState.LOADING
        this.syncState()
    }

    private fun syncState() {
        if (this.lifeState == AdLifeState.DESTROYED) {
            return
        }

        // The state push is bracketed by onSyncBegin and onSyncEnd; a destroyed controller skips
        // all three.
        dataManager.onSyncBegin()
        notifyStateChanged()
        dataManager.onSyncEnd()
    }

    private fun notifyStateChanged() {
        dataManager.updateState(innerId, lifeState)
    }

    /** 触发一次数据刷新 */
    fun refresh() {
        // Unlike pause and resume, refresh does not check lifeState.
        notifyStateChanged()
        dataManager.refresh()
    }

    /** 暂停广告，仅在LIVING状态下生效 */
    fun pause() {
        if (this.lifeState != AdLifeState.LIVING) {
            return
        }

        // lifeState changes before the manager and the events are told, so both see PAUSED.
        this.lifeState = AdLifeState.PAUSED
        this.notifyStateChanged()

        dataManager.onPause()

        AdViewEvents.onPause(AdEvents, adView)
    }

    /** 恢复广告，仅在PAUSED状态下生效 */
    fun resume() {
        if (this.lifeState != AdLifeState.PAUSED) {
            return
        }
        this.lifeState = AdLifeState.LIVING
        this.notifyStateChanged()

        dataManager.onResume()

        AdViewEvents.onResume(AdEvents, adView)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    interface AdInteractionListener {
        fun onClose(closeType: CloseType)
        fun onLeaveApp()
    }
}
