/*
 * Receives each function that SdkConfig.runOnMainThread passes on, so it can be run.
 */
package app.logging;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public interface MainThreadRunner {
    void run(@NotNull Function0<Unit> actionFunction);
}
