/*
 * The page kind depends only on the itemType fixed at construction. TYPE_BOOK gives an
 * EbookListFragment with byLabel set; any other value gives a VipCourseFragment. Each page is
 * keyed by its channel's labelId and titled with the channel's name. Only the page in view is
 * resumed.
 */
package oz

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.ebook.ui.EbookListFragment
import cn.selnotia.app.android.vip.VipCourseFragment
import cn.selnotia.app.android.vip.VipSubjectActivity
import cn.selnotia.app.android.vip.viewmodel.VipSubjectViewModel.VipChannel

/** One page per VIP channel: the channel's VIP books for the book type, else its VIP courses. */
class VipChannelPagerAdapter(fm: FragmentManager, private val items: List<VipChannel>, private val itemType: Int) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Fragment = if (itemType == VipSubjectActivity.TYPE_BOOK) {
        EbookListFragment.newInstance(items[position].labelId, byLabel = true)
    } else {
        VipCourseFragment.newInstance(items[position].labelId)
    }

    override fun getPageTitle(position: Int): CharSequence = items[position].name
}
