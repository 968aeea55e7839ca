/*
 * Shows one course channel as a two-column grid of headers, subject cards, spacers and "more"
 * links, built from the channel detail fetched by its id. It also keeps a per-channel scroll
 * offset in an activity-scoped view model. The id travels through the arguments that newInstance
 * writes and parseArguments reads. createDataSource flattens the channel's sections into one mixed
 * list. showData hands that list to the MultiTypeAdapter, whose registered binders draw each item
 * type, and then applies any pending scroll restore. Every data request also reloads the banner
 * ad.
 */
package app.course.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import app.common.AdListenerAdapter
import app.common.AppUtils
import app.course.binder.ClickMoreBinder
import app.course.binder.CourseGroupBinder
import app.course.binder.CoursePacketViewBinder
import app.course.binder.CourseSubjectViewBinder
import app.course.binder.MoreItem
import app.course.binder.VideoSubjectItemBinder
import arch.BaseRefreshFragment
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.selnotia.app.android.R
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.common.viewbinder.SpaceHolderViewBinder
import cn.selnotia.app.android.course.CourseChannelSectionActivity
import cn.selnotia.app.android.databinding.SelnotiaCourseFragmentBinding
import cn.selnotia.app.android.model.entity.study.CourseGroupSubjectEntity
import cn.selnotia.app.android.model.entity.study.CoursePacketSubjectData
import cn.selnotia.app.android.model.entity.study.CourseSubjectEntity
import cn.selnotia.app.android.model.entity.study.VideoSubjectEntity
import app.api.CourseChannelApi
import me.drakeet.multitype.MultiTypeAdapter
import advert.AdManager
import request.ApiRequest
import adconfig.AdRequestConfig
import header.CourseHeaderModel
import header.CourseHeaderViewBinder
import viewmodel.CourseScrollViewModel
import java.util.ArrayList

