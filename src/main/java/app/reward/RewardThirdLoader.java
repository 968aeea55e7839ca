/*
 * Loads and shows reward video ads by delegating to the shared TtRewardLoader singleton. load
 * pulls the code and slot ids from the media config and the screen orientation from the item's
 * content params, and the loader reports the resulting wrapper through the given LoadCallback.
 * showReward then plays a wrapper obtained from that load inside an activity, reporting progress
 * to the state listener. The ad, ad options, network config and request extras reach load but do
 * not affect the request it makes.
 */
package app.reward;

import android.app.Activity;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemContentParams;
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import thirdload.LoadCallback;
import advert.param.AdRequestExtras;
import ttreward.RewardStateListener;
import ttreward.TtRewardAdWrapper;
import ttreward.TtRewardLoader;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class RewardThirdLoader extends ThirdLoader<TtRewardAdWrapper, MediaRewardConfig, Void> {

    public RewardThirdLoader() {
        // 使用父类构造参数的默认值
        super();
    }

    /**
     * netConfig is typed Void, so it is always null here; only config, adItem and the callback
     * shape the request.
     */
    @Override
    public void load(@NotNull AdOptions adOptions, @NotNull Ad ad, @NotNull AdItem adItem, @NotNull MediaRewardConfig config, @Nullable Void netConfig, @NotNull LoadCallback<TtRewardAdWrapper> loadCallback, @Nullable AdRequestExtras adRequestExtras) {
        Intrinsics.checkNotNullParameter(adOptions, "adOptions");
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(adItem, "adItem");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(loadCallback, "loadCallback");
        // Content params can be absent; a null orientation is then passed on instead of failing.
        AdItemContentParams params = adItem.getContent().getParams();
        TtRewardLoader.INSTANCE.load(config.getCodeId(), config.getSlotId(), params != null ? params.getScreenOrientation() : null, loadCallback);
    }

    /**
     * Expects a wrapper produced by an earlier load; the activity hosts the playback and the
     * listener receives state changes.
     */
    public final void showReward(@NotNull Activity activity,
                                 @NotNull TtRewardAdWrapper rewardAdWrapper,
                                 @NotNull RewardStateListener stateListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(rewardAdWrapper, "toutiaoRewardAdWrapper");
        Intrinsics.checkNotNullParameter(stateListener, "stateListener");
        TtRewardLoader.INSTANCE.show(activity, rewardAdWrapper, stateListener);
    }
}
