/*
 * Stand-in for the obfuscated name under which the code uses multitype's MultiTypeAdapter:
 * a(Class, binder) registers, a() returns the items, a(List) sets them.
 */
package kj0;

import androidx.annotation.NonNull;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class g_2 extends MultiTypeAdapter {
    public g_2() {
        super();
    }

    public g_2(@NonNull List<?> items) {
        super(items);
    }

    public <T> void a(@NonNull Class<? extends T> clazz, @NonNull ItemViewBinder<T, ?> binder) {
        register(clazz, binder);
    }

    @NonNull
    public List<?> a() {
        return getItems();
    }

    public void a(@NonNull List<?> items) {
        setItems(items);
    }
}
