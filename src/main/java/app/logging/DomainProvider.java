/*
 * Supplies a domain that may be null, in which case SdkConfig.getDomainUrl uses its default base
 * URL.
 */
package app.logging;

import org.jetbrains.annotations.Nullable;

public interface DomainProvider {
    @Nullable
    String getDomain();
}
