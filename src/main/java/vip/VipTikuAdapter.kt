/*
 * Binds each VipSimpleData to a coloured card. The item colour tints the card background, the
 * symbol and the start-practice text, while the button itself gets a white rounded fill. The card
 * also shows tips, title and a count followed by " 道". Two click targets exist: the whole item
 * opens an H5 page built from the item's labelId, and the start-practice button forwards to the
 * optional OnItemClickListener.
 */
package vip

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import app.common.AppUtils
import app.common.StyledTextBuilder
import cn.selnotia.app.android.R
import cn.selnotia.app.android.arch.ArchApp
import cn.selnotia.app.android.databinding.SelnotiaVipTikuItemBinding
import cn.selnotia.app.android.vip.entity.VipSimpleData
import binder.BaseItemBinder
import binder.BaseViewHolder

 /**
  * The listener defaults to null, and then button clicks do nothing.
  */
 class VipTikuAdapter(private val listener: OnItemClickListener? = null) : BaseItemBinder<VipSimpleData, SelnotiaVipTikuItemBinding>() {
    interface OnItemClickListener {
        fun onItemClick(view: View, data: VipSimpleData)
    }
    override fun onBindViewHolder(holder: BaseViewHolder<SelnotiaVipTikuItemBinding>, data: VipSimpleData) {
        // New listeners are attached on every bind, so a recycled holder always acts on its
        // current item.
        holder.itemView.setOnClickListener(TikuShareClickListener(data))
        holder.viewBinding.tvStartPractice.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                if (listener!= null) { listener.onItemClick(v!!, data) }
            }
        })
        val binding: SelnotiaVipTikuItemBinding = holder.viewBinding
        val context: Context = holder.itemView.context
        // colorId is a colour resource id, resolved against the item view's context.
        val color: Int = ContextCompat.getColor(context, data.colorId)
        // Each view gets its own GradientDrawable. Corner radii are 8, 1 and 16 dp, converted with
        // AppUtils.dp2px.
        binding.viewBg.setBackground(GradientDrawable().also {
            it.setColor(color)
            it.cornerRadius = AppUtils.dp2px(8).toFloat()
        })
        binding.viewSymbol.setBackground(GradientDrawable().also {
            it.setColor(color)
            it.cornerRadius = AppUtils.dp2px(1).toFloat()
        })
        binding.tvStartPractice.setBackground(GradientDrawable().also {
            // The button fill is always the white resource, and only its text takes the item
            // colour.
            it.setColor(ContextCompat.getColor(ArchApp.e(), R.color.selnotia__white))
            it.cornerRadius = AppUtils.dp2px(16).toFloat()
        })
        binding.tvStartPractice.setTextColor(color)
        binding.tvTips.setText(data.tips)
        binding.tvTitle.setText(data.title)
        // The number is drawn in the condensed bold font, then " 道" is appended at size 11. For
        // example, count 120 shows "120 道".
        binding.tvCount.setText(StyledTextBuilder()
            .appendFont(data.count.toString(), binding.tvCount.context, R.font.selnotia__din_condensed_bold)
            .appendSize(" 道", 11))
    }
    private class TikuShareClickListener(private val data: VipSimpleData) : View.OnClickListener {
        override fun onClick(v: View) {
            // Concatenates the item's labelId into the query string alongside a fixed answerType
            // of 15.
            val shareUrl = "https://share.example/vip-intro/privilege-tiku.html?labelId=" + data.labelId + "&answerType=15"
            AppUtils.openCustomH5(shareUrl)
        }
    }
}
