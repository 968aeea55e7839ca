/*
 * Binds a mixed list of topic view models into one row layout with a title and a summary. getView
 * checks the item's type in a fixed order to pick the two texts. It hides the summary when none
 * was found and sets a click that reports the page id and the row's position. Section title rows
 * get no click listener.
 */
package feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adapter.BaseListAdapter;

import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListCommonViewModel;
import cn.callalin.android.saturn.learn.choice.jx.model.JXItemTopicViewModel;
import cn.callalin.android.saturn.learn.choice.mvp.model.ChoiceTopicModel;
import cn.callalin.android.saturn.learn.zone.mvp.model.ChoiceTitleModel;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.selnotia.app.android.gongkao.R;

import java.util.ArrayList;

import stat.StatHelper;

/**
 * Rows of the choice page: section titles, the pinned topic and feed topics. A tap on a topic row is
 * counted under the page id.
 */
public class ChoiceTopicAdapter extends BaseListAdapter<TopicItemViewModel> {
    private final int pageId;

    public ChoiceTopicAdapter(int pageId) {
        // Starts with an empty item list.
        super(null, new ArrayList<TopicItemViewModel>());
        this.pageId = pageId;
    }

    @Override
    public View getView(final TopicItemViewModel item, final int position, View convertView, ViewGroup parent) {
        // convertView is reused when given. Every text, visibility and listener is therefore set
        // again on each call, null ones included, so nothing from the row's earlier item remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.saturn__paged_list_item, parent, false);
        TextView titleView = view.findViewById(R.id.paged_list_item_title);
        TextView summaryView = view.findViewById(R.id.paged_list_item_summary);
        String title = null;
        String summary = null;
        if (item instanceof ChoiceTitleModel) {
            title = ((ChoiceTitleModel) item).title;
            summary = ((ChoiceTitleModel) item).label;
        } else if (item instanceof JXItemTopicViewModel && ((JXItemTopicViewModel) item).item != null) {
            title = ((JXItemTopicViewModel) item).item.getTitle();
            summary = ((JXItemTopicViewModel) item).item.getSummary();
        } else if (item instanceof TopicListCommonViewModel) {
            title = ((TopicListCommonViewModel) item).title;
            summary = ((TopicListCommonViewModel) item).summary;
        } else if (item instanceof ChoiceTopicModel && ((ChoiceTopicModel) item).publishModel != null) {
            // Only the title is set for this type, so its summary stays null and the summary view
            // is hidden.
            title = String.valueOf(((ChoiceTopicModel) item).publishModel.topic);
        }
        titleView.setText(title);
        summaryView.setText(summary);
        summaryView.setVisibility(summary == null ? View.GONE : View.VISIBLE);
        // Passing null removes a listener that a reused view may still carry from a topic row.
        view.setOnClickListener(item instanceof ChoiceTitleModel ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are sent as strings. For example, page 3 and row 5 are reported as
                // "3" and "5".
                StatHelper.onEvent(String.valueOf(pageId), String.valueOf(position));
            }
        });
        return view;
    }
}
