/*
 * Gives a ViewPager one EbookListFragment per category, built from the category id at that
 * position and titled with the category's name. Only the visible page is resumed. As a state pager
 * adapter, it may drop pages that leave the screen and rebuild them through getItem.
 */
package ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.ebook.ui.EbookListFragment
import cn.selnotia.app.android.model.entity.study.EBookCategory

/**
 * One page of books per e-book category, titled with the category name.
 */
@Suppress("DEPRECATION")
class EBookCategoryAdapter(fragmentManager: FragmentManager, private val categories: List<EBookCategory>) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = categories.size

    override fun getItem(position: Int): Fragment = EbookListFragment.newInstance(categories[position].categoryId)

    override fun getPageTitle(position: Int): CharSequence? = categories[position].name
}
