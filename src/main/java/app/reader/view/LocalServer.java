/*
 * Holds the loopback base URL constant and a deprecated method that does nothing when called.
 */
package app.reader.view;

import org.jetbrains.annotations.NotNull;

public final class LocalServer {
    @NotNull
    public static final String LOCAL_BASE_URL = "http://127.0.0.1";

    @kotlin.Deprecated(
            message = "Use Publication::localBaseUrlOf() instead"
    )
    public static void legacyNoOp() {
    }
}
