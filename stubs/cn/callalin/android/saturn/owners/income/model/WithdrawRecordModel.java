// Stand-in for the maker's community SDK withdraw row (cn.callalin saturn WithdrawRecordModel):
// status 0 under review, 1 passed, 2 refused (with a reason); showReason is the row's expanded state.
package cn.callalin.android.saturn.owners.income.model;

public class WithdrawRecordModel {
    public int status;
    public long createTime;
    public String money;
    public String reason;
    public boolean showReason;
}
