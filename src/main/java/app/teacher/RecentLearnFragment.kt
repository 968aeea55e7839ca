/*
 * Shows recent learning records as a paged list on a white background, with 20dp dividers between
 * rows and an empty-state text. Pages come from a stateless loader object that asks CourseApi for
 * the records at the given cursor.
 */
package app.teacher

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import app.api.CourseApi
import app.common.AppUtils
import app.common.ListDividerDecoration
import app.course.binder.LearnRecordItemBinder
import request.PageLoader
import arch.BaseRecyclerFragment
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.model.entity.study.LearnRecord
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 最近学习列表Fragment
 */
class RecentLearnFragment : BaseRecyclerFragment<LearnRecord>() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getStatName(): String {
        return "最近学习"
    }

    override fun isRefreshWrapping(): Boolean {
        return true
    }

    override fun isLoadingItemEnabled(): Boolean {
        return false
    }

    override fun registerItemViews(recyclerView: RecyclerView, adapter: MultiTypeAdapter) {
        // The empty text is set on the state layout obtained for the list's context, before any
        // page is shown.
        getStateLayout(recyclerView.context).setEmptyText("暂无课程内容")
        recyclerView.setBackgroundColor(Color.WHITE)
        recyclerView.addItemDecoration(
            ListDividerDecoration(AppUtils.dp2px(20))
        )
        adapter.register(
            LearnRecord::class.java, LearnRecordItemBinder()
        )
    }

    override fun createDataSource(): PageLoader<LearnRecord> {
        return RecentLearnLoader
    }

    /**
     * The object holds no state, so one instance serves every fragment, and each load creates a
     * new CourseApi.
     */
    private object RecentLearnLoader: PageLoader<LearnRecord> {
        override fun load(cursor: String?): CommonPageData<LearnRecord> {
            return CourseApi().getRecentLearnRecords(cursor)
        }
    }
}
