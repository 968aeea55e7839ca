/*
 * Library-internal contract for ad loaders: load a build model from request extras, bind an ad to
 * a typed callback, and release held resources.
 */
package app.ad2;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import advert.BaseCallback;
import advert.logic.AdBuildModel;
import advert.param.AdRequestExtras;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AdLoader {
    <T extends BaseCallback> void bindAd(@NotNull AdRequestExtras adRequestExtras, @Nullable T baseCallback);

    /**
     * Callers must handle a null result.
     */
    @Nullable
    AdBuildModel loadAd(@NotNull AdRequestExtras adRequestExtras);

    void release();
}
