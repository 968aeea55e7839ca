package advert;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;

import java.util.List;


/**
 * What AdManager.loadAd and showAd report back: the items that loaded, a failure, the user leaving
 * the app through the ad, and the ad going away.
 */
public interface BaseCallback {
    void onAdLoaded(List<AdItemHandler> list);

    void onReceiveError(Throwable throwable);

    void onLeaveApp();

    void onAdDismiss();
}
