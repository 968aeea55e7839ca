/*
 * Builds a vertical LinearLayout with one centered TextView per ActionItem, in list order. It
 * wraps the layout in a focusable PopupWindow and drops it down from the anchor at the config's
 * offsets. The popup is returned so the caller can dismiss it.
 */
package popup;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.callalin.android.saturn.owners.answer.menu.PopupMenuConfig;

import java.util.List;

/**
 * Shows a list of actions in a popup under an anchor view; a tap closes the popup, then runs the
 * action with the tapped entry.
 */
public final class PopupMenuHelper {

    private PopupMenuHelper() {
    }

    public static PopupWindow show(Activity activity, View anchor, List<ActionItem> items, PopupMenuConfig config) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // With a backgroundResId of zero, the layout is left without a background.
        if (config.backgroundResId != 0) {
            content.setBackgroundResource(config.backgroundResId);
        }
        // Converts 12dp to pixels: at density 3.0 this is 36px, applied to all four sides of each
        // entry.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        // A width of zero or less falls back to WRAP_CONTENT. The final true makes the popup
        // focusable.
        final PopupWindow popup = new PopupWindow(content,
                config.width > 0 ? config.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (final ActionItem item : items) {
            TextView entry = new TextView(activity);
            entry.setText(item.title);
            entry.setTextColor(Color.parseColor("#333333"));
            entry.setGravity(Gravity.CENTER);
            entry.setPadding(padding, padding, padding, padding);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes on every tap, even when the entry has no listener.
                    popup.dismiss();
                    if (item.listener != null) {
                        item.listener.onClick(v);
                    }
                }
            });
            content.addView(entry);
        }
        popup.showAsDropDown(anchor, config.xOffset, config.yOffset);
        return popup;
    }
}
