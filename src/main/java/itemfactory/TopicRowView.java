/*
 * A LinearLayout that is its own BaseComponent and looks up its title and summary TextViews by id
 * on every getter call; if the inflated layout lacks an id, that getter returns null.
 */
package itemfactory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selnotia.app.android.gongkao.R;

import mvp.BaseComponent;

/**
 * A topic row: title and summary.
 */
public class TopicRowView extends LinearLayout implements BaseComponent {

    public TopicRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getTitleView() {
        return findViewById(R.id.paged_list_item_title);
    }

    public TextView getSummaryView() {
        return findViewById(R.id.paged_list_item_summary);
    }

    @Override
    public View getView() {
        return this;
    }
}
