/*
 * Immutable pairing of an ad with its loaded reward-ad wrapper, handed together to success
 * callbacks so the caller keeps both the ad data and the playable reward object.
 */
package app.reward;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.Ad;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import ttreward.TtRewardAdWrapper;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class RewardAdPair {
    @NotNull
    public final Ad ad;

    @NotNull
    public final TtRewardAdWrapper rewardAd;

    /**
     * Both arguments are checked for null before being stored; neither can be replaced afterwards.
     */
    public RewardAdPair(@NotNull Ad ad, @NotNull TtRewardAdWrapper rewardAd) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(rewardAd, "toutiaoRewardAd");
        this.ad = ad;
        this.rewardAd = rewardAd;
    }

    @NotNull
    public final Ad getAd() {
        return ad;
    }

    @NotNull
    public final TtRewardAdWrapper getRewardAd() {
        return rewardAd;
    }
}
