/*
 * Lists the course subjects of one course group, page by page, on top of BaseRecyclerFragment. The
 * group ID comes from the fragment arguments or from the host activity's intent. Each page request
 * from the data source passes that ID, together with the paging cursor, to CourseApi.
 */
package app.teacher

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.api.CourseApi
import app.course.binder.CourseSubjectViewBinder
import request.PageLoader
import arch.BaseRecyclerFragment
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.model.entity.study.CourseSubjectEntity
import me.drakeet.multitype.MultiTypeAdapter

class CourseGroupSubjectFragment : BaseRecyclerFragment<CourseSubjectEntity>() {
    companion object Factory {
        fun newInstance(groupId: Long): CourseGroupSubjectFragment {
            val fragment = CourseGroupSubjectFragment()
            val bundle = Bundle()
            // The ID is stored as a Serializable, which matches how parseArguments reads it back
            // with getSerializable and a Long cast.
            bundle.putSerializable("group_id", groupId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var groupId: Long = 0  // 课程分组ID

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun getStatName(): String {
        return "课程"
    }

    override fun registerItemViews(
        recyclerView: RecyclerView,
        adapter: MultiTypeAdapter
    ) {
        adapter.register(
            CourseSubjectEntity::class.java, CourseSubjectViewBinder(this)
        )
    }

    override fun parseArguments(bundle: Bundle?) {
        super.parseArguments(bundle)
        // groupId is read from the fragment arguments, else from the host activity's intent under
        // the same key, and stays 0 when neither carries it.
        val argGroupId = arguments?.getSerializable("group_id") as? Long
        val intent = activity?.intent
        if (argGroupId != null) {
            groupId = argGroupId
        } else if (intent != null) {
            groupId = intent.getLongExtra("group_id", 0)
        }
    }

    override fun createDataSource(): PageLoader<CourseSubjectEntity> {
        return object : PageLoader<CourseSubjectEntity> {
            /**
             * groupId is read each time a page loads, so it must be parsed before the first load;
             * a missing ID is sent as 0.
             */
            override fun load(cursor: String?): CommonPageData<CourseSubjectEntity> {
                return CourseApi().getCourseSubjects(groupId, cursor)
            }

        }
    }

}
