/*
 * Shows a paged grid of VIP courses for one related id, which is passed in through the fragment
 * arguments. createDataSource fetches each page and puts a VipInfo header in front of the first
 * one. VipManager's observer later replaces that header at index 0, or inserts it there, whenever
 * membership info changes. registerItemViews builds the three-column grid, dividers and binders. A
 * buy tap on the header calls VipManager's openVip. A small view-by-id cache is emptied in
 * onDestroyView.
 */
package cn.selnotia.app.android.vip

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.CourseApi
import arch.BaseRecyclerFragment
import app.course.binder.MyCourseItemBinder
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.model.entity.study.MyCourseInfo
import cn.selnotia.app.android.model.entity.vip.VipInfo
import cn.selnotia.app.android.utils.VipManager
import app.common.AppUtils
import app.common.ListDividerDecoration
import me.drakeet.multitype.MultiTypeAdapter
import request.PageLoader
import router.AdvertImageSaver
import vip.VipTipsAdapter

class VipCourseFragment : BaseRecyclerFragment<Any>(), VipTipsAdapter.OnBuyListener {

    /**
     * Stays -1 when no related_id argument was given, and is sent as-is to getVipCourseList.
     */
    private var relatedId: Long = -1

    companion object {

        fun newInstance(relatedId: Long): VipCourseFragment {
            val fragment = VipCourseFragment()
            val bundle = Bundle()
            bundle.putLong("related_id", relatedId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun isLoadingItemEnabled(): Boolean {
        return false
    }

    override fun isRefreshWrapping(): Boolean = true

    override fun parseArguments(bundle: Bundle?) {
        if (bundle != null) {
            relatedId = bundle.getLong("related_id", relatedId)
        }
    }

    override fun createDataSource(): PageLoader<Any> {
        return PageLoader { cursor ->
            val pageData = CommonPageData<Any>()
            val response = CourseApi().getVipCourseList(relatedId, cursor)
            // A null or empty list returns a blank page before copyOf runs, so no header is added
            // here; the VipManager observer can still insert one later.
            if (response.itemList.isNullOrEmpty()) {
                return@PageLoader pageData
            }
            pageData.copyOf(response)
            val itemList = arrayListOf<Any>()
            // The VIP header only belongs on the first page
            if (cursor == null) {
                // Falls back to an empty VipInfo when no member info is held, so the header row is
                // still present.
                itemList.add(VipManager.instance.currentVipInfo() ?: VipInfo())
            }
            itemList.addAll(response.itemList)
            pageData.itemList = itemList
            pageData
        }
    }

    override fun registerItemViews(recyclerView: RecyclerView, adapter: MultiTypeAdapter) {
        // With EBookSpanSizeLookup, both the VipInfo header and the MyCourseInfo rows span all
        // three columns.
        val layoutManager = GridLayoutManager(requireContext(), 3)
        layoutManager.spanSizeLookup = EBookSpanSizeLookup(adapter)
        recyclerView.layoutManager = layoutManager

        ListDividerDecoration(AppUtils.dp2px(20)).apply {
            setFilter(BoundaryFilter)
            recyclerView.addItemDecoration(this)
        }
        recyclerView.addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Indexes items by the view's layout position; only the VipInfo header gets 20dp
                // left and right insets.
                val lp = parent.getChildLayoutPosition(view)
                val item = items.getOrNull(lp)
                if (item is VipInfo) {
                    outRect.left = AppUtils.dp2px(20)
                    outRect.right = AppUtils.dp2px(20)
                }
            }
        })


        // This fragment is passed in as the buy listener, so header buy taps reach onBuyGoods.
        VipTipsAdapter(this, 4).apply {
            adapter.register(VipInfo::class.java, this)
        }
        adapter.register(
            MyCourseInfo::class.java,
            MyCourseItemBinder {
                AdvertImageSaver.linkTo("https://edu.nav.example/course/detail?goodsId=" + it.goodsId)
            }
        )

        // The observer is tied to viewLifecycleOwner, not to the fragment itself; a null value
        // still shows an empty VipInfo header.
        VipManager.instance.observe(viewLifecycleOwner) {
            updateVipInfo(it ?: VipInfo())
        }
    }

    override fun onBuyGoods(goodsId: Long) {
        VipManager.instance.openVip(requireActivity())
    }

    private fun updateVipInfo(vipInfo: VipInfo) {
        // Replaces the header when one already sits at index 0 and inserts it otherwise, so
        // repeated updates keep a single header.
        if (items.getOrNull(0) is VipInfo) {
            items[0] = vipInfo
        } else {
            items.add(0, vipInfo)
        }
        // Refreshes the whole list because an insert at index 0 shifts every row.
        adapter.notifyDataSetChanged()
    }

    override fun getStatName(): String = "会员课程"

    //viewCache
    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        // A null lookup is not stored, so a missing id is searched again on each call; when there
        // is no view, null is returned and nothing is cached.
        if (viewCache!![id] == null) {
            val view = view ?: return null
            viewCache!![id] = view.findViewById(id)
        }
        return viewCache!![id]
    }

    private fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Emptying the cache drops views from the destroyed hierarchy, so a recreated view is not
     * handed stale references.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
