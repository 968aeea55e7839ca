/*
 * Receives each download action that SdkConfig.download passes on, as a function to run.
 */
package app.logging;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public interface DownloadHandler {
    void handleDownload(@NotNull Function0<Unit> actionFunction);
}
