/*
 * Fills one allowance record row: a bound model's description, its creation time formatted by
 * DateUtils.formatTime, and its allowance are written into the view's three text fields.
 */
package app.owners.income;

import cn.callalin.android.saturn.owners.income.model.AllowanceRecordModel;

import presenter.BasePresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import utils.DateUtils;

import incomeview.AllowanceRecordView;

public final class AllowanceRecordHolder extends BasePresenter<AllowanceRecordView, AllowanceRecordModel> {
    public AllowanceRecordHolder(@NotNull AllowanceRecordView allowanceRecordView) {
        super(allowanceRecordView);
    }

    @Override
    public void bind(@Nullable AllowanceRecordModel withdrawRecordModel) {
        // A null model returns without touching the view, so the text from any previous bind stays
        // visible.
        if (withdrawRecordModel != null) {
            view.getTvDescription().setText(withdrawRecordModel.description);
            view.getTvTime().setText(DateUtils.formatTime(withdrawRecordModel.createTime));
            view.getTvAllowance().setText(withdrawRecordModel.allowance);
        }
    }
}
