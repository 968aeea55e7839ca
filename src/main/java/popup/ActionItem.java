package popup;

import android.view.View;

/**
 * An entry of a popup menu: its text and what a tap does.
 */
public class ActionItem {
    public final String title;
    public final View.OnClickListener listener;

    public ActionItem(String title, View.OnClickListener listener) {
        this.title = title;
        this.listener = listener;
    }
}
