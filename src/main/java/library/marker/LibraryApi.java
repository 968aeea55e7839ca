/*
 * Empty marker class; @RestrictTo(LIBRARY) limits its use to its own library.
 */
package library.marker;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class LibraryApi {
}
