package helper;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

/**
 * The look of the community's lists: thin grey dividers, no scroll bar, no pressed highlight.
 */
public final class ListViewHelper {

    private ListViewHelper() {
    }

    public static void setup(ListView listView) {
        listView.setDivider(new ColorDrawable(Color.parseColor("#EEEEEE")));
        listView.setDividerHeight(1);
        listView.setVerticalScrollBarEnabled(false);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }
}
