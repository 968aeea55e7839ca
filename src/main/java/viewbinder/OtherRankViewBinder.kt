/*
 * Fills one ranking row from a UserRankData, with texts from RankRows and always the default
 * avatar. For example, rank 0 reads "未上榜", a score of 87.5 reads "87.5分" and an elapsed of 125000
 * reads "用时02:05".
 */
package viewbinder

import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaOtherRankItemBinding
import cn.selnotia.app.android.model.entity.exercise.UserRankData
import binder.BaseItemBinder
import binder.BaseViewHolder

/** A row of the ranking after the top three. */
class OtherRankViewBinder : BaseItemBinder<UserRankData, SelnotiaOtherRankItemBinding>() {

    override fun onBindViewHolder(holder: BaseViewHolder<SelnotiaOtherRankItemBinding>, item: UserRankData) {
        val vb = holder.viewBinding
        vb.tvRank.text = RankRows.rankText(item)
        vb.ivAvatar.setImageResource(R.drawable.selnotia__ic_default_avatar)
        vb.tvName.text = item.nickname
        vb.tvScore.text = RankRows.scoreText(item)
        vb.tvElapsed.text = RankRows.elapsedText(item)
    }
}
