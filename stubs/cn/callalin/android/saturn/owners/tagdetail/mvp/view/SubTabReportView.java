// Stand-in for the maker's community SDK sub-tab row (cn.callalin saturn SubTabReportView): a row of
// tab labels, each with an indicator line under it, and the filter menu button at its end.
package cn.callalin.android.saturn.owners.tagdetail.mvp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SubTabReportView extends LinearLayout {
    public static final int TAB_COUNT = 5;

    private final List<View> tabViews = new ArrayList<>();
    private final List<TextView> tabTextViews = new ArrayList<>();
    private final List<View> tabDividerViews = new ArrayList<>();
    private final TextView menu;

    public SubTabReportView(Context context) {
        this(context, null);
    }

    public SubTabReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < TAB_COUNT; i++) {
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            View divider = new View(context);
            tab.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
            tab.addView(divider, new LayoutParams((int) (20 * density), (int) (2 * density)));
            addView(tab, new LayoutParams(0, (int) (40 * density), 1));
            tabViews.add(tab);
            tabTextViews.add(text);
            tabDividerViews.add(divider);
        }
        menu = new TextView(context);
        menu.setGravity(Gravity.CENTER);
        menu.setTextColor(Color.parseColor("#666666"));
        addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (40 * density)));
    }

    public List<View> getTabViews() {
        return tabViews;
    }

    public List<TextView> getTabTextViews() {
        return tabTextViews;
    }

    public List<View> getTabDividerViews() {
        return tabDividerViews;
    }

    public TextView getMenu() {
        return menu;
    }
}
