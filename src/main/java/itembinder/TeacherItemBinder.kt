/*
 * Binds a TeacherEntity onto a reused teacher row: the avatar is loaded off the main thread, and
 * the name and introduction are set directly.
 */
package itembinder

import android.view.View
import binder.BaseItemBinder
import binder.BaseViewHolder
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaTeacherItemBinding
import cn.selnotia.app.android.model.entity.study.TeacherEntity
import image.ImageLoader

/**
 * A teacher row: avatar, name and introduction (hidden when there is none).
 */
class TeacherItemBinder : BaseItemBinder<TeacherEntity, SelnotiaTeacherItemBinding>() {
    override fun onBindViewHolder(holder: BaseViewHolder<SelnotiaTeacherItemBinding>, item: TeacherEntity) {
        holder.viewBinding.apply {
            // The default picture serves as both placeholder and error image, so a missing or
            // unreadable avatar shows it.
            ImageLoader.load(avatar, item.avatar, R.drawable.selnotia__default_pic, R.drawable.selnotia__default_pic, null)
            name.text = item.name
            introduction.text = item.introduction
            // Visibility is set both ways on each bind, so a recycled row hidden for an earlier
            // teacher shows again.
            introduction.visibility = if (item.introduction.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
