/*
 * Describes an app by four non-null strings: key, name, channel and version name.
 */
package app.logging;

import org.jetbrains.annotations.NotNull;

public interface AppInfo {
    @NotNull
    String getAppKey();

    @NotNull
    String getAppName();

    @NotNull
    String getChannel();

    @NotNull
    String getVersionName();
}
