/*
 * Fills a RowLayout with one plain text tag per condition of a FilterParam and then tells an
 * optional Listener how many tags it shows. A FilterSearchStarter holds the row, the filter and
 * both listeners, and its start method does all the work. Since start creates and adds views, it
 * has to run on the main thread.
 */
package filter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.optimus.lib.views.RowLayout;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;

/**
 * Shows a car search filter as a row of condition tags.
 */
public final class FilterSearchLoader {

    private FilterSearchLoader() {
    }

    public interface Listener {
        void onFilterShown(int conditionCount);
    }

    /** Fills the row with one tag per condition of the filter; a tap on a tag goes to tagClickListener. */
    public static class FilterSearchStarter {
        private final RowLayout rowLayout;
        private final FilterParam param;
        private final View.OnClickListener tagClickListener;
        private final Listener listener;

        public FilterSearchStarter(RowLayout rowLayout, FilterParam param, View.OnClickListener tagClickListener,
                                   Listener listener) {
            this.rowLayout = rowLayout;
            this.param = param;
            this.tagClickListener = tagClickListener;
            this.listener = listener;
        }

        public void start() {
            // Clearing first lets start be called again: the row is rebuilt for the current filter
            // instead of gaining a second set of tags.
            rowLayout.removeAllViews();
            // 6dp converted to pixels for the screen; at density 2 this gives 12px on the sides
            // and 6px above and below.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                    rowLayout.getResources().getDisplayMetrics());
            // Only the condition values are shown, in the order the map returns them; with no
            // conditions the row stays empty.
            for (String condition : param.getConditions().values()) {
                TextView tag = new TextView(rowLayout.getContext());
                tag.setText(condition);
                tag.setTextColor(Color.parseColor("#666666"));
                tag.setBackgroundColor(Color.parseColor("#F4F4F4"));
                tag.setPadding(padding, padding / 2, padding, padding / 2);
                // With no tap listener the tags are not clickable.
                if (tagClickListener != null) {
                    tag.setOnClickListener(tagClickListener);
                }
                rowLayout.addView(tag);
            }
            if (listener != null) {
                // The row was cleared above, so the count equals the number of conditions, 0 for
                // an empty filter.
                listener.onFilterShown(rowLayout.getChildCount());
            }
        }
    }
}
