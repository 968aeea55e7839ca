/*
 * Builds a two-tab screen. onCreate inflates the layout, puts the back icon and title on the title
 * bar, gives the pager its adapter and then binds the tab strip to that pager. One status array in
 * the adapter sets the number of tabs, their order, the fragment on each page and the label on
 * each tab, so tabs and pages stay in step.
 */
package cn.selnotia.app.android.study

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.study.pay.CouponListFragment
import cn.selnotia.app.android.R
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaMyCouponActivityBinding
import cn.selnotia.app.android.widget.SelnotiaNavigator

/**
 * 我的优惠券: the unused and the used coupons of the signed-in user, one tab each.
 */
class MyCouponActivity : SelnotiaBaseActivity() {

    private lateinit var viewBinding: SelnotiaMyCouponActivityBinding

    override fun getStatName(): String = "我的优惠券"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = SelnotiaMyCouponActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding.titleBar.leftIcon.setImageResource(R.drawable.selnotia__ic_back)
        viewBinding.titleBar.leftIcon.setOnClickListener { onBackPressed() }
        viewBinding.titleBar.title.text = "我的优惠券"
        viewBinding.pager.adapter = CouponPagerAdapter(supportFragmentManager)
        SelnotiaNavigator(this).bindViewPager(viewBinding.tab, viewBinding.pager)
    }

    /**
     * Fragments live in the activity's fragment manager, and with
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed.
     */
    private class CouponPagerAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Index i is page i, valid first and invalid second; adding a status here adds a tab.
         */
        private val statuses = intArrayOf(CouponListFragment.STATUS_VALID, CouponListFragment.STATUS_INVALID)

        override fun getItem(position: Int): Fragment =
            CouponListFragment.createInstance(statuses[position], CouponListFragment.STYLE_NORMAL)

        override fun getCount(): Int = statuses.size

        /**
         * The label uses the same status and style as the page's fragment, so a tab's title
         * matches the list under it.
         */
        override fun getPageTitle(position: Int): CharSequence =
            CouponListFragment.getStatusLabel(statuses[position], CouponListFragment.STYLE_NORMAL)
    }
}
