package coupon

import android.view.View
import binder.BaseItemBinder
import binder.BaseViewHolder
import cn.selnotia.app.android.databinding.SelnotiaCouponItemBinding
import cn.selnotia.app.android.model.entity.study.CouponEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A coupon row: amount, name, the order amount it needs and its end date. Rows of an unusable
 * list are dimmed; a selectable list shows the choice mark of the selected coupon.
 */
class CouponItemViewBinder(
    private val listener: OnItemClickListener?,
    private val allowSelect: Boolean,
    private val selectable: Boolean
) : BaseItemBinder<CouponEntity, SelnotiaCouponItemBinding>() {

    override fun onBindViewHolder(holder: BaseViewHolder<SelnotiaCouponItemBinding>, item: CouponEntity) {
        holder.viewBinding.apply {
            tvAmount.text = "¥" + formatAmount(item.amount)
            tvName.text = item.name
            tvCondition.text = if (item.minOrderAmount > 0) "满" + formatAmount(item.minOrderAmount) + "元可用" else "无门槛"
            tvEndTime.text = "有效期至 " + SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(item.endTime))
            root.alpha = if (allowSelect) 1f else 0.5f
            ivSelect.visibility = if (selectable) View.VISIBLE else View.GONE
            ivSelect.isSelected = item.isSelected
            root.setOnClickListener { listener?.onItemClick(it, item) }
        }
    }

    private fun formatAmount(amount: Float): String =
        if (amount == amount.toLong().toFloat()) amount.toLong().toString() else amount.toString()

    interface OnItemClickListener {
        fun onItemClick(view: View, couponEntity: CouponEntity)
    }
}
