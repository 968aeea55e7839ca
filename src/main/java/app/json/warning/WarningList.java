package app.json.warning;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A vector of generic warnings.
 *
 * @param <W> The sort of warnings that are handled.
 */
public final class WarningList<W extends Warning> implements WarningSink<W> {

    /**
     * Kept in insertion order with duplicates. It is a plain ArrayList, so callers from several
     * threads need outside locking.
     */
    @NotNull
    public final List<W> warnings = new ArrayList<>();

    /**
     * Fetch the warnings collected so far.
     *
     * @return The warnings collected so far.
     */
    @NotNull
    public final List<W> getWarnings() {
        // Returns the live list, not a copy, so changes made through it show up here.
        return warnings;
    }

    @Override
    public void add(@NotNull W warning) {
        warnings.add(warning);
    }

}
