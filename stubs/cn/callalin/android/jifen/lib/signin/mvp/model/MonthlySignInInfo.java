// Stand-in for the maker's points SDK month of the sign-in calendar: the month and the days signed in it.
package cn.callalin.android.jifen.lib.signin.mvp.model;

import java.util.ArrayList;
import java.util.List;

public class MonthlySignInInfo {
    private int year;
    private int month;
    private List<Integer> signedDays = new ArrayList<>();

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /** 1 to 12. */
    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public List<Integer> getSignedDays() {
        return signedDays;
    }

    public void setSignedDays(List<Integer> signedDays) {
        this.signedDays = signedDays;
    }
}
