package app.json.warning;

import org.jetbrains.annotations.NotNull;

/**
 * Generic sink for warnings.
 *
 * @param <W> The sort of warnings that are handled.
 */
public interface WarningSink<W extends Warning> {

    /**
     * Add a warning to the sink.
     *
     * @param warning The warning to add.
     */
    void add(@NotNull W warning);

}
