/*
 * Supplies the four main tabs to a ViewPager through FragmentPagerAdapter, with each tab pairing a
 * fragment with a title and unselected and selected icons. The tab list is built once when the
 * adapter is created, and getItem, getPageTitle and getTab all index into it.
 */
package app.practice.fragment

import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.course.ui.CourseHomeFragment
import app.course.ui.FragmentCreator
import cn.selnotia.app.android.gongkao.R
import cn.selnotia.app.android.gongkao.main.MyFragment
import arch.BaseFragment
import discover.DiscoverFragment

class MainTabAdapter constructor(
        fm: FragmentManager
) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = tabs.size

    /**
     * Returns the instance created along with the list, not a new one; FragmentPagerAdapter calls
     * this only when its fragment manager holds no fragment for the position.
     */
    override fun getItem(position: Int): BaseFragment {
        return getTab(position).fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return getTab(position).title
    }

    /**
     * Throws for any position outside 0..3, as list indexing does.
     */
    fun getTab(position: Int): Tab {
        return tabs[position]
    }

    class Tab constructor(
            val fragment: BaseFragment,
            val title: String,
            @DrawableRes val unselectedIcon: Int,
            @DrawableRes val selectedIcon: Int)

    /**
     * Declared after the methods but initialized during construction, before any adapter call can
     * read it; the order of the list is the order of the pages.
     */
    private val tabs = listOf(
            // 0
            Tab(
                    FragmentCreator.create(PracticeFragment::class.java, null),
                    "练习",
                    R.drawable.selnotia__tab_practice_unselected,
                    R.drawable.selnotia__tab_practice_selected
            ),

            Tab(
                    FragmentCreator.create(CourseHomeFragment::class.java, null),
                    "课程",
                    R.drawable.selnotia__tab_course_unselected,
                    R.drawable.selnotia__tab_course_selected
            ),

            Tab(
                    FragmentCreator.create(DiscoverFragment::class.java, null),
                    "发现",
                    R.drawable.selnotia__tab_found_unselected,
                    R.drawable.selnotia__tab_found_selected
            ),
            // 3
            Tab(
                    FragmentCreator.create(MyFragment::class.java, null),
                    "我的",
                    R.drawable.selnotia__tab_personal_unselected,
                    R.drawable.selnotia__tab_personal_selected
            )
    )

}
