package cn.selnotia.app.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The screens' title bar: a back icon on the left, the title in the middle, and on the right an
 * icon and, left of it, a text, both hidden until a screen uses them.
 */
public class SelnotiaTitleBar extends RelativeLayout {
    private final ImageView leftIcon;
    private final ImageView rightIcon;
    private final TextView title;
    private final TextView rightText;

    public SelnotiaTitleBar(Context context) {
        this(context, null);
    }

    public SelnotiaTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = dp(48);
        int padding = dp(12);

        leftIcon = new ImageView(context);
        leftIcon.setPadding(padding, padding, padding, padding);
        LayoutParams leftParams = new LayoutParams(size, size);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftIcon, leftParams);

        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.BLACK);
        title.setSingleLine(true);
        title.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(title, titleParams);

        rightIcon = new ImageView(context);
        rightIcon.setPadding(padding, padding, padding, padding);
        rightIcon.setVisibility(GONE);
        rightIcon.setId(generateViewId());
        LayoutParams rightIconParams = new LayoutParams(size, size);
        rightIconParams.addRule(ALIGN_PARENT_RIGHT);
        rightIconParams.addRule(CENTER_VERTICAL);
        addView(rightIcon, rightIconParams);

        rightText = new TextView(context);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightText.setTextColor(Color.DKGRAY);
        rightText.setPadding(padding, 0, padding, 0);
        rightText.setVisibility(GONE);
        LayoutParams rightTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Beside the icon, or at the right edge while the icon is hidden.
        rightTextParams.addRule(LEFT_OF, rightIcon.getId());
        rightTextParams.alignWithParent = true;
        rightTextParams.addRule(CENTER_VERTICAL);
        addView(rightText, rightTextParams);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    /** Shown as soon as a screen asks for it to set an image. */
    public ImageView getRightIcon() {
        rightIcon.setVisibility(VISIBLE);
        return rightIcon;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getRightText() {
        return rightText;
    }
}
