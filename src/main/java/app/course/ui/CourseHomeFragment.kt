/*
 * Hosts a pager of course channels with a tab strip above it, filled from the view model's pages
 * list and wrapped in a state layout whose refresh reloads the list. Another screen can ask for a
 * channel by posting a SessionData event. If the channel list has not loaded yet, the id is kept
 * in pendingChannelId and the pages observer applies it when data arrives. Otherwise the pager
 * jumps to that channel at once. Either way, a new SessionData is posted after the jump.
 */
package app.course.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.common.StatisticUtils
import base.BaseBindingFragment
import cn.selnotia.app.android.databinding.SelnotiaCourseHomeFragmentBinding
import cn.selnotia.app.android.main.viewmodel.CourseHomeViewModel
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.widget.SelnotiaNavigator
import pager.CourseChannelAdapter
import question.SessionData
import state.StateBinder
import util.DensityUtils

class CourseHomeFragment : BaseBindingFragment<SelnotiaCourseHomeFragmentBinding>() {

    lateinit var viewModel: CourseHomeViewModel
    lateinit var adapter: CourseChannelAdapter

    override fun getStatName(): String {
        return "课程"
    }

    private fun initViewModel() {
        viewModel = vm(this, CourseHomeViewModel::class.java)
        // Empty results are skipped, so the adapter keeps the channels it already shows.
        viewModel.pages.observe(viewLifecycleOwner, Observer {
            if (it.isEmpty) {
                return@Observer
            }
            val itemList = it.itemList
            adapter.data = itemList
            adapter.notifyDataSetChanged()
            // Zero means nothing is waiting. After the request is applied the field is reset, so
            // later reloads leave the current page alone.
            if (pendingChannelId > 0) {
                var index = 0
                viewModel.pages.value?.itemList?.indexOfFirst { it.channelId == pendingChannelId }?.let {
                    index = it
                }
                binding.viewpager.setCurrentItem(index, false)
                pendingChannelId = 0
                LiveBus.post(SessionData())
            }
        })
        StateBinder.bind(viewModel.state, this, binding.stateLayout)
    }

    private fun initViews() {
        binding.stateLayout.apply {
            setOnRefreshListener { reload() }
        }

        adapter = CourseChannelAdapter(childFragmentManager)
        binding.viewpager.adapter = adapter
        // Keeps up to three pages on each side of the current one alive, so switching to a nearby
        // channel does not rebuild it.
        binding.viewpager.offscreenPageLimit = 3
        SelnotiaNavigator(binding.root.context).apply {
            setAdjustMode(false)
            bindViewPager(binding.tab, binding.viewpager)
        }
        binding.tab.setPadding(DensityUtils.dp2px(8f), 0, 0, 0)
    }

    override fun reload() {
        viewModel.load()
    }

    // Channel to select once the channel list has been loaded
    private var pendingChannelId = 0L

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatisticUtils.onStatEvent(this, "页面展现")
        // initViews must run first, because the pages observer set up in initViewModel writes to
        // adapter, which is lateinit and only assigned there.
        initViews()
        initViewModel()
        LiveBus.getLiveData(SessionData::class.java).observe(viewLifecycleOwner, Observer {
            val channelId = it.sessionId ?: return@Observer
            // Until the first page list arrives, the index cannot be found, so the id is stored
            // for the pages observer to use.
            if (viewModel.pages.value?.itemList.isNullOrEmpty()) {
                pendingChannelId = channelId
                return@Observer
            }
            var index = 0
            viewModel.pages.value?.itemList?.indexOfFirst { it.channelId == channelId }?.let {
                index = it
            }
            binding.viewpager.setCurrentItem(index, false)
            LiveBus.post(SessionData())
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
