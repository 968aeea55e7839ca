/*
 * Drives a list of subscription rows of three kinds, filter condition, car and cancel, chosen by
 * each ListItem's viewType. getView builds or recycles a row for that kind, caches its child views
 * in an ItemHolder kept as the row's tag, then binds the item. Filter rows render a parsed filter
 * string, car rows bind a CarInfo and open its detail page on click, and cancel rows toggle an
 * empty tip. Filter and cancel rows tag their clickable area with the row position and send both
 * click and long-click to the shared ItemActionListener.
 */
package subscribe2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.optimus.lib.views.RowLayout;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.ui.widgets.CarView;

import java.util.List;

import adapter.BaseListAdapter;

import filter.FilterSearchLoader;

import ui.CarDetailNavigator;
import ui.ItemActionListener;

public class SubscribeAdapter extends BaseListAdapter<SubscribeAdapter.ListItem> {
    /**
     * viewType values must stay in 0..2, below VIEW_TYPE_COUNT, because the list view keeps its
     * recycled rows in pools indexed by type.
     */
    public static final int VIEW_TYPE_FILTER = 0;
    public static final int VIEW_TYPE_CAR = 1;
    public static final int VIEW_TYPE_CANCEL = 2;
    public static final int VIEW_TYPE_COUNT = 3;

    public LayoutInflater inflater;
    public ItemActionListener listener;

    public SubscribeAdapter(Context context, List<ListItem> items,
                            ItemActionListener listener) {
        super(context, items);
        this.listener = listener;
        // The inflater comes from the constructor's context and is reused for every filter and
        // cancel row.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type straight from the item, so the data list decides each row's layout;
        // getView relies on a recycled view matching this type.
        return dataList.get(position).viewType;
    }

    @Override
    public View getView(final ListItem item, int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder = null;
        int itemViewType = getItemViewType(position);

        // A null convertView means no recycled row is available, so the layout for this type is
        // built and given a fresh holder.
        if (convertView == null) {
            if (itemViewType == VIEW_TYPE_FILTER) {
                itemHolder = new ItemHolder();
                convertView = inflater.inflate(R.layout.my_subscribe_filter_condition, parent, false);
                itemHolder.filterLayout = convertView.findViewById(R.id.filter_layout);
                itemHolder.currentFilter = convertView.findViewById(R.id.current_filter);
                convertView.setTag(itemHolder);
            } else if (itemViewType == VIEW_TYPE_CAR) {
                itemHolder = new ItemHolder();
                CarView car = new CarView(parent.getContext());
                itemHolder.brandText = car.findViewById(R.id.carBrand);
                convertView = car;
                // The car row keeps its holder under the key R.id.car_info_item rather than the
                // plain tag, so the recycled lookup below must use the same key.
                convertView.setTag(R.id.car_info_item, itemHolder);
            } else if (itemViewType == VIEW_TYPE_CANCEL) {
                itemHolder = new ItemHolder();
                convertView = inflater.inflate(R.layout.my_subscribe_cancel_layout, parent, false);
                itemHolder.cancelLayout = (LinearLayout) convertView.findViewById(R.id.cancel_subscribe);
                itemHolder.emptyTip = (TextView) convertView.findViewById(R.id.tv_no_data_tip);
                convertView.setTag(itemHolder);
            }
        } else {
            // A recycled row always has the same type as this position, so the holder cast matches
            // what was stored when the row was built.
            if (itemViewType == VIEW_TYPE_FILTER) {
                itemHolder = (ItemHolder) convertView.getTag();
            } else if (itemViewType == VIEW_TYPE_CAR) {
                itemHolder = (ItemHolder) convertView.getTag(R.id.car_info_item);
            } else if (itemViewType == VIEW_TYPE_CANCEL) {
                itemHolder = (ItemHolder) convertView.getTag();
            }
        }


        if (itemViewType == VIEW_TYPE_FILTER) {
            // Filter rows carry a String. When it is null or empty, both the parse and the search
            // starter are skipped.
            String currentFilter = (String) getDataList().get(position).data;
            if (!TextUtils.isEmpty(currentFilter)) {
                FilterParam param = FilterParam.from(currentFilter, false);
                new FilterSearchLoader.FilterSearchStarter(itemHolder.currentFilter, param, null, null).start();
            }

            // The position is stored again on each bind, because a recycled row may now show a
            // different position.
            itemHolder.filterLayout.setTag(R.id.filter_layout, position);
            itemHolder.filterLayout.setOnClickListener(listener);
            itemHolder.filterLayout.setOnLongClickListener(listener);
        } else if (itemViewType == VIEW_TYPE_CAR) {
            CarView carView = (CarView) convertView;
            carView.bind((CarInfo) item.data, false);
            // A new listener is set on each bind so that it captures this item's CarInfo, not the
            // one from the row's earlier use.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CarInfo car = (CarInfo) item.data;
                    CarDetailNavigator.open(context, car, false);
                }
            });
        } else if (itemViewType == VIEW_TYPE_CANCEL) {
            // Follows the same pattern as the filter row, keyed by R.id.cancel_subscribe;
            // showEmptyTip decides whether the no-data tip is VISIBLE or GONE.
            itemHolder.cancelLayout.setTag(R.id.cancel_subscribe, position);
            itemHolder.cancelLayout.setOnClickListener(listener);
            itemHolder.cancelLayout.setOnLongClickListener(listener);
            itemHolder.emptyTip.setVisibility(item.showEmptyTip ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    public static final class ListItem {
        public Object data;
        public int viewType;
        public boolean showEmptyTip;
    }

    public class ItemHolder {
        public RowLayout currentFilter;

        public View filterLayout;

        public LinearLayout cancelLayout;

        public TextView emptyTip;

        public TextView brandText;
    }
}
