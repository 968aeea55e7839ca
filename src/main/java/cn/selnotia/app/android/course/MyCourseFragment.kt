/*
 * Feeds a paged list of MyCourseInfo rows into BaseRecyclerFragment. createDataSource supplies the
 * loader that asks CourseApi for each page by cursor. registerItemViews sets the empty text, the
 * white background, the dividers and the row binder whose tap starts CourseLearningActivity.
 */
package cn.selnotia.app.android.course

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import app.api.CourseApi
import app.common.AppUtils
import app.common.ListDividerDecoration
import app.course.binder.MyCourseItemBinder
import arch.BaseRecyclerFragment
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.model.entity.study.MyCourseInfo
import me.drakeet.multitype.MultiTypeAdapter
import request.PageLoader

/**
 * 我的课程: the courses the user has, paged; a course opens its learning page.
 */
class MyCourseFragment : BaseRecyclerFragment<MyCourseInfo>() {

    override fun getStatName(): String {
        return "我的课程"
    }

    override fun isRefreshWrapping(): Boolean {
        return true
    }

    override fun isLoadingItemEnabled(): Boolean {
        return false
    }

    override fun registerItemViews(recyclerView: RecyclerView, adapter: MultiTypeAdapter) {
        getStateLayout(recyclerView.context).setEmptyText("暂无课程内容")
        recyclerView.setBackgroundColor(Color.WHITE)
        // AppUtils.dp2px turns 20 dp into pixels, so the divider spacing follows screen density.
        recyclerView.addItemDecoration(ListDividerDecoration(AppUtils.dp2px(20)))
        adapter.register(MyCourseInfo::class.java, MyCourseItemBinder { course ->
            CourseLearningActivity.start(recyclerView.context, course.courseId, course.name)
        })
    }

    override fun createDataSource(): PageLoader<MyCourseInfo> {
        return MyCourseLoader
    }

    /**
     * A stateless object, so createDataSource hands out the same loader each time; every load
     * makes a fresh CourseApi and passes the cursor through unchanged.
     */
    private object MyCourseLoader : PageLoader<MyCourseInfo> {
        override fun load(cursor: String?): CommonPageData<MyCourseInfo> {
            return CourseApi().getMyCourses(cursor)
        }
    }
}
