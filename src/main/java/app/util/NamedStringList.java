/*
 * Pairs a name with a lazily created list of strings. The list is filled from the constructor's
 * varargs and later through insertItem, and toArray exposes the items as an array.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

import errorreport.ErrorReporter;

public class NamedStringList {

    public final String name;

    public List<String> items;

    public NamedStringList(final String name, final String... items) {
        this.name = name;
        addItems(items);
    }

    private void addItems(final String[] items) {
        // With no varargs, items stays null, so toArray returns null rather than an empty array
        // until insertItem creates the list.
        if (items != null && items.length > 0) {
            if (this.items == null) {
                this.items = new ArrayList<String>();
            }
            for (final String item : items) {
                this.items.add(item);
            }
        }
    }

    public String[] toArray() {
        String[] values = null;
        if (items != null) {
            values = new String[items.size()];
            try {
                values = items.toArray(values);
            } catch (Exception e) {
                ErrorReporter.report(e.getMessage());
                values = null;
            }
        }
        return values;
    }

    public void insertItem(int itemIndex, String item) {
        if (items == null) {
            items = new ArrayList<String>();
        }
        try {
            // An out-of-range index is reported through ErrorReporter and the item is dropped
            // instead of an exception reaching the caller.
            items.add(itemIndex, item);
        } catch (Exception e) {
            ErrorReporter.report(e.getMessage());
        }
    }

}
