/*
 * Keeps its own copy of the accounts and a LinearLayout made on the first attach. fill rebuilds
 * the row with one TextView per account name whenever the data changes or the row is attached.
 * release detaches the row and drops it, so a later attach builds a new one.
 */
package tordaria;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.qichetoutiao.lib.entity.TordaRiaItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of recommended we-media accounts shown next to a subscribe button once the user
 * subscribes.
 */
public class TordaRiaRecommendAdapter {
    private final List<TordaRiaItemEntity> data = new ArrayList<>();
    private LinearLayout row;

    public TordaRiaRecommendAdapter(List<TordaRiaItemEntity> data) {
        this.data.addAll(data);
    }

    public void updateData(List<TordaRiaItemEntity> list) {
        data.clear();
        data.addAll(list);
        // Before attach the row is null and fill does nothing; the new data appears on attach.
        fill();
    }

    /** Shows the row in the anchor's parent, right after the anchor. */
    public void attach(View anchor) {
        if (!(anchor.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) anchor.getParent();
        if (row == null) {
            row = new LinearLayout(anchor.getContext());
        }
        // The row moves only when its parent differs; attached again in the same parent it keeps
        // its place even if the anchor moved.
        if (row.getParent() != parent) {
            if (row.getParent() instanceof ViewGroup) {
                ((ViewGroup) row.getParent()).removeView(row);
            }
            parent.addView(row, parent.indexOfChild(anchor) + 1);
        }
        fill();
    }

    public int getCount() {
        return data.size();
    }

    private void fill() {
        if (row == null) {
            return;
        }
        row.removeAllViews();
        for (TordaRiaItemEntity item : data) {
            TextView name = new TextView(row.getContext());
            name.setText(item.getName());
            row.addView(name);
        }
    }

    public void release() {
        if (row != null && row.getParent() instanceof ViewGroup) {
            ((ViewGroup) row.getParent()).removeView(row);
        }
        row = null;
    }
}
