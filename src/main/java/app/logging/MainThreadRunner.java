package app.logging;

import di0.a_2;

import ih0.u0_2;

import org.jetbrains.annotations.NotNull;

/**
 * Receives each function given to SdkConfig.runOnMainThread; the implementation decides when it
 * runs.
 */
public interface MainThreadRunner {
    void run(@NotNull a_2<u0_2> actionFunction);
}
