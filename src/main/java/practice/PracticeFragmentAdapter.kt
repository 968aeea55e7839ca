package practice

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import app.course.ui.MyExerciseInfoFragment
import cn.selnotia.app.android.model.entity.common.LabelItem

/**
 * One exercise-summary page per label of the Mine tab, titled with the label's short name. The
 * pages are rebuilt when the labels are replaced.
 */
class PracticeFragmentAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    val labelItems: MutableList<LabelItem> = ArrayList()

    fun setData(list: List<LabelItem>) {
        labelItems.clear()
        labelItems.addAll(list)
    }

    fun getTabTitle(position: Int): String = labelItems[position].showName ?: ""

    /** The position of the label with this id, or -1 when it is not shown. */
    fun indexOfLabel(labelId: Long): Int = labelItems.indexOfFirst { it.labelId == labelId }

    override fun getItem(position: Int): Fragment = MyExerciseInfoFragment.newInstance(labelItems[position])

    override fun getCount(): Int = labelItems.size

    override fun getPageTitle(position: Int): CharSequence = getTabTitle(position)

    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE
}
