package app.json.warning;

import org.jetbrains.annotations.NotNull;

/**
 * Generic interface for reporting warnings.
 *
 */
public interface Warning {

    /**
     * Fetch a description of the warning that is suited to logging.
     *
     * @return A description of the warning that is suited to logging.
     */
    @NotNull
    String describe();

}
