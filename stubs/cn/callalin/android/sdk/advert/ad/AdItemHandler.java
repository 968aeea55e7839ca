// Stand-in for the maker's ad SDK item handle (cn.callalin advert_sdk AdItemHandler): one loaded ad item with
// its ad and options. It counts views and clicks to the ad server and tells the ad views of clicks and
// closes through the tree's event registries.
package cn.callalin.android.sdk.advert.ad;

import app.advert.event.AdClickRegistry;
import app.advert.event.AdExposureRegistry;
import cn.callalin.android.sdk.advert.ad.common.CloseType;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.logic.stat.track.base.AsyncSimpleTrackTask;
import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType;

import java.util.ArrayList;
import java.util.List;

public class AdItemHandler {
    private final Ad ad;
    private final AdItem adItem;
    private final AdOptions adOptions;

    public AdItemHandler(Ad ad, AdItem adItem, AdOptions adOptions) {
        this.ad = ad;
        this.adItem = adItem;
        this.adOptions = adOptions;
    }

    public static List<AdItemHandler> createHandlers(Ad ad, AdOptions options) {
        List<AdItemHandler> handlers = new ArrayList<>();
        if (ad != null && ad.getList() != null) {
            for (AdItem item : ad.getList()) {
                handlers.add(new AdItemHandler(ad, item, options));
            }
        }
        return handlers;
    }

    public Ad getAd() { return ad; }
    public AdItem getAdItem() { return adItem; }
    public AdOptions getAdOptions() { return adOptions; }

    /** Counts one view of the item, once per load. */
    public void fireViewStatistic() {
        if (adItem.getAdItemLogicModel().getIv()) {
            return;
        }
        adItem.getAdItemLogicModel().setIv(true);
        adItem.getAdItemLogicModel().setLastViewTime(System.currentTimeMillis());
        new AsyncSimpleTrackTask(adItem, OsTrackType.view).start();
    }

    /** Counts a click of the item and tells the ad views. */
    public void fireClickStatistic() {
        adItem.getAdItemLogicModel().setLastClickTime(System.currentTimeMillis());
        new AsyncSimpleTrackTask(adItem, OsTrackType.click).start();
        AdClickRegistry.onAdClick(ad, adItem);
    }

    /**
     * Closes the ad view showing this item. byClick: the close comes from a click on the item;
     * count: the close is counted to the ad server.
     */
    public void closeAd(boolean byClick, boolean count) {
        if (count) {
            new AsyncSimpleTrackTask(adItem, OsTrackType.close).start();
        }
        AdExposureRegistry.closeByItem(this, byClick ? CloseType.CLICK_AD_ITEM : CloseType.CLICK_CLOSE);
    }

    /** The item may still be shown: it has not expired. */
    public boolean isAvailable() {
        long expired = adItem.getExpiredTime();
        return expired <= 0 || expired > System.currentTimeMillis();
    }
}
