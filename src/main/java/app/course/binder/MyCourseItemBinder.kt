/*
 * Binds a course card with its cover, its name, up to three teacher avatars in a nested list, and
 * either a live badge or a lesson count. A tap hands the course to the callback. The nested
 * TeacherAvatarItemBinder only loads each teacher's avatar. Each bind builds a new Items list and
 * a new MultiTypeAdapter for the teachers view, so avatars never carry over from a recycled card.
 */
package app.course.binder

import androidx.core.view.isVisible
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaCourseTeacherAvatarItemBinding
import cn.selnotia.app.android.databinding.SelnotiaMyCourseItemBinding
import cn.selnotia.app.android.model.entity.study.MyCourseInfo
import cn.selnotia.app.android.model.entity.study.SimpleCourseInfo
import cn.selnotia.app.android.model.entity.study.TeacherEntity
import image.ImageLoader
import app.common.AppUtils
import me.drakeet.multitype.MultiTypeAdapter
import me.drakeet.multitype.Items
import binder.BaseItemBinder
import binder.BaseViewHolder

/**
 * The callback takes SimpleCourseInfo, but it is invoked with the bound MyCourseInfo, which
 * compiles only because MyCourseInfo is a SimpleCourseInfo subtype.
 */
class MyCourseItemBinder(
    private val itemClickListener: (SimpleCourseInfo) -> Unit
) : BaseItemBinder<MyCourseInfo, SelnotiaMyCourseItemBinding>() {

    override fun onBindViewHolder(
        viewBinder: BaseViewHolder<SelnotiaMyCourseItemBinding>,
        item: MyCourseInfo
    ) {
        viewBinder.viewBinding.apply {
            ImageLoader.load(
                cover,
                item.cover?.url,
                R.drawable.selnotia__default_pic,
                0,
                null,
                AppUtils.dp2px(4)
            )
            name.text = item.name
            // At most three teacher avatars are shown
            val items = Items()
            // A null teacher list becomes an empty one; with five teachers, only the first three
            // are added.
            items.addAll(item.teachers.orEmpty().take(3))
            val adapter = MultiTypeAdapter(items)
            // TeacherEntity must be registered before the nested list can render these items.
            adapter.register(TeacherEntity::class.java, TeacherAvatarItemBinder())
            teachers.adapter = adapter
            // Both branches set both views, so a recycled card never shows the badge and the count
            // at once; a period of 12 renders as 12 followed by the lesson suffix.
            if (item.isLive) {
                liveStatus.root.isVisible = true
                coursePeriod.isVisible = false
            } else {
                liveStatus.root.isVisible = false
                coursePeriod.isVisible = true
                coursePeriod.text = "${item.period}节课"
            }
            root.setOnClickListener {
                itemClickListener.invoke(item)
            }
        }
    }

    class TeacherAvatarItemBinder :
        BaseItemBinder<TeacherEntity, SelnotiaCourseTeacherAvatarItemBinding>() {

        override fun onBindViewHolder(
            viewBinder: BaseViewHolder<SelnotiaCourseTeacherAvatarItemBinding>,
            item: TeacherEntity
        ) {
            val vb = viewBinder.viewBinding
            // The avatar uses the same default picture as the cover but gets no corner argument.
            ImageLoader.load(vb.avatar, item.avatar, R.drawable.selnotia__default_pic, 0, null)
        }
    }
}
