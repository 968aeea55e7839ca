/*
 * Keeps a non-null item list that subclasses render row by row: getView looks up the item at the
 * position and hands it to the abstract four-argument getView. setDataList replaces the list and
 * refreshes the view.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over a list of items; a subclass makes each row from its item.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    public Context context;
    public List<T> dataList;

    public BaseListAdapter(Context context, List<T> dataList) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getItem never see null.
        this.dataList = dataList != null ? dataList : new ArrayList<T>();
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList != null ? dataList : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(dataList.get(position), position, convertView, parent);
    }

    public abstract View getView(T item, int position, View convertView, ViewGroup parent);
}
