package viewbinder

import android.view.View
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaUserRankItemBinding
import cn.selnotia.app.android.model.entity.exercise.UserRankData
import binder.BaseItemBinder
import binder.BaseViewHolder

/**
 * The user's own row at the top of a ranking. Without a nickname (signed out, or no result yet)
 * it invites the user to sign in; a tap goes to the listener.
 */
class UserRankViewBinder(
    private val listener: OnItemClickListener? = null
) : BaseItemBinder<UserRankData, SelnotiaUserRankItemBinding>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, item: UserRankData)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<SelnotiaUserRankItemBinding>, item: UserRankData) {
        val vb = holder.viewBinding
        vb.ivAvatar.setImageResource(R.drawable.selnotia__ic_default_avatar)
        if (item.nickname.isNullOrEmpty()) {
            vb.tvRank.text = "未上榜"
            vb.tvName.text = "登录后查看我的排名"
            vb.tvScore.text = ""
            vb.tvElapsed.text = ""
        } else {
            vb.tvRank.text = RankRows.rankText(item)
            vb.tvName.text = item.nickname
            vb.tvScore.text = RankRows.scoreText(item)
            vb.tvElapsed.text = RankRows.elapsedText(item)
        }
        holder.itemView.setOnClickListener { listener?.onItemClick(it, item) }
    }
}
