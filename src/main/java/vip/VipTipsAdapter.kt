/*
 * Binds VipInfo into a tip row whose wording and open button depend on the member status and on
 * the adapter's type, one of the four TYPE_ constants. For members the button is hidden and
 * disabled, and the text says the content is free for them. For everyone else the button is shown
 * and the text invites them to join. Clicking the button logs a statistic and passes the item's
 * goodsId to the optional OnBuyListener.
 */
package vip

import android.view.View
import app.common.StatisticUtils
import cn.selnotia.app.android.databinding.SelnotiaLayoutItemVipTipsBinding
import cn.selnotia.app.android.model.entity.vip.VipInfo
import cn.selnotia.app.android.model.entity.vip.VipStatus
import binder.BaseItemBinder
import binder.BaseViewHolder

 /**
  * type is fixed per adapter, so every row in one list uses the same wording set.
  */
 class VipTipsAdapter(private val listener: OnBuyListener?, private val type: Int) : BaseItemBinder<VipInfo, SelnotiaLayoutItemVipTipsBinding>() {
    interface OnBuyListener {
        fun onBuyGoods(goodsId: Long)
    }
    override fun onBindViewHolder(holder: BaseViewHolder<SelnotiaLayoutItemVipTipsBinding>, data: VipInfo) {
        // The click handler is attached whatever the status, but it cannot fire while the button
        // is hidden and not clickable.
        holder.viewBinding.btnOpen.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                StatisticUtils.onEvent("会员中心-特权功能-点击立即开通")
                if (listener != null) {
                    listener.onBuyGoods(data.goodsId)
                }
            }
        })
        // Only a match with VipStatus.VIP.value counts as a member; any other status takes the
        // non-member branch.
        if (data.vipStatus == VipStatus.VIP.value) {
            holder.viewBinding.btnOpen.setVisibility(View.GONE)
            holder.viewBinding.btnOpen.setClickable(false)
            // Example: type 2 (TYPE_QUESTION_BANK) for a member shows the question-bank message.
            // An unlisted type such as 0 takes the else text.
            when (type) {
                TYPE_INTENSIVE ->
                    holder.viewBinding.tvContent.setText("尊敬的会员，您可免费练习强化精练")
                TYPE_COURSE -> {
                    holder.viewBinding.tvContent.setText("尊敬的会员，您可免费观看会员课程")
                }
                TYPE_BOOK -> {
                    holder.viewBinding.tvContent.setText("尊敬的会员，您可免费观看会员书籍")
                }
                TYPE_QUESTION_BANK -> {
                    holder.viewBinding.tvContent.setText("尊敬的会员，您可免费练习精练题库")
                }
                else -> {
                    holder.viewBinding.tvContent.setText("尊敬的会员，您可免费观看会员书籍")
                }
            }
        } else {
            // Visibility and clickability are both reset on every bind because holders are
            // recycled. Otherwise a row last bound as a member would keep a hidden button.
            holder.viewBinding.btnOpen.setVisibility(View.VISIBLE)
            holder.viewBinding.btnOpen.setClickable(true)
            when (type) {
                TYPE_INTENSIVE ->
                    holder.viewBinding.tvContent.setText("成为会员，强化精练免费做")
                TYPE_COURSE -> {
                    holder.viewBinding.tvContent.setText("成为会员， 会员课程免费看")
                }
                TYPE_BOOK -> {
                    holder.viewBinding.tvContent.setText("成为会员， 会员书籍免费看")
                }
                TYPE_QUESTION_BANK -> {
                    holder.viewBinding.tvContent.setText("成为会员，精练题库免费做")
                }
                else -> {
                    holder.viewBinding.tvContent.setText("尊敬的会员，您可免费观看会员书籍")
                }
            }
        }
    }
    /**
     * Values to pass as the constructor's type, matched in both branches of onBindViewHolder.
     */
    companion object {
        const val TYPE_INTENSIVE: Int = 1
        const val TYPE_QUESTION_BANK: Int = 2
        const val TYPE_BOOK: Int = 3
        const val TYPE_COURSE: Int = 4
    }
}
