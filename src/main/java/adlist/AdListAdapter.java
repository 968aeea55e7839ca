/*
 * Holds the rows in data and mixes ad rows into that same list. setAd removes the previous ad
 * models, then inserts new ones from createAdModel at regular intervals and remembers them in
 * adModels so isAd can tell them apart. firstTopicPosition, set by the caller, is where counting
 * starts. getView makes a view and presenter for each new row, keeping the presenter in the view's
 * tag and in presenters for release().
 */
package adlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mvp.BaseComponent;

import presenter.BasePresenter;

/**
 * A ListView adapter of rows made by presenters, with ad rows among them. An ad given to setAd goes
 * in after every adRepeatSize rows counted from the first topic row (never with hasAd false or a
 * repeat size of 0 or less); with adCanInterrupt false no ad goes before the first topic row.
 */
public abstract class AdListAdapter<T> extends BaseAdapter {
    public List<T> data = new ArrayList<>();
    public final int adRepeatSize;
    public final boolean adCanInterrupt;
    public final boolean hasAd;
    /**
     * MAX_VALUE means no topic position has been set.
     */
    public int firstTopicPosition = Integer.MAX_VALUE;
    /**
     * Membership uses the models' equals and hashCode. setData clears the set, since a fresh list
     * holds none of these models.
     */
    private final Set<T> adModels = new HashSet<>();
    private final List<BasePresenter> presenters = new ArrayList<>();

    public AdListAdapter(int adRepeatSize, boolean adCanInterrupt, boolean hasAd) {
        this.adRepeatSize = adRepeatSize;
        this.adCanInterrupt = adCanInterrupt;
        this.hasAd = hasAd;
    }

    public abstract T createAdModel(Ad ad, AdOptions adOptions);

    public abstract AdView createAdView(Context context);

    public abstract BasePresenter createPresenter(View view, int viewType);

    public abstract BaseComponent createView(ViewGroup parent, int viewType);

    public abstract int getItemTypeCount();

    public abstract int getItemType(int position);

    public void setData(List<T> data) {
        this.data = data != null ? data : new ArrayList<T>();
        adModels.clear();
        notifyDataSetChanged();
    }

    public void setFirstTopicPosition(int firstTopicPosition) {
        this.firstTopicPosition = firstTopicPosition;
    }

    /** Puts the ad into the rows at the ad positions; returns the number of ad rows added. */
    public int setAd(Ad ad, AdOptions adOptions) {
        if (!hasAd || adRepeatSize <= 0 || ad == null) {
            return 0;
        }
        // Old ad rows are taken out before new ones are placed, so repeated calls do not stack
        // ads.
        data.removeAll(adModels);
        adModels.clear();
        notifyDataSetChanged();
        // Without a topic position, counting starts at 0 when ads may interrupt. Otherwise it
        // starts at the end of the list, which leaves no room for any ad.
        int start = firstTopicPosition == Integer.MAX_VALUE ? (adCanInterrupt ? 0 : data.size()) : firstTopicPosition;
        int added = 0;
        // Each insert shifts later rows by one, hence the step of adRepeatSize + 1. Example: start
        // 2, repeat 3, 8 rows: ads go at 5 (the list is now 9 long) and at 9, giving 2 ads with 3
        // topic rows between them. The <= bound lets an ad be the last row.
        for (int position = start + adRepeatSize; position <= data.size(); position += adRepeatSize + 1) {
            T model = createAdModel(ad, adOptions);
            adModels.add(model);
            data.add(position, model);
            added++;
        }
        notifyDataSetChanged();
        return added;
    }

    public boolean isAd(int position) {
        return adModels.contains(data.get(position));
    }

    public void bindData(BasePresenter presenter, T model) {
        if (presenter != null) {
            presenter.bind(model);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return getItemTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemType(position);
        View view = convertView;
        BasePresenter presenter = view != null ? (BasePresenter) view.getTag() : null;
        if (view == null) {
            // The ad or normal view is picked only when creating. A recycled view is reused as it
            // is, and ListView hands back only views of the same getItemViewType.
            BaseComponent component = isAd(position) ? createAdView(parent.getContext()) : createView(parent, viewType);
            view = component.getView();
            presenter = createPresenter(view, viewType);
            if (presenter != null) {
                presenters.add(presenter);
            }
            view.setTag(presenter);
        }
        bindData(presenter, data.get(position));
        return view;
    }

    public void release() {
        for (BasePresenter presenter : presenters) {
            presenter.release();
        }
        presenters.clear();
    }
}
