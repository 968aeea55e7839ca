// Stand-in for Readium's org.readium.r2.navigator.pager.R2PagerAdapter (not served): one page
// fragment per reading-order resource.
package org.readium.r2.navigator.pager

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import pager.PageFragment

@Suppress("DEPRECATION")
class R2PagerAdapter(fragmentManager: FragmentManager, private val urls: List<String>) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var currentFragment: Fragment? = null

    override fun getCount(): Int = urls.size

    override fun getItem(position: Int): Fragment = PageFragment.newInstance(urls[position])

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        currentFragment = item as? Fragment
        super.setPrimaryItem(container, position, item)
    }

    fun getCurrentFragment(): Fragment? = currentFragment
}
