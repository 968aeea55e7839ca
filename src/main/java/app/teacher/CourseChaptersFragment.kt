/*
 * Shows a course's chapter outline as a list of category headers and chapter videos, driven by
 * CourseLearnViewModel. The course detail comes in through the arguments bundle and is read into
 * detailEntity by parseArguments. It is pushed into the view model's courseDetail when the view is
 * created. Rows come only from the view model's chapterItems, and each emission replaces the
 * adapter's contents. Tapping a header flips its isExpanded flag and asks the view model to expand
 * or collapse that category, while reloadData asks it to load chapters for the current detail.
 */
package app.teacher

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseBindingFragment
import cn.selnotia.app.android.course.viewmodel.CourseLearnViewModel
import cn.selnotia.app.android.databinding.SelnotiaTeacherListFragmentBinding
import cn.selnotia.app.android.model.entity.study.ChapterVideoEntity
import cn.selnotia.app.android.model.entity.study.CourseDetailEntity
import java.io.Serializable
import me.drakeet.multitype.MultiTypeAdapter
import app.course.binder.CategoryItem
import app.course.binder.ChapterVideoBinder
import app.course.binder.CourseCategoryItemBinder

class CourseChaptersFragment : BaseBindingFragment<SelnotiaTeacherListFragmentBinding>() {
    companion object Factory {
        const val EXTRA_DETAIL = "extra_detail"

        fun newInstance(detail: CourseDetailEntity?): CourseChaptersFragment {
            val fragment = CourseChaptersFragment()
            val bundle = Bundle()
            // A null detail leaves the bundle empty, so parseArguments later reads null and
            // detailEntity stays null.
            if (detail != null) {
                bundle.putSerializable(EXTRA_DETAIL, detail as Serializable)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    var detailEntity: CourseDetailEntity? = null   // 课程详情数据
    private val adapter = MultiTypeAdapter()
    private lateinit var viewModel: CourseLearnViewModel

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getStatName(): String {
        return "课程详情-课程大纲tab"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before the state check below, because it initialises the lateinit
        // viewModel the check reads and assigns courseDetail from detailEntity.
        observeViewModel()
        // State 5 is chosen when the detail is null or its courseChapters is null or empty,
        // otherwise 2; for example, a detail with three chapters gives 2.
        binding.stateLayout.setState(
            if (viewModel.courseDetail.value?.courseChapters.isNullOrEmpty()) {
                5
            } else 2
        )
        adapter.register(
            CategoryItem::class.java,
            CourseCategoryItemBinder(object : CourseCategoryItemBinder.OnCategoryClickListener {
                override fun onCategoryClick(categoryItem: CategoryItem) {
                    // The item's flag is flipped here, before the view model call. The visible
                    // rows change only when chapterItems emits a new list.
                    if (categoryItem.isExpanded) {
                        categoryItem.isExpanded = false
                        viewModel.collapseCategory(categoryItem.id)
                    } else {
                        categoryItem.isExpanded = true
                        viewModel.expandCategory(categoryItem.id)
                    }
                }

            })
        )
        adapter.register(
            ChapterVideoEntity::class.java,
            ChapterVideoBinder(this)
        )
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(context)
    }

    override fun reloadData() {
        // With no detail set, this does nothing and no chapter request is made.
        val detail = viewModel.courseDetail.value
        if (detail != null) {
            viewModel.loadChapters(detail)
        }
    }

    override fun parseArguments(bundle: Bundle?) {
        super.parseArguments(bundle)
        if (bundle != null) {
            // A missing key gives null, which leaves detailEntity null.
            detailEntity = bundle.getSerializable(EXTRA_DETAIL) as CourseDetailEntity?
        }
    }

    fun observeViewModel() {
        // The cast throws if vm returns anything other than a CourseLearnViewModel.
        viewModel = vm(requireActivity(), CourseLearnViewModel::class.java) as CourseLearnViewModel
        // Bound to viewLifecycleOwner, so the observer stops once the view is destroyed; a null
        // list empties the adapter.
        viewModel.chapterItems.observe(viewLifecycleOwner) { list: List<Any?>? ->
            adapter.items.clear()
            adapter.items = list.orEmpty()
            adapter.notifyDataSetChanged()
        }
        // This is assigned after the observer is attached, and it is assigned even when
        // detailEntity is null, which replaces any course detail the view model held before.
        viewModel.courseDetail.value = detailEntity
    }
}
