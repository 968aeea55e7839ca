/*
 * Binds the three podium places from one TopThreeModel, whose places may be null when fewer users
 * are ranked. Each place goes through bindSlot with its number. bindSlot sets every view of the
 * slot in both cases, so a recycled slot keeps nothing from an earlier row.
 */
package viewbinder

import android.view.View
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaTopThreeItemBinding
import cn.selnotia.app.android.databinding.SelnotiaTopThreeSlotBinding
import cn.selnotia.app.android.model.entity.exercise.UserRankData
import binder.BaseItemBinder
import binder.BaseViewHolder

/** The podium: second, first and third side by side; an empty place shows "虚位以待". */
class TopThreeViewBinder : BaseItemBinder<TopThreeViewBinder.TopThreeModel, SelnotiaTopThreeItemBinding>() {

    class TopThreeModel(val first: UserRankData?, val second: UserRankData?, val third: UserRankData?)

    override fun onBindViewHolder(holder: BaseViewHolder<SelnotiaTopThreeItemBinding>, item: TopThreeModel) {
        val vb = holder.viewBinding
        bindSlot(vb.first, 1, item.first)
        bindSlot(vb.second, 2, item.second)
        bindSlot(vb.third, 3, item.third)
    }

    private fun bindSlot(slot: SelnotiaTopThreeSlotBinding, place: Int, data: UserRankData?) {
        slot.tvRank.text = "NO.$place"
        slot.ivAvatar.setImageResource(R.drawable.selnotia__ic_default_avatar)
        if (data == null) {
            slot.tvName.text = "虚位以待"
            // INVISIBLE rather than GONE keeps the score's space in the layout.
            slot.tvScore.visibility = View.INVISIBLE
        } else {
            slot.tvName.text = data.nickname
            slot.tvScore.visibility = View.VISIBLE
            slot.tvScore.text = RankRows.scoreText(data)
        }
    }
}
