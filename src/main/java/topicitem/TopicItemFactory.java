package topicitem;

import android.view.View;
import android.view.ViewGroup;

import adlist.AdView;

import app.saturn.welcome.TopicActions;

import cn.callalin.android.saturn.core.topiclist.mvp.model.FlowAdModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.SaturnFlowAdView;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

import mvp.BaseComponent;

import presenter.BasePresenter;

/**
 * Views and presenters of a topic list's own rows (the ad row); null for rows it does not make, which
 * the list's presenter factory makes then.
 */
public final class TopicItemFactory {

    private TopicItemFactory() {
    }

    public static BaseComponent createView(ViewGroup parent, int viewType) {
        if (viewType == TopicItemViewModel.TopicItemType.FLOW_AD.ordinal()) {
            return SaturnFlowAdView.newInstance(parent.getContext());
        }
        return null;
    }

    public static BasePresenter createPresenter(BaseComponent view, int viewType, TopicActions.Listener listener) {
        if (viewType == TopicItemViewModel.TopicItemType.FLOW_AD.ordinal() && view instanceof AdView) {
            return new FlowAdPresenter((AdView) view, listener);
        }
        return null;
    }

    /** Shows the ad row while its model holds an ad; a tap on the row goes to the listener. */
    public static class FlowAdPresenter extends BasePresenter<AdView, FlowAdModel> {
        private final TopicActions.Listener listener;

        public FlowAdPresenter(AdView view, TopicActions.Listener listener) {
            super(view);
            this.listener = listener;
        }

        @Override
        public void bind(final FlowAdModel model) {
            view.setVisibility(model != null && model.ad != null ? View.VISIBLE : View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClick(model);
                    }
                }
            });
        }
    }
}
