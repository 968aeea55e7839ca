/*
 * Library-internal callback that receives the ad build model once a result is available.
 */
package app.ad2;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

import advert.logic.AdBuildModel;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AdListener {
    void onResult(@NotNull AdBuildModel adBuildModel);
}
