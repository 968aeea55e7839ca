/*
 * Builds a horizontal title row in code: a bold 17 sp title taking all the spare width, and a
 * fixed grey "more" label at the end. The click listener sits on the whole row rather than on
 * either text, so a tap anywhere on it is reported. The title's TextView is returned by
 * getTitleText for callers that style it further.
 */
package cn.selnotia.app.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title row of a home section: its title on the left and "更多" on the right; a tap on the row
 * goes to the title click listener.
 */
public class SectionTitleView extends LinearLayout {

    private final TextView titleText;
    private OnTitleClickListener onTitleClickListener;

    public SectionTitleView(Context context) {
        this(context, null);
    }

    public SectionTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setTextColor(Color.parseColor("#FF212121"));
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        // Width 0 with weight 1 lets the title fill what the more label leaves, which pushes that
        // label to the right edge.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView moreText = new TextView(context);
        moreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        moreText.setTextColor(Color.parseColor("#FF888888"));
        moreText.setText("更多 >");
        addView(moreText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The listener field is read at tap time, so one set after construction is used, and taps
        // do nothing while it is null.
        setOnClickListener(view -> {
            if (onTitleClickListener != null) {
                onTitleClickListener.onTitleClick(view);
            }
        });
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public TextView getTitleText() {
        return titleText;
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.onTitleClickListener = listener;
    }

    public interface OnTitleClickListener {
        void onTitleClick(View view);
    }
}
