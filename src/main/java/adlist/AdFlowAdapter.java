/*
 * Feeds rows to a flow widget from items, showing getDisplayCount rows. getCount caps or extends
 * the row count, and getItem and getView wrap positions with modulo, so with canLoop positions
 * past the end reuse items from the start. The ad model from createAdModel is appended to the same
 * items list. Each new row view gets a presenter kept in its tag and in presenters, which
 * release() frees.
 */
package adlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

import java.util.ArrayList;
import java.util.List;

import mvp.BaseComponent;

import presenter.BasePresenter;

/**
 * Rows of a flow (a strip showing getDisplayCount rows at a time). With canLoop the flow runs on past
 * its last item from the first again; an ad given to setAd (when hasAd) shows as the flow's last row.
 */
public abstract class AdFlowAdapter<T> extends BaseAdapter {
    public List<T> items;
    public final int flowShowNum;
    public final boolean canLoop;
    public final boolean hasAd;
    private T adModel;
    private final List<BasePresenter> presenters = new ArrayList<>();

    public AdFlowAdapter(int flowShowNum, boolean canLoop, boolean hasAd) {
        this.flowShowNum = flowShowNum;
        this.canLoop = canLoop;
        this.hasAd = hasAd;
    }

    public abstract T createAdModel(Ad ad, AdOptions adOptions);

    public abstract AdView createAdView(Context context);

    public abstract BasePresenter createPresenter(BaseComponent view, int viewType);

    public abstract BaseComponent createView(ViewGroup parent, int viewType);

    public abstract int getItemType(int position);

    /** Rows of one flow. */
    public int getDisplayCount() {
        return flowShowNum;
    }

    public void setItems(List<T> items) {
        this.items = items;
        // An ad already set is appended to the new list, which must therefore be mutable.
        if (adModel != null && items != null) {
            items.add(adModel);
        }
        notifyDataSetChanged();
    }

    public void setAd(Ad ad, AdOptions adOptions) {
        if (!hasAd || ad == null || items == null) {
            return;
        }
        // The previous ad model is removed first, so at most one ad row is in the list.
        items.remove(adModel);
        adModel = createAdModel(ad, adOptions);
        items.add(adModel);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int size = items == null ? 0 : items.size();
        if (size == 0) {
            return 0;
        }
        // Example: 3 items with 5 rows shown give 5 rows when looping, with positions 3 and 4
        // showing items 0 and 1, and 3 rows otherwise. With 8 items the flow has 8 rows when
        // looping and 5 when not.
        return canLoop ? Math.max(getDisplayCount(), size) : Math.min(getDisplayCount(), size);
    }

    @Override
    public T getItem(int position) {
        return items.get(position % items.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int index = position % items.size();
        T item = items.get(index);
        int viewType = getItemType(index);
        View view = convertView;
        BasePresenter presenter = view != null ? (BasePresenter) view.getTag() : null;
        // A recycled view is rebuilt when its kind does not match the item: the ad item needs an
        // AdView and any other item a view that is not one.
        if (view == null || (item == adModel) != (view instanceof AdView)) {
            BaseComponent component = item == adModel ? createAdView(parent.getContext()) : createView(parent, viewType);
            // Presenters are created and stored only for new views; a reused view keeps the
            // presenter in its tag, which is rebound below.
            presenter = createPresenter(component, viewType);
            if (presenter != null) {
                presenters.add(presenter);
            }
            view = component.getView();
            view.setTag(presenter);
        }
        if (presenter != null) {
            presenter.bind(item);
        }
        return view;
    }

    public void release() {
        for (BasePresenter presenter : presenters) {
            presenter.release();
        }
        presenters.clear();
    }
}
