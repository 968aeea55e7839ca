/*
 * Pages through subjects by section ID, or by label ID when no section ID is set, and shows them
 * in a two-column grid. parseArguments takes both IDs from the host activity's intent. The data
 * source fetches SubjectEntity pages and unwraps each entry's detailData into the row list. The
 * adapter picks one of four binders from each row's runtime class. SubjectSpanSizeLookup gives
 * VideoSubjectEntity rows one column and all other rows the full width, and SubjectItemDecoration
 * adds side insets only to the one-column rows.
 */
package app.teacher

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.CourseChannelApi
import app.common.AppUtils
import app.course.binder.CourseGroupBinder
import app.course.binder.CoursePacketViewBinder
import app.course.binder.CourseSubjectViewBinder
import app.course.binder.VideoSubjectItemBinder
import request.PageLoader
import arch.BaseRecyclerFragment
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.model.entity.study.CourseGroupSubjectEntity
import cn.selnotia.app.android.model.entity.study.CoursePacketSubjectData
import cn.selnotia.app.android.model.entity.study.CourseSubjectEntity
import cn.selnotia.app.android.model.entity.study.SubjectEntity
import cn.selnotia.app.android.model.entity.study.VideoSubjectEntity
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 按专栏ID或标签ID分页加载科目列表的Fragment。
 */
class SubjectListFragment : BaseRecyclerFragment<Any>() {
    private var sectionId: Long = 0  // 专栏ID
    private var labelId: Long = 0   // 标签ID

    /**
     * Two one-column rows side by side get 20dp outer margins and 7.5 + 7.5 = 15dp between them,
     * so the gap and the edges stay even.
     */
    class SubjectItemDecoration(private val manager: GridLayoutManager) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // A view with no adapter position gives -1 here; the lookup's getOrNull then returns
            // null, the row counts as full width and gets no insets.
            val index = parent.getChildAdapterPosition(view)
            val spanSize = manager.spanSizeLookup.getSpanSize(index)
            val spanCount = manager.spanCount
            val spanIndex = manager.spanSizeLookup.getSpanIndex(index, spanCount)
            // Full-width rows, whose span size is 2 out of 2, get no horizontal offsets.
            if (spanSize != spanCount) {
                when (spanIndex) {
                    0 -> {
                        outRect.left = AppUtils.dp2px(20.0f)
                        outRect.right = AppUtils.dp2px(7.5f)
                    }

                    1 -> {
                        outRect.left = AppUtils.dp2px(7.5f)
                        outRect.right = AppUtils.dp2px(20.0f)
                    }

                    else -> {}
                }
            }
        }
    }

    class SubjectSpanSizeLookup(private val adapter: MultiTypeAdapter) :
        GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val list = adapter.items
            // getOrNull turns an out-of-range position or a null list into the full-width size of
            // 2; for example, rows [course, video, video] give spans 2, 1, 1.
            return if (list?.getOrNull(position) is VideoSubjectEntity) 1 else 2
        }
    }

    override fun createDataSource(): PageLoader<Any> {
        return object : PageLoader<Any> {
            override fun load(cursor: String?): CommonPageData<Any> {
                // A positive sectionId wins even when labelId is also set; otherwise labelId is
                // used as it is, even when it is 0.
                val commonPageData: CommonPageData<SubjectEntity> = if (this@SubjectListFragment.sectionId > 0) {
                    CourseChannelApi().getSubjectsBySectionId(sectionId, cursor)
                } else {
                    CourseChannelApi().getSubjectsByLabelId(labelId, cursor)
                }
                val tagData = CommonPageData<Any>()
                // The result starts as a copy of the fetched page and only its itemList is
                // replaced. For an empty page, itemList stays as copyOf left it.
                tagData.copyOf(commonPageData)
                if (!commonPageData.isEmpty) {
                    var dataList: MutableList<Any?> = mutableListOf()
                    for (subjectEntity: SubjectEntity in commonPageData.itemList) {
                        // Each row is the detail object itself, which may be null. Its runtime
                        // class must be one of the four types registered below for the adapter to
                        // bind it.
                        dataList.add(subjectEntity.detailData)
                    }
                    tagData.itemList = dataList
                }
                return tagData
            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This reads the IDs set by parseArguments, so it sees non-zero values only if
        // parseArguments has run before this point; with both IDs at 0 the host activity is
        // finished.
        if (labelId == 0L && sectionId == 0L) {
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getStatName(): String {
        return "课程"
    }

    override fun registerItemViews(recyclerView: RecyclerView, adapter: MultiTypeAdapter) {
        // A span count of 2 matches the lookup's sizes of 1 and 2 and the decoration's two column
        // cases.
        val manger = GridLayoutManager(recyclerView.context, 2)
        manger.setSpanSizeLookup(SubjectSpanSizeLookup(adapter))
        recyclerView.setLayoutManager(manger)
        adapter.register(
            CourseSubjectEntity::class.java, CourseSubjectViewBinder(this)
        )
        adapter.register(
            CourseGroupSubjectEntity::class.java, CourseGroupBinder(this)
        )
        adapter.register(
            CoursePacketSubjectData::class.java, CoursePacketViewBinder(this)
        )
        adapter.register(
            VideoSubjectEntity::class.java, VideoSubjectItemBinder(this)
        )
        recyclerView.addItemDecoration(SubjectItemDecoration(manger))
    }

    override fun parseArguments(bundle: Bundle?) {
        super.parseArguments(bundle)
        val intent = activity?.intent
        if (intent != null) {
            // Only the activity's intent is read, and the bundle parameter is ignored. A missing
            // extra leaves the ID at 0.
            sectionId = intent.getLongExtra("section_id", 0)
            labelId = intent.getLongExtra("label_id", 0)
        }
    }
}
