// Stand-in for the maker's community SDK newcomer row (cn.callalin.android.saturn.core.topiclist.mvp.view.TopicListNewZoneUserView): the greeting and the welcome and ask buttons.
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TopicListNewZoneUserView extends LinearLayout {
    private final TextView welcomeNameView;
    private final TextView welcomeView;
    private final TextView askView;

    public TopicListNewZoneUserView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        welcomeNameView = new TextView(context);
        welcomeView = new TextView(context);
        welcomeView.setText("撒花欢迎");
        askView = new TextView(context);
        askView.setText("提问");
        addView(welcomeNameView);
        addView(welcomeView);
        addView(askView);
    }

    public TextView getWelcomeNameView() {
        return welcomeNameView;
    }

    public TextView getWelcomeView() {
        return welcomeView;
    }

    public TextView getAskView() {
        return askView;
    }
}
