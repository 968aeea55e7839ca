// Stand-in for the maker's points SDK calendar pages (signincalendar.SignInCalendarAdapter): one page
// per month listing the days signed in; today's month can be found.
package signincalendar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import cn.callalin.android.jifen.lib.signin.mvp.model.MonthlySignInInfo;
import cn.callalin.android.jifen.lib.signin.mvp.model.MySignInInfoViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import signinevent.SignInEventListener;

public class SignInCalendarAdapter extends PagerAdapter {
    private final List<MonthlySignInInfo> months = new ArrayList<>();
    private MySignInInfoViewModel signInInfo;
    private SignInEventListener signInListener;

    public void setData(List<MonthlySignInInfo> data) {
        months.clear();
        if (data != null) {
            months.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setSignInInfo(MySignInInfoViewModel signInInfo) {
        this.signInInfo = signInInfo;
        notifyDataSetChanged();
    }

    public void setSignInListener(SignInEventListener signInListener) {
        this.signInListener = signInListener;
    }

    /** The page of the current month; the last page when the current month is not there. */
    public int findTodayPosition() {
        Calendar today = Calendar.getInstance();
        for (int i = 0; i < months.size(); i++) {
            MonthlySignInInfo month = months.get(i);
            if (month.getYear() == today.get(Calendar.YEAR) && month.getMonth() == today.get(Calendar.MONTH) + 1) {
                return i;
            }
        }
        return Math.max(0, months.size() - 1);
    }

    @Override
    public int getCount() {
        return months.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MonthlySignInInfo month = months.get(position);
        TextView page = new TextView(container.getContext());
        StringBuilder text = new StringBuilder().append(month.getYear()).append('年').append(month.getMonth()).append('月');
        text.append("\n已签到: ").append(month.getSignedDays());
        if (signInInfo != null) {
            text.append("\n连续签到").append(signInInfo.getSerialDays()).append('天');
        }
        page.setText(text);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
