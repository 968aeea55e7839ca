// Stand-in for the maker's points SDK bonus entry view (cn.callalin jifen BonusItemView): the bonus points and their description.
package cn.callalin.android.jifen.lib.taskcenter.mvp.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BonusItemView extends LinearLayout {
    private final TextView bonus;
    private final TextView desc;

    public BonusItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        bonus = new TextView(context);
        desc = new TextView(context);
        addView(bonus);
        addView(desc);
    }

    public TextView getBonus() {
        return bonus;
    }

    public TextView getDesc() {
        return desc;
    }
}
