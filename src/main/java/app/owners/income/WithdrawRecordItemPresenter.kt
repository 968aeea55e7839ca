/*
 * Binds one withdrawal record to its row view. The status code becomes a label, the creation time
 * is formatted, and the amount gets a yuan sign. An optional reason section folds open and shut.
 * Its open state lives in model.showReason, so it survives rebinding the same model. Each toggle
 * click flips that flag and then calls updateReasonIcon to change the arrow and container
 * together.
 */
package app.owners.income

import android.view.View

import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.owners.income.model.WithdrawRecordModel

import presenter.BasePresenter

import utils.DateUtils
import util.StringUtils

import withdraw.WithdrawRecordView

class WithdrawRecordItemPresenter(view: WithdrawRecordView) :
    BasePresenter<WithdrawRecordView, WithdrawRecordModel>(view) {

    override fun bind(model: WithdrawRecordModel) {
        // Codes 0, 1 and 2 mean under review, approved and rejected. Any other code leaves
        // statusText untouched.
        when (model.status) {
            0 -> view.statusText.text = "审核中"
            1 -> view.statusText.text = "已通过"
            2 -> view.statusText.text = "未通过"
            else -> {
                // ignore
            }
        }

        view.timeText.text = DateUtils.format(model.createTime)
        // The amount is inserted as is, e.g. 12.5 gives "¥12.5".
        view.moneyText.text = "¥${model.money}"

        if (StringUtils.isNotEmpty(model.reason)) {
            view.reasonToggle.visibility = View.VISIBLE
            view.reasonToggle.setOnClickListener {
                model.showReason = !model.showReason
                updateReasonIcon(model)
            }
            view.reasonText.text = model.reason
        } else {
            // INVISIBLE keeps the toggle's space so the row layout stays put, and clearing the
            // listener stops old clicks.
            view.reasonToggle.visibility = View.INVISIBLE
            view.reasonToggle.setOnClickListener(null)
        }
        // Runs in both branches so the arrow and container always match showReason.
        updateReasonIcon(model)
    }

    private fun updateReasonIcon(model: WithdrawRecordModel) {
        if (model.showReason) {
            view.arrowIcon.setImageResource(R.drawable.saturn__common_icon_arrow_up)
            view.reasonContainer.visibility = View.VISIBLE
        } else {
            view.arrowIcon.setImageResource(R.drawable.saturn__common_icon_arrow_down)
            view.reasonContainer.visibility = View.GONE
        }
    }
}
