package app.logging;

import di0.a_2;

import ih0.u0_2;

import org.jetbrains.annotations.NotNull;

/**
 * Receives each action given to SdkConfig.download; running it is left to the implementation.
 */
public interface DownloadHandler {
    void handleDownload(@NotNull a_2<u0_2> actionFunction);
}
