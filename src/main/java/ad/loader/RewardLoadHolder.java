/*
 * Keeps a loaded reward ad's Ad, its RewardAdData and the RewardAdLoader that loaded it together
 * in final fields, so code holding the result can still reach that loader's setListener and
 * release. The constructor rejects null for each of the three.
 */
package ad.loader;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.Ad;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import reward.RewardAdData;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class RewardLoadHolder {
    @NotNull
    public final Ad ad;
    @NotNull
    public final RewardAdData data;
    @NotNull
    public final RewardAdLoader loader;

    public RewardLoadHolder(@NotNull Ad ad, @NotNull RewardAdData data, @NotNull RewardAdLoader loader) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(loader, "loader");
        this.ad = ad;
        this.data = data;
        this.loader = loader;
    }

    @NotNull
    public final Ad getAd() {
        return this.ad;
    }

    @NotNull
    public final RewardAdData getData() {
        return this.data;
    }

    @NotNull
    public final RewardAdLoader getLoader() {
        return this.loader;
    }
}
