/*
 * Feeds TopicItemViewModel rows into an ad-aware list adapter, using each row's type enum ordinal
 * as its view type and building views and presenters from TopicItemFactory with a PresenterFactory
 * fallback. Ad slots become FlowAdModel rows shown by a looping SaturnFlowAdView. Every
 * notifyDataSetChanged first scans data for the first common or JX topic row and records its index
 * as the first topic position before delegating to the base. In debug builds each bind is timed
 * and logged under TAG.
 */
package topiclist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.topiclist.mvp.model.FlowAdModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListCommonViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.SaturnFlowAdView;
import cn.callalin.android.saturn.learn.choice.jx.model.JXItemTopicViewModel;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

import adlist.AdListAdapter;
import adlist.AdView;

import app.saturn.welcome.TopicActions;

import itemfactory.PresenterFactory;

import util.ErrorLogger;

import mvp.BaseComponent;
import presenter.BasePresenter;

import topicitem.TopicItemFactory;

public class TopicItemAdapter extends AdListAdapter<TopicItemViewModel> {
    public static final String TAG = TopicItemAdapter.class.getSimpleName();

    public static final int MAX_COUNT = 1000000;

    public PresenterFactory presenterFactory;

    public TopicActions.Listener adListener;

    public TopicItemAdapter() {
        // Ad repeat size 130 with both base flags on and no ad listener, so TopicItemFactory
        // presenters receive null.
        this(130);
    }

    public TopicItemAdapter(int adRepeatSize) {
        super(adRepeatSize, true, true);
        presenterFactory = new PresenterFactory(null, new Runnable() {
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public TopicItemAdapter(TopicActions.Listener adListener) {
        this(true, true, adListener);
    }

    /**
     * Ads may show but never interrupt: adCanInterrupt is fixed to false, so the base gets false
     * for its second flag.
     */
    public TopicItemAdapter(boolean flag, TopicActions.Listener adListener) {
        this(flag, false, adListener);
    }

    public TopicItemAdapter(boolean hasAd, boolean adCanInterrupt, TopicActions.Listener adListener) {
        // Without ads the repeat size passed on is -1; with ads it is 130.
        this(hasAd ? 130 : -1, hasAd, adCanInterrupt, adListener);
    }

    public TopicItemAdapter(int adRepeatSize, boolean hasAd, boolean adCanInterrupt, TopicActions.Listener adListener) {
        // The second flag is true only when ads are enabled and allowed to interrupt; & on two
        // booleans gives the same result as &&, only without short-circuiting.
        super(adRepeatSize, hasAd & adCanInterrupt, true);
        this.adListener = adListener;
        presenterFactory = new PresenterFactory(null, new Runnable() {
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void bindData(BasePresenter presenter,
                         TopicItemViewModel model) {
        // Times only the base binding; the log converts nanoseconds by integer division, so
        // 1,500,000 ns prints as 1 ms.
        long t = System.nanoTime();
        super.bindData(presenter, model);
        long t1 = System.nanoTime();
        if (CallalinConfig.isDebug()) {
            String presenterName = presenter != null ? presenter.getClass().getSimpleName() : null;
            String modelName = model != null ? model.getClass().getSimpleName() : null;
            ErrorLogger.log(TAG, "bind time cost: [" + ((t1 - t) / 1000000) + " ms]  [presenter: " + presenterName + "], [model: " + modelName + "]");
        }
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
    public BasePresenter createPresenter(View view, int i) {
        // The view must be a BaseComponent, as createView returns, or this cast throws.
        BasePresenter presenter = TopicItemFactory.createPresenter((BaseComponent) view, i, adListener);
        if (presenter == null) {
            // i must be a valid TopicItemType ordinal, the value getItemType returns, or the array
            // index throws.
            presenter = presenterFactory.createPresenter(view, TopicItemViewModel.TopicItemType.values()[i], null);
        }
        return presenter;
    }

    @Override
    public int getItemTypeCount() {
        // Matches the ordinal range getItemType returns, so each enum constant gets its own view
        // type.
        return TopicItemViewModel.TopicItemType.values().length;
    }

    @Override
    public int getItemType(int position) {
        TopicItemViewModel model = data.get(position);
        return model.type.ordinal();
    }

    @Override
    public BaseComponent createView(ViewGroup parent, int viewType) {
        BaseComponent component = TopicItemFactory.createView(parent, viewType);
        if (component == null) {
            component = presenterFactory.createView(parent, viewType);
        }
        return component;
    }

    @Override
    public void release() {
        super.release();
        presenterFactory.release();
    }

    @Override
    public void notifyDataSetChanged() {
        // With null data the scan is skipped and the first topic position keeps whatever it held
        // before.
        if (data != null) {
            int jxItemTopicPosition = -1;
            for (int i = 0; i < data.size(); i++) {
                TopicItemViewModel item = data.get(i);
                // Only the first match counts: rows of ad, common, JX give position 1.
                if (item instanceof TopicListCommonViewModel || item instanceof JXItemTopicViewModel) {
                    jxItemTopicPosition = i;
                    break;
                }
            }
            if (jxItemTopicPosition >= 0) {
                setFirstTopicPosition(jxItemTopicPosition);
            } else {
                // With no topic row, Integer.MAX_VALUE places the first topic position past any
                // real index.
                setFirstTopicPosition(Integer.MAX_VALUE);
            }
        }
        super.notifyDataSetChanged();
    }
}
