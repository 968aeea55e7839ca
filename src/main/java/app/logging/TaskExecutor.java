package app.logging;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

/**
 * Receives each task given to SdkConfig.runTask; the implementation chooses the thread.
 */
public interface TaskExecutor {
    void execute(@NotNull Function0<Unit> actionFunction);
}
