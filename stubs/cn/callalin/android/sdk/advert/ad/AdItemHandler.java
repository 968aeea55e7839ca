// Stand-in for the maker's ad SDK item handle (cn.callalin advert_sdk AdItemHandler): one loaded ad item
// with its ad and options, handed to BaseCallback.onAdLoaded.
package cn.callalin.android.sdk.advert.ad;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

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
}
