// Stand-in for the maker's community SDK income row (cn.callalin saturn AllowanceRecordModel): one allowance paid to a car owner.
package cn.callalin.android.saturn.owners.income.model;

public class AllowanceRecordModel {
    public String description;
    public long createTime;
    public String allowance;
}
