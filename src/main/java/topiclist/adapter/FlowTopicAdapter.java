/*
 * Adapts a list of TopicItemViewModel entries for a flow-style ad adapter, using each model's type
 * enum ordinal as its view type. View and presenter creation first ask TopicItemFactory and fall
 * back to a PresenterFactory whose callback re-notifies this adapter. Ad slots become FlowAdModel
 * entries drawn by a looping SaturnFlowAdView. The per-flow display count is the limit field,
 * which stays 0 until setLimit is called.
 */
package topiclist.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.callalin.android.saturn.core.topiclist.mvp.model.FlowAdModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.SaturnFlowAdView;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

import java.util.ArrayList;

import adlist.AdFlowAdapter;
import adlist.AdView;

import app.saturn.welcome.TopicActions;

import itemfactory.PresenterFactory;

import mvp.BaseComponent;
import presenter.BasePresenter;

import topicitem.TopicItemFactory;

public class FlowTopicAdapter extends AdFlowAdapter<TopicItemViewModel> {

    /**
     * Fallback source of views and presenters for types TopicItemFactory does not build; its
     * callback calls notifyDataSetChanged, and release() frees it.
     */
    public PresenterFactory presenterFactory;

    /**
     * Handed to each presenter TopicItemFactory builds at creation time, so setting it later only
     * reaches presenters created afterwards.
     */
    public TopicActions.Listener adListener;

    /**
     * 一个流中应显示的条目数
     */
    public int limit;

    /**
     * Looping and ads both default to on.
     */
    public FlowTopicAdapter(int flowShowNum) {
        this(flowShowNum, true, true);
    }

    public FlowTopicAdapter(int flowShowNum, boolean hasAd) {
        this(flowShowNum, true, hasAd);
    }

    public FlowTopicAdapter(int flowShowNum,boolean canloop,boolean hasAd){
        super(flowShowNum,canloop,hasAd);
        // Starts empty; getItemType indexes this list directly, so every position asked for must
        // be within its size.
        items = new ArrayList<TopicItemViewModel>();
        presenterFactory = new PresenterFactory(null, new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemType(int position) {
        TopicItemViewModel model = items.get(position);
        return model.type.ordinal();
    }

    @Override
    public TopicItemViewModel createAdModel(Ad ad, AdOptions adOptions) {
        return new FlowAdModel(ad, adOptions);
    }

    @Override
    public AdView createAdView(Context context) {
        AdView adView = SaturnFlowAdView.newInstance(context);
        adView.getAdView().setForeverLoop(true);
        return adView;
    }

    @Override
    public BasePresenter createPresenter(BaseComponent view, int i) {
        BasePresenter presenter = TopicItemFactory.createPresenter(view, i, adListener);
        if (presenter == null) {
            // The fallback needs i to be a valid TopicItemType ordinal, the value getItemType
            // returns, or the array index throws.
            presenter = presenterFactory.createPresenter(view.getView(), TopicItemViewModel.TopicItemType.values()[i], null);
        }
        return presenter;
    }

    @Override
    public BaseComponent createView(ViewGroup parent, int viewType) {
        BaseComponent component = TopicItemFactory.createView(parent, viewType);
        if (component == null) {
            component = presenterFactory.createView(parent, viewType);
        }
        return component;
    }

    public void setAdListener(TopicActions.Listener adListener) {
        this.adListener = adListener;
    }

    /**
     * 设置一个流里应该显示的个数
     */
    public void setLimit(int limit){
        this.limit=limit;
    }

    @Override
    public int getDisplayCount() {
        // Reports 0 until setLimit is called, since the int field starts at 0.
        return limit;
    }

    public int getLimit() {
        return limit;
    }

    @Override
    public void release() {
        super.release();
        if(presenterFactory!=null){
            presenterFactory.release();
        }
    }
}
