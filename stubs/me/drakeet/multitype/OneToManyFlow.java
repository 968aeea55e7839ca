/* Stand-in for me.drakeet:multitype 3.x (not served here): registers several binders for one class. */
package me.drakeet.multitype;

import androidx.annotation.NonNull;

public final class OneToManyFlow<T> {
    private final MultiTypeAdapter adapter;
    private final Class<? extends T> clazz;
    private ItemViewBinder<T, ?>[] binders;

    OneToManyFlow(MultiTypeAdapter adapter, Class<? extends T> clazz) {
        this.adapter = adapter;
        this.clazz = clazz;
    }

    @SafeVarargs
    @NonNull
    public final OneToManyFlow<T> to(@NonNull ItemViewBinder<T, ?>... binders) {
        this.binders = binders;
        return this;
    }

    /**
     * This stub lacks the library's withClassLinker; only withLinker registers.
     */
    public void withLinker(@NonNull Linker<T> linker) {
        adapter.registerAll(clazz, binders, linker);
    }
}
