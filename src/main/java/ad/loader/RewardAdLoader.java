/*
 * Loads reward ads by forwarding each load request to one wrapped reward loader. It supplies the
 * application context from AdManager and the app and position ids from the media config. That same
 * wrapped instance also receives the listener from setListener and the release call, so loads,
 * listener and release all act on one shared object.
 */
package ad.loader;

import android.app.Application;

import androidx.annotation.RestrictTo;

import advert.AdManager;

import thirdload.LoadCallback;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.reward.BaiduJkRewardWrapLoader;
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import advert.param.AdRequestExtras;

import reward.RewardAdData;
import reward.RewardAdListener;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class RewardAdLoader extends ThirdLoader<RewardAdData, MediaConfigItem, Void> {
    public final BaiduJkRewardWrapLoader baiduLoader = new BaiduJkRewardWrapLoader();

    public RewardAdLoader() {
        // Passes 15000 to the ThirdLoader constructor.
        super(15000);
    }

    @Override
    public void load(@NotNull AdOptions adOptions, @NotNull Ad ad, @NotNull AdItem adItem, @NotNull MediaConfigItem config, @Nullable Void extras, @NotNull LoadCallback<RewardAdData> loadCallback, @Nullable AdRequestExtras adRequestExtras) {
        Intrinsics.checkNotNullParameter(adOptions, "adOptions");
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(adItem, "adItem");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(loadCallback, "loadCallback");
        BaiduJkRewardWrapLoader loader = this.baiduLoader;
        Application context = AdManager.INSTANCE.getContext();
        String appId = config.getAppId();
        // A missing app id or position id stops the load with a NullPointerException before the
        // wrapped loader is reached.
        if (appId == null) {
            Intrinsics.throwNpe();
        }
        String positionId = config.getPositionId();
        if (positionId == null) {
            Intrinsics.throwNpe();
        }
        // The wrapped loader reports its results through loadCallback; nothing is returned here.
        loader.load(context, appId, positionId, loadCallback);
    }

    public final void setListener(@NotNull RewardAdListener l) {
        Intrinsics.checkNotNullParameter(l, "l");
        this.baiduLoader.setListener(l);
    }

    public final void release() {
        this.baiduLoader.release();
    }
}
