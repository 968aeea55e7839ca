package app.logging;

import di0.a_2;

import ih0.u0_2;

import org.jetbrains.annotations.NotNull;

/**
 * Receives each task given to SdkConfig.runTask; the implementation chooses the thread.
 */
public interface TaskExecutor {
    void execute(@NotNull a_2<u0_2> actionFunction);
}
