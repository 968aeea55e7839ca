// Stand-in for the maker's ad SDK banner indicator (cn.callalin advert_sdk BannerAdIndicator): a row of dots,
// the selected page's dot in the selected colour.
package cn.callalin.android.sdk.advert.view.indicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class BannerAdIndicator extends LinearLayout {
    private int normalColor = 0x80FFFFFF;
    private int selectedColor = 0xFFFFFFFF;
    private int dotSizePx = 12;
    private int selected = -1;

    public BannerAdIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        select(selected);
    }

    public void setDotSize(int sizePx) {
        this.dotSizePx = sizePx;
    }

    public void setCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(dotSizePx, dotSizePx);
            params.leftMargin = dotSizePx / 2;
            params.rightMargin = dotSizePx / 2;
            addView(dot, params);
        }
        setVisibility(count > 1 ? VISIBLE : GONE);
        select(Math.max(selected, 0));
    }

    public void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? selectedColor : normalColor);
            getChildAt(i).setBackground(dot);
        }
    }

    public int getSelected() {
        return selected;
    }
}
