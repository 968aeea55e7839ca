/* Stand-in for me.drakeet:multitype 3.x (not served here): picks which of a class's binders shows an item. */
package me.drakeet.multitype;

import androidx.annotation.NonNull;

public interface Linker<T> {
    int index(int position, @NonNull T t);
}
