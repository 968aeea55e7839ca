/*
 * Reads two Readium property entries defensively, type-checking each raw value before use.
 */
package app.readium;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.readium.r2.shared.publication.Properties;
import org.readium.r2.shared.publication.epub.EpubLayout;

public final class PropertiesKt {

    @NotNull
    public static final Set<String> getContainsSet(@NotNull Properties $this$contains) {
        Object value = $this$contains.get("contains");
        List list = (List) (value instanceof List ? value : null);
        List strings;
        Set<String> set;
        // Elements that are not Strings are dropped and duplicates collapse; for example, ["svg",
        // 3, "svg", "mathml"] gives {"svg", "mathml"}, and a value that is not a List gives an
        // empty set.
        if (list != null && (strings = CollectionsKt.filterIsInstance((Iterable) list, String.class)) != null && (set = CollectionsKt.toSet(strings)) != null) {
            return set;
        } else {
            set = SetsKt.emptySet();
            return set;
        }
    }

    @Nullable
    public static final EpubLayout getEpubLayout(@NotNull Properties $this$layout) {
        Object value = $this$layout.get("layout");
        // A non-String value, including null, reaches the lookup as null.
        return EpubLayout.Companion.get((String) (value instanceof String ? value : null));
    }
}
