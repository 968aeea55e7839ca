// Stand-in for the maker's community SDK entry icon row of the choice page (cn.callalin saturn
// JiakaoTabIconView): a row of entry labels, shown once load found entries.
package cn.callalin.android.saturn.learn.choice.jx.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JiakaoTabIconView extends LinearLayout {
    private static final String[] ENTRIES = {"精选", "问答", "学车交友", "活动"};
    private boolean released;

    public JiakaoTabIconView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void load() {
        if (released) {
            return;
        }
        removeAllViews();
        for (String entry : ENTRIES) {
            TextView view = new TextView(getContext());
            view.setText(entry);
            view.setGravity(Gravity.CENTER);
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setVisibility(VISIBLE);
    }

    public void release() {
        released = true;
        removeAllViews();
    }
}
