/*
 * Single-action contract used to apply prepared state to ad data.
 */
package app.jalmenia;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface Applicable {
    void apply();
}
