package selection;

import android.app.Activity;
import android.app.AlertDialog;

import cn.callalin.android.core.config.CallalinConfig;

import filter.FilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a filter item (such as a car serial) in a dialog over the current activity. The items are
 * grouped by level (select chooses the level shown); the picked item goes to the listener.
 * multiple: whether the dialog stays open after a pick.
 */
public class SubTabSwitcher {
    private final boolean multiple;
    private final List<List<FilterItem>> levels = new ArrayList<>();
    private Selection.Listener<FilterItem> listener;
    private int level;
    private FilterItem selected;
    private AlertDialog dialog;

    public SubTabSwitcher(boolean multiple) {
        this.multiple = multiple;
    }

    public void setListener(Selection.Listener<FilterItem> listener) {
        this.listener = listener;
    }

    /** Sets the items of a level (0 brands, 1 serials, ...). */
    public void setItems(int level, List<FilterItem> items) {
        while (levels.size() <= level) {
            levels.add(new ArrayList<FilterItem>());
        }
        levels.set(level, new ArrayList<>(items));
    }

    public void clear() {
        selected = null;
        level = 0;
    }

    public void select(int level) {
        this.level = level;
    }

    public FilterItem getSelected() {
        return selected;
    }

    public void show() {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        final List<FilterItem> items = level < levels.size() ? levels.get(level) : new ArrayList<FilterItem>();
        String[] names = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getName();
        }
        dialog = new AlertDialog.Builder(activity)
                .setItems(names, (d, which) -> {
                    selected = items.get(which);
                    if (listener != null) {
                        listener.onItemSelected(selected);
                    }
                    if (multiple) {
                        show();
                    }
                })
                .show();
    }

    /** Closes the dialog after a pick was handled. */
    public void refresh() {
        if (dialog != null && dialog.isShowing() && !multiple) {
            dialog.dismiss();
        }
    }
}
