/*
 * Builds a settings row in code from two XML attributes: android:text becomes the title and
 * android:hint the description. Children go left to right as the title, the hidden red dot, a
 * description filling the remaining width, and the arrow. The row itself takes clicks; callers
 * change the description and the dot through setDesc and setIndicatorVisible, and reach the title
 * through getTitleView.
 */
package cn.selnotia.app.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.view.View;
import android.widget.TextView;

/**
 * One row of a settings list: the title (android:text) on the left, a red dot that can be shown
 * beside it, and a description with a "›" arrow on the right.
 */
public class SettingItem extends LinearLayout {
    private final TextView titleView;
    private final View indicatorView;
    private final TextView descView;

    public SettingItem(Context context) {
        this(context, null);
    }

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The row takes clicks itself, so a listener set on the item receives taps on any of its
        // plain children.
        setClickable(true);
        int padding = dp(16);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(dp(52));

        CharSequence title = null;
        CharSequence desc = null;
        if (attrs != null) {
            // Indices 0 and 1 below are positions in the array passed here, text then hint;
            // without attributes both stay null and the texts start empty.
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
            title = array.getText(0);
            desc = array.getText(1);
            // The TypedArray goes back to the system pool here and must not be read afterwards.
            array.recycle();
        }

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(Color.parseColor("#FF212121"));
        titleView.setSingleLine(true);
        titleView.setText(title);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        indicatorView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.parseColor("#FFF25C54"));
        indicatorView.setBackground(dot);
        // GONE rather than INVISIBLE, so the dot takes no space until setIndicatorVisible(true).
        indicatorView.setVisibility(GONE);
        LayoutParams dotParams = new LayoutParams(dp(6), dp(6));
        dotParams.leftMargin = dp(4);
        // Top gravity with a 16 dp margin overrides the row's vertical centring for this dot
        // alone.
        dotParams.gravity = Gravity.TOP;
        dotParams.topMargin = dp(16);
        addView(indicatorView, dotParams);

        descView = new TextView(context);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        descView.setTextColor(Color.parseColor("#FF888888"));
        descView.setSingleLine(true);
        descView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        descView.setText(desc);
        // Width 0 with weight 1 gives the description every pixel the title, dot and arrow leave,
        // and its END gravity keeps the text beside the arrow on one line.
        LayoutParams descParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        descParams.leftMargin = dp(12);
        addView(descView, descParams);

        TextView arrow = new TextView(context);
        arrow.setText("›");
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        arrow.setTextColor(Color.parseColor("#FFBBBBBB"));
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.leftMargin = dp(6);
        addView(arrow, arrowParams);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setDesc(CharSequence desc) {
        descView.setText(desc);
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Converts dp to pixels for this display, and the int cast drops any fraction: 6 dp at a
     * density of 2.75 gives 16 px, not 16.5.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
