package app.practice.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The two pages of the practice home: 行测 (label 5000) at position 0 and 申论 (label 5001) at
 * position 1, the order PracticeFragment maps current_label_id to.
 */
class PracticePagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment =
        if (position == 0) PracticeTabFragment() else PracticeMainFragment()

    override fun getCount(): Int = 2

    override fun getPageTitle(position: Int): CharSequence = if (position == 0) "行测" else "申论"
}
