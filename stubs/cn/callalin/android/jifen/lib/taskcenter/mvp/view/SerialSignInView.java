// Stand-in for the maker's points SDK sign-in panel (cn.callalin jifen SerialSignInView): the
// calendar pager, the sign-in button and the progress dialog shown while signing in.
package cn.callalin.android.jifen.lib.taskcenter.mvp.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class SerialSignInView extends LinearLayout {
    private final ViewPager signInCalendar;
    private final Button signInButton;
    private ProgressDialog progressDialog;

    public SerialSignInView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        signInCalendar = new ViewPager(context);
        signInCalendar.setId(generateViewId());
        signInButton = new Button(context);
        addView(signInCalendar, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(signInButton);
    }

    public ViewPager getSignInCalendar() {
        return signInCalendar;
    }

    public Button getSignInButton() {
        return signInButton;
    }

    public ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        return progressDialog;
    }
}
