/*
 * Holds two separate process-wide AdReferenceCache objects, primary and secondary, created at
 * class load and reached through static fields or the instance getters.
 */
package ad.util;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdSettings {

    public static final AdSettings instance = new AdSettings();

    @NotNull
    public static final AdReferenceCache secondary = new AdReferenceCache();

    @NotNull
    public static final AdReferenceCache primary = new AdReferenceCache();

    @NotNull
    public final AdReferenceCache getPrimary() {
        return primary;
    }

    @NotNull
    public final AdReferenceCache getSecondary() {
        return secondary;
    }
}
