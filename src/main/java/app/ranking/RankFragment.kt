/*
 * Hosts the ranking screen for one label: a pager of ranking lists with a tab strip, a period
 * filter dropdown, and a bottom bar with exam and share actions. newInstance stores the label id
 * in the arguments, parseArguments reads it back, and initViews builds the pager adapter and click
 * listeners from it once the view exists. The filter popup is built on the first click and cached
 * in filterPopup; picking an item posts it to selectedItem on filterModel, where the pages listen
 * for it. onDestroyView drops the popup so the next view builds one bound to its new binding.
 */
package app.ranking

import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import app.common.AppUtils
import app.common.StatisticUtils
import base.BaseBindingFragment
import cn.selnotia.app.android.databinding.SelnotiaRankFragmentBinding
import cn.selnotia.app.android.exercise.SimulateExamActivity
import cn.selnotia.app.android.widget.SelnotiaNavigator
import cn.selnotia.app.android.widget.StringListPopupView
import exercise.rank.RankFilterViewModel
import scoreboard.RankingPagerAdapter
import widget2.StringListPopup

class RankFragment : BaseBindingFragment<SelnotiaRankFragmentBinding>() {
    /**
     * Read from the "label_id" argument and left at 0 when no bundle arrives. It must already be
     * set when initViews runs, because the pager adapter and the label name are built from it at
     * that point.
     */
    private var labelId = 0L

    private var filterPopup: StringListPopup? = null
    private var filterModel: RankFilterViewModel? = null

    /**
     * Shares the image of whichever page the pager shows at click time; if the adapter returns no
     * fragment for that page, only the statistic event is recorded.
     */
    private class ShareClickListener(
        private val binding: SelnotiaRankFragmentBinding,
        private val labelName: String,
        private val adapter: RankingPagerAdapter
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            StatisticUtils.Stats.onEvent("$labelName-成绩排行-点击分享")
            adapter.getRankingFragment(binding.pager.currentItem)?.shareRankImage()
        }

    }

    /**
     * Reads labelId from the fragment when clicked rather than capturing it at construction.
     */
    private class ExamClickListener(
        private val labelName: String,
        private val fragment: RankFragment
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            StatisticUtils.Stats.onEvent("$labelName-成绩排行-点击继续考试")
            SimulateExamActivity.start(v!!.context, fragment.labelId)
        }

    }

    /**
     * Toggles the period dropdown under tvFilter and keeps tvFilter's selected state equal to
     * whether the popup is showing.
     */
    private class FilterClickListener(
        private val binding: SelnotiaRankFragmentBinding,
        private val fragment: RankFragment
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val fragment = this.fragment
            val binding = this.binding
            var popup = fragment.filterPopup
            // Only the first click builds the popup; later clicks reuse it, along with listeners
            // that capture this binding.
            if (popup == null) {
                var tvFilter = binding.tvFilter
                var context = tvFilter.context
                var filterItems = fragment.buildFilterItems()
                var onItemSelectedListener = object : StringListPopupView.OnItemClickListener {
                    override fun onItemClick(v: View, item: StringListPopupView.PopupItem) {
                        binding.tvFilter.isSelected = false
                        binding.tvFilter.text = item.name
                        // The header text and selected state change before the item is posted, so
                        // the header reflects the choice even before observers of selectedItem
                        // react.
                        fragment.filterModel?.selectedItem?.postValue(item)
                    }
                }
                // Clears the selected state when the popup closes by any route other than this
                // click handler.
                var onDismissListener = object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        binding.tvFilter.isSelected = false
                    }
                }
                popup = StringListPopup(
                    context,
                    items = filterItems,
                    itemClickListener = onItemSelectedListener,
                    dismissListener = onDismissListener
                )
                fragment.filterPopup = popup
            }
            val filterPopup = fragment.filterPopup ?: return
            // A second click on tvFilter while the popup is open closes it.
            if (filterPopup.isShowing) {
                filterPopup.dismiss()
                binding.tvFilter.isSelected = false
            } else {
                filterPopup.showAsDropDown(binding.tvFilter)
                binding.tvFilter.isSelected = true
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        filterModel = vm(this, RankFilterViewModel::class.java)
    }

    private fun initViews() {
        viewBinding.apply {
            val adapter = RankingPagerAdapter(childFragmentManager, labelId)
            pager.adapter = adapter
            val navigator = SelnotiaNavigator(root.context)
            navigator.bindViewPager(tab, pager)
            tvFilter.setOnClickListener(FilterClickListener(viewBinding, this@RankFragment))
            var labelName = AppUtils.getLabelName(labelId)
            bottomBar.tvExam.setOnClickListener(ExamClickListener(labelName, this@RankFragment))
            bottomBar.tvShare.setOnClickListener(
                ShareClickListener(viewBinding, labelName, adapter)
            )
        }
    }

    /**
     * Three choices in day, week, month order; the chosen item's name is shown in tvFilter.
     */
    private fun buildFilterItems(): List<StringListPopupView.PopupItem> {
        var items = ArrayList<StringListPopupView.PopupItem>()
        items.add(StringListPopupView.PopupItem(1, "日", RankSubFragment.TODAY))
        items.add(StringListPopupView.PopupItem(7, "周", RankSubFragment.WEEK))
        items.add(StringListPopupView.PopupItem(30, "月", RankSubFragment.MONTH))
        return items
    }

    override fun getStatName(): String {
        return "排行榜"
    }

    override fun loadData() {

    }

    companion object {
        fun newInstance(labelId: Long): RankFragment {
            val fragment = RankFragment()
            val bundle = Bundle()
            bundle.putLong("label_id", labelId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun parseArguments(bundle: Bundle?) {
        super.parseArguments(bundle)
        if (bundle != null) {
            labelId = bundle.getLong("label_id")
        }
    }

    /**
     * Dismissed and cleared before the view goes away, so a recreated view gets a fresh popup
     * whose listeners use the new binding instead of the destroyed one.
     */
    override fun onDestroyView() {
        filterPopup?.dismiss()
        filterPopup = null
        super.onDestroyView()
    }
}
