/*
 * Immutable pair of a string key and an integer index; the constructor's id argument becomes key,
 * and getters return both unchanged.
 */
package question;

import org.jetbrains.annotations.NotNull;

public final class IndexedKey {
    @NotNull
    public final String key;
    public final int index;

    public IndexedKey(@NotNull String id, int index) {
        this.key = id;
        this.index = index;
    }

    @NotNull
    public final String getKey() {
        return key;
    }

    public final int getIndex() {
        return index;
    }
}
