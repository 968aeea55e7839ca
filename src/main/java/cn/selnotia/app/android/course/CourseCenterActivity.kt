/*
 * Shows a course center screen with a title bar that has a back arrow, and a ViewPager with two
 * tabs: recent learning and my courses. The pager adapter creates a new fragment for each position
 * requested, and SelnotiaNavigator links the tab strip to the pager.
 */
package cn.selnotia.app.android.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.common.AppUtils
import app.teacher.RecentLearnFragment
import cn.selnotia.app.android.R
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaCourseCenterBinding
import cn.selnotia.app.android.widget.SelnotiaNavigator

class CourseCenterActivity : SelnotiaBaseActivity() {

    private lateinit var viewBinding: SelnotiaCourseCenterBinding

    companion object launcher {
        fun launch(context: Context) {
            AppUtils.startActivity2(context, Intent(context, CourseCenterActivity::class.java))
        }

        /**
         * Alias for launch, with identical behaviour.
         */
        fun start(context: Context) = launch(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = SelnotiaCourseCenterBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding.titleBar.leftIcon.setImageResource(R.drawable.selnotia__ic_back)
        viewBinding.titleBar.title.setText("课程中心")
        viewBinding.titleBar.leftIcon.setOnClickListener {
            finish()
        }
        viewBinding.pager.adapter = CoursePagerAdapter(supportFragmentManager)
        SelnotiaNavigator(viewBinding.root.context)
            .bindViewPager(viewBinding.tab, viewBinding.pager)
    }

    override fun getStatName(): String {
        return "课程中心"
    }


    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED; the other
     * pages stay at STARTED.
     */
    class CoursePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(
        fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {
        private val titles = arrayOf("最近学习", "我的课程")

        /**
         * Position 0 gives RecentLearnFragment and every other index gives MyCourseFragment. With
         * a count of 2, that other index can only be 1.
         */
        override fun getItem(i: Int): Fragment {
            return if (i == 0) {
                RecentLearnFragment()
            } else {
                MyCourseFragment()
            }
        }

        /**
         * The page count follows the titles array, so adding a title adds a page that getItem
         * serves from its else branch.
         */
        override fun getCount(): Int {
            return titles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Any position other than 0 maps to the second title, matching the else branch of
            // getItem.
            return if (position != 0) titles[1] else titles[0]
        }
    }
}
