/*
 * Inflates topic-row views and makes one presenter per row, keeping each presenter it makes so
 * that release can free them all together. createView casts the inflated root to TopicRowView.
 * createPresenter accepts only such views and records the new presenter. Each presenter's bind
 * fills the row's title and summary from one of two model kinds. notifyChanged forwards to the
 * Runnable given at construction, when there is one.
 */
package itemfactory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListCommonViewModel;
import cn.callalin.android.saturn.learn.choice.jx.model.JXItemTopicViewModel;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.selnotia.app.android.gongkao.R;

import java.util.ArrayList;
import java.util.List;

import mvp.BaseComponent;

import presenter.BasePresenter;

/**
 * Views and presenters of topic rows (title and summary). The presenters it made are released with
 * it; onChanged runs when a row's state changes (notifyChanged).
 */
public class PresenterFactory {
    private final String pageName;
    private final Runnable onChanged;
    /**
     * Presenters made by createPresenter, in creation order; release empties the list, so a second
     * release call frees nothing twice.
     */
    private final List<BasePresenter> presenters = new ArrayList<>();

    public PresenterFactory(String pageName, Runnable onChanged) {
        this.pageName = pageName;
        this.onChanged = onChanged;
    }

    public BaseComponent createView(ViewGroup parent, int viewType) {
        // With attachToRoot false the row gets the parent's layout params but is not added to the
        // parent.
        TopicRowView row = (TopicRowView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.saturn__topic_row, parent, false);
        return row;
    }

    public BasePresenter createPresenter(View view, TopicItemViewModel.TopicItemType type, Object extra) {
        // Any other view gets null and is not recorded, so callers must handle a null presenter.
        if (!(view instanceof TopicRowView)) {
            return null;
        }
        BasePresenter presenter = new TopicRowPresenter((TopicRowView) view);
        presenters.add(presenter);
        return presenter;
    }

    public String getPageName() {
        return pageName;
    }

    public void notifyChanged() {
        if (onChanged != null) {
            onChanged.run();
        }
    }

    public void release() {
        for (BasePresenter presenter : presenters) {
            presenter.release();
        }
        presenters.clear();
    }

    static class TopicRowPresenter extends BasePresenter<TopicRowView, TopicItemViewModel> {

        TopicRowPresenter(TopicRowView view) {
            super(view);
        }

        @Override
        public void bind(TopicItemViewModel model) {
            String title = null;
            String summary = null;
            // A TopicListCommonViewModel gives its own fields; a JXItemTopicViewModel is read only
            // when its item is non-null. Any other model leaves both values null, which clears the
            // row.
            if (model instanceof TopicListCommonViewModel) {
                title = ((TopicListCommonViewModel) model).title;
                summary = ((TopicListCommonViewModel) model).summary;
            } else if (model instanceof JXItemTopicViewModel && ((JXItemTopicViewModel) model).item != null) {
                title = ((JXItemTopicViewModel) model).item.getTitle();
                summary = ((JXItemTopicViewModel) model).item.getSummary();
            }
            view.getTitleView().setText(title);
            view.getSummaryView().setText(summary);
            // Only a null summary hides the view; an empty string still shows an empty line.
            view.getSummaryView().setVisibility(summary == null ? View.GONE : View.VISIBLE);
        }
    }
}
