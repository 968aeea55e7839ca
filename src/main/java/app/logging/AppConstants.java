/*
 * Holds two fixed strings, an advert host and a default base URL; SdkConfig.getDomainUrl returns
 * the base URL when no domain is supplied.
 */
package app.logging;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AppConstants {
    @NotNull
    public static final String advertHost = "advert.vendor.example";

    public static final AppConstants INSTANCE = new AppConstants();

    @NotNull
    public static final String defaultBaseUrl = "https://789.vendor.example";
}
