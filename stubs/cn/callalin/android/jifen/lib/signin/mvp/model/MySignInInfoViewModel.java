// Stand-in for the maker's points SDK sign-in summary (cn.callalin jifen MySignInInfoViewModel): the days signed in a row.
package cn.callalin.android.jifen.lib.signin.mvp.model;

public class MySignInInfoViewModel {
    private int serialDays;

    public int getSerialDays() {
        return serialDays;
    }

    public void setSerialDays(int serialDays) {
        this.serialDays = serialDays;
    }
}
