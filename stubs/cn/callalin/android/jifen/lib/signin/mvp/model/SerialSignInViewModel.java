// Stand-in for the maker's points SDK calendar model (cn.callalin jifen SerialSignInViewModel): the months of the sign-in calendar.
package cn.callalin.android.jifen.lib.signin.mvp.model;

import java.util.List;

public class SerialSignInViewModel {
    private List<MonthlySignInInfo> monthlySignInInfo;

    public List<MonthlySignInInfo> getMonthlySignInInfo() {
        return monthlySignInInfo;
    }

    public void setMonthlySignInInfo(List<MonthlySignInInfo> monthlySignInInfo) {
        this.monthlySignInInfo = monthlySignInInfo;
    }
}