class CourseFragment : BaseRefreshFragment<CommonPageData<Any>>() {
    /**
     * Stays 0 when the fragment has no arguments, and is then used both as the request id and as
     * the scroll-map key.
     */
    private var channelId = 0L
    private lateinit var viewBinding: SelnotiaCourseFragmentBinding
    private lateinit var adapter: MultiTypeAdapter
    private lateinit var scrollViewModel: CourseScrollViewModel
    /**
     * Mirrors the adapter's items so the span lookup can check item types; it is null until the
     * first data arrives.
     */
    private var itemList: MutableList<Any>? = null
    /**
     * Set once in onViewCreated and cleared after its first use in showData, so the restore
     * happens only once per view.
     */
    private var pendingScrollY: Int = 0
    override fun parseArguments(bundle: Bundle?) {
        super.parseArguments(bundle)
        if (bundle != null) {
            channelId = bundle.getLong(CHANNEL_ID_KEY)
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        bundle: Bundle?
    ): View? {
        viewBinding = SelnotiaCourseFragmentBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    /**
     * Headers for type 2 sections get a 16dp bottom margin; all others get 8dp.
     */
    private fun buildHeaderModel(title: String, type: Int): CourseHeaderModel {
        return CourseHeaderModel(
            textColor = resources.getColor(R.color.selnotia__main_black),
            titleSize = 20f,
            textValue = title,
            leftMargin = AppUtils.dp2px(20),
            topMargin = AppUtils.dp2px(28),
            rightMargin = AppUtils.dp2px(20),
            bottomMargin = AppUtils.dp2px(if (type == 2) 16 else 8),
            1
        )
    }

    /**
     * The banner is made visible only from onAdLoaded; nothing here changes its visibility on
     * failure.
     */
    private fun loadBannerAd() {
        val option = AdOptions.Builder(414)
            .setRequestConfig(AdRequestConfig(10))
            .build()

        AdManager.getInstance().loadAd(viewBinding.adBanner, option, object: AdListenerAdapter() {
            override fun onAdLoaded(list: List<AdItemHandler>?) {
                viewBinding.adBanner.visibility = View.VISIBLE
            }
        })
    }

    override fun createDataSource(): ApiRequest<CommonPageData<Any>> {
        return object : ApiRequest<CommonPageData<Any>> {
            override fun request(): CommonPageData<Any> {
                val result = CommonPageData<Any>()
                val data = CourseChannelApi().getChannelDetail(channelId)
                // copyOf carries over the response's page fields before itemList is replaced with
                // the flattened list.
                result.copyOf(data)
                val items = ArrayList<Any>()
                data.itemList.forEach {
                    // Sections without subjects add nothing at all, not even a header or a "more"
                    // link.
                    if (it.subjects.isNotEmpty()) {
                        // Only the first subject's type sets the spacing for the whole section; it
                        // falls back to 0 when the type is null.
                        val headerTitle = it.subjects.getOrNull(0)?.type ?: 0
                        if (it.name.isNotEmpty() && !it.isHiddenName) {
                            items.add(buildHeaderModel(it.name, headerTitle))
                        }
                        // A spacer is added only when nothing precedes it, meaning the first
                        // non-empty section has an empty or hidden name. It is 16dp for type 2 and
                        // 12dp otherwise.
                        if (items.size == 0) {
                            items.add(SpaceHolderViewBinder.SpaceHolderModel().setHeight(AppUtils.dp2px(if (headerTitle == 2) 16 else 12)))
                        }
                        // Subjects whose detailData is null are skipped; the binders draw the
                        // detail objects, not the subjects themselves.
                        it.subjects.forEach { subject ->
                            subject.detailData?.let { data -> items.add(data) }
                        }
                        if (it.isShowMore) {
                            // For type 2 sections the link's first inset is 0 instead of 13dp; the
                            // 20dp value is the same for every section.
                            items.add(MoreItem(it.sectionId, it.name, if (headerTitle == 2) 0 else AppUtils.dp2px(13), AppUtils.dp2px(20)))
                        }
                    }
                }
                result.itemList = items
                return result
            }
        }
    }

    override fun requestData(isRefresh: Boolean) {
        super.requestData(isRefresh)
        // Runs on both refresh and first load, so each pull-to-refresh requests a new banner.
        loadBannerAd()
    }

    override fun showData(data: CommonPageData<Any>?) {
        itemList = data?.itemList
        itemList?.let {
            adapter.items = it
            adapter.notifyDataSetChanged()

            // Posting waits until the new items are laid out; scrolling straight away could be
            // clamped by the old, shorter content.
            if (pendingScrollY > 0) {
                val targetY = pendingScrollY
                viewBinding.scrollView.post { viewBinding.scrollView.scrollTo(0, targetY) }
                pendingScrollY = 0
            }
        }
    }

    override fun getStatName(): String {
        return "课程"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so one map holds offsets for every channel fragment and outlives
        // this fragment's view.
        scrollViewModel = getViewModel(activity, CourseScrollViewModel::class.java)

        adapter = MultiTypeAdapter()
        adapter.register(CourseHeaderModel::class.java, CourseHeaderViewBinder())
        adapter.register(MoreItem::class.java, ClickMoreBinder(object: ClickMoreBinder.OnMoreClickListener {
            override fun onClick(view: View, item: MoreItem) {
                activity?.run {
                    CourseChannelSectionActivity.Launcher.launch(
                        this, item.sectionId, title = item.name)
                }
            }
        }))
        adapter.register(CourseSubjectEntity::class.java, CourseSubjectViewBinder(this))
        adapter.register(CourseGroupSubjectEntity::class.java, CourseGroupBinder(this))
        adapter.register(CoursePacketSubjectData::class.java, CoursePacketViewBinder(this))
        adapter.register(VideoSubjectEntity::class.java, VideoSubjectItemBinder(this))
        adapter.register(SpaceHolderViewBinder.SpaceHolderModel::class.java, SpaceHolderViewBinder())

        // Two columns: video subjects take one column each and sit side by side, while every other
        // item spans the full width.
        val manager = GridLayoutManager(view.context, 2)
        manager.spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(pos: Int): Int {
                // Reads itemList by adapter position, so it has to hold the same list that was
                // given to adapter.items.
                return if (itemList?.get(pos) is VideoSubjectEntity) 1 else 2
            }
        }
        viewBinding.recycleView.layoutManager = manager
        viewBinding.recycleView.addItemDecoration(SpacingDecoration(manager))
        viewBinding.recycleView.adapter = adapter

        // Save scroll position
        viewBinding.scrollView.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            val scrollMap = scrollViewModel.scrollPositions.value ?: mutableMapOf()
            // Keyed by channel, so switching channels never overwrites another channel's offset.
            scrollMap[channelId] = scrollY
            // postValue also works off the main thread, but the value is applied later, so a read
            // straight afterwards may still return the old map.
            scrollViewModel.scrollPositions.postValue(scrollMap)
        }

        // Restore scroll position after data loads
        val savedScroll = scrollViewModel.scrollPositions.value
        // Read only here, once the view exists; showData applies it only when it is greater than
        // 0.
        pendingScrollY = savedScroll?.get(channelId) ?: 0
    }

    companion object {
        const val CHANNEL_ID_KEY = "channel_id"

        /**
         * The id is stored in the arguments so that parseArguments can read it back when the
         * fragment is created or recreated.
         */
        fun newInstance(channelId: Long): CourseFragment {
            val fragment = CourseFragment()
            fragment.arguments = Bundle().apply {
                putLong(CHANNEL_ID_KEY, channelId)
            }
            return fragment
        }
    }
}
