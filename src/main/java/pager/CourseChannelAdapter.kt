/*
 * Builds one CourseFragment per channel, keyed by channelId. The state adapter may destroy pages
 * that are out of view and keep their saved state.
 */
package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.course.ui.CourseFragment
import cn.selnotia.app.android.model.entity.study.CourseChannelEntity

/**
 * One CourseFragment per course channel; the tab titles are the channel names.
 */
class CourseChannelAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Starts empty, so the pager shows no pages until data is assigned.
     */
    var data: List<CourseChannelEntity> = emptyList()

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): Fragment = CourseFragment.newInstance(data[position].channelId)

    /**
     * A channel with a null name gets an empty tab title.
     */
    override fun getPageTitle(position: Int): CharSequence = data[position].name ?: ""
}
