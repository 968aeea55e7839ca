// Stand-in for the maker's points SDK result dialog (signindialog.SignInDialog): the points won by a
// sign-in (or by a claimed bonus) and the days signed in a row.
package signindialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import cn.callalin.android.jifen.lib.signin.mvp.http.SignInData;

public class SignInDialog extends Dialog {

    public SignInDialog(Context context, SignInData data, Boolean signIn) {
        super(context);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText((Boolean.TRUE.equals(signIn) ? "签到成功 +" : "领取成功 +") + data.getScore()
                + "\n已连续签到" + data.getSerialDays() + "天");
        setContentView(text);
    }
}
