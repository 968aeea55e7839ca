/* Stand-in for me.drakeet:multitype 3.x (not served here): the adapter's item list. */
package me.drakeet.multitype;

import java.util.ArrayList;
import java.util.Collection;

public class Items extends ArrayList<Object> {
    public Items() {
    }

    public Items(Collection<?> items) {
        super(items);
    }
}
