/*
 * Shows a cursor-paged list of topic items with two header views, an ad slot and a tab icon view,
 * that are added once on the first resume while the fragment is visible to the user. The nested
 * fetcher supplies each page from ChoiceFeedProvider, keyed by the stored school code. The
 * isDestroyed flag is shared between the lifecycle methods and the ad callback, so callbacks
 * arriving after onDestroy leave the views alone. Each creation also bumps a stored entry counter.
 */
package app.saturn.choice

import advert.AdManager
import advert.BaseCallback
import adapter.BaseListAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import choice.ChoiceFeedProvider
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.data.SaturnData
import cn.callalin.android.saturn.learn.choice.ChoiceParams
import cn.callalin.android.saturn.learn.choice.jx.views.JiakaoTabIconView
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.ui.framework.fetcher.page.PageModel
import feed.ChoiceTopicAdapter
import fetcher.PageFetcher
import fragment.PagedListFragment
import errorreport.ErrorReporter
import helper.ListViewHelper
import kotlin.jvm.JvmStatic
import page.StatPage
import subscribe.SchoolInfoManager
import util.CollectionUtils
import util.StringUtils

/**
 * Description: 精选列表页
 */
class ChoiceListFragment : PagedListFragment(), StatPage {

    /** 广告View */
    var adView: AdView? = null

    /** 头部的View */
    var tabIconView: JiakaoTabIconView? = null

    /** 标识当前Fragment是否已销毁 */
    var isDestroyed = false

    /** 标识头部是否增加过 */
    var isHeadersAdded = false

    override fun getLayoutResId(): Int {
        return R.layout.saturn__fragment_selected
    }

    /**
     * loadData runs on every change, whether the fragment becomes visible or hidden, because
     * isVisibleToUser is not checked.
     */
    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        loadData()
    }

    override fun getPageMode(): PageModel.PageMode {
        return PageModel.PageMode.CURSOR
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared here and again in onResume, so ad callbacks after a new create or resume update
        // the views again.
        isDestroyed = false
        // Read-then-write increment of the persisted entry count, e.g. a stored 3 becomes 4 on
        // each creation.
        val choiceCount = SaturnData.getEntryChoiceCount()
        SaturnData.setEntryChoiceCount((choiceCount + 1))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Set before the ad and tab views are released, so ad callbacks that arrive late return
        // without touching them.
        isDestroyed = true
        adView?.destroy()
        tabIconView?.release()
    }

    override fun onResume() {
        super.onResume()
        isDestroyed = false
        // isHeadersAdded keeps repeated resumes from stacking duplicate headers. A fragment
        // resumed while not visible waits for a later visible resume. The ad header goes in first,
        // so it sits above the tab icon header, and reload(false) runs only after both exist.
        if (userVisibleHint && !isHeadersAdded) {
            isHeadersAdded = true
            listView.addHeaderView(createAdHeader())
            listView.addHeaderView(createTabIconHeader())
            reload(false)
        }
    }

    override fun configureListView() {
        ListViewHelper.setup(listView)
    }

    override fun createAdapter(): BaseListAdapter<TopicItemViewModel> {
        return ChoiceTopicAdapter(222)
    }

    override fun createDataFetcher(): PageFetcher<TopicItemViewModel> {
        return ChoiceTopicDataSource()
    }

    private fun createAdHeader(): View {
        // The AdView starts GONE inside its wrapper and becomes visible only when the ad callback
        // reports items.
        val layout = FrameLayout(context).apply {
            adView = AdView(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                visibility = View.GONE
            }
            addView(adView)
        }
        // loadAd dereferences adView with !!, so it must run after adView is assigned inside the
        // apply block above.
        adView?.setForeverLoop(true)
        loadAd()

        return layout
    }

    private fun createTabIconHeader(): View {
        return FrameLayout(context).apply {
            // Starts GONE with a white background, and load() is called only after it has been
            // added to its wrapper.
            tabIconView = JiakaoTabIconView(context).apply {
                setBackgroundColor(Color.WHITE)
                visibility = View.GONE
            }
            addView(tabIconView)
        }.also {
            tabIconView?.load()
        }
    }

    private fun loadAd() {
        val options = AdOptions.Builder(85).build()
        AdManager.getInstance().loadAd(adView!!, options, object : BaseCallback {

            override fun onAdLoaded(adItemHandlers: List<AdItemHandler>) {
                // The fragment may have been destroyed while the ad was loading; returning early
                // leaves the released AdView untouched.
                if (isDestroyed) {
                    return
                }
                // An empty or null handler list keeps the slot hidden; any loaded item shows it.
                if (CollectionUtils.isEmpty(adItemHandlers)) {
                    adView?.visibility = View.GONE
                } else {
                    adView?.visibility = View.VISIBLE
                }
            }

            override fun onAdDismiss() {

            }

            override fun onReceiveError(throwable: Throwable) {
                if (isDestroyed) {
                    return
                }
                // A failed load hides the slot, so no blank ad space stays in the list header.
                adView?.visibility = View.GONE
            }

            override fun onLeaveApp() {

            }
        })
    }

    class ChoiceTopicDataSource : PageFetcher<TopicItemViewModel>() {

        /**
         * A missing or empty school code falls back to "0". Any exception is reported and the page
         * becomes null instead of propagating.
         */
        override fun loadPage(pageModel: PageModel): List<TopicItemViewModel>? {
            try {
                val schoolCode = SchoolInfoManager.getSchoolInfo()?.schoolCode
                return if (StringUtils.isNotEmpty(schoolCode)) {
                    ChoiceFeedProvider.buildChoiceList(schoolCode!!, pageModel)
                } else {
                    ChoiceFeedProvider.buildChoiceList("0", pageModel)
                }
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }

            return null
        }
    }

    companion object {

        /**
         * A null params gives an empty Bundle; otherwise the params are stored as Serializable
         * under the key taken from params itself.
         */
        @JvmStatic
        fun createArguments(params: ChoiceParams?): Bundle {
            val args = Bundle()
            if (params != null) {
                args.putSerializable(params.EXTRA_CHOICE_PARAMS, params)
            }
            return args
        }
    }

    override fun getStatName(): String {
        return "学车精选列表页"
    }
}
