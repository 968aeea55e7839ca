// Stand-in for the maker's community SDK car-club row (cn.callalin saturn SyleRiaItemView): logo, title, member and topic counts, join button.
package cn.callalin.android.saturn.owners.syleria.list.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.saturn.R;

public class SyleRiaItemView extends LinearLayout {

    public SyleRiaItemView(Context context) {
        super(context);
        ImageView logo = new ImageView(context);
        logo.setId(R.id.logoIv);
        addView(logo);
        for (int id : new int[]{R.id.titleTv, R.id.memberTv, R.id.topicTv, R.id.joinTv}) {
            TextView text = new TextView(context);
            text.setId(id);
            addView(text);
        }
    }

    public View getView() {
        return this;
    }
}
