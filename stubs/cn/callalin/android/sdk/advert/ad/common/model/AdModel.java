// Stand-in for the maker's ad SDK list ad model (cn.callalin advert_sdk AdModel): a loaded ad and the options of
// its space, as a list row hands them to its ad view.
package cn.callalin.android.sdk.advert.ad.common.model;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

public class AdModel {
    private final Ad ad;
    private final AdOptions adOptions;

    public AdModel(Ad ad, AdOptions adOptions) {
        this.ad = ad;
        this.adOptions = adOptions;
    }

    public Ad getAd() { return ad; }
    public AdOptions getAdOptions() { return adOptions; }
}
