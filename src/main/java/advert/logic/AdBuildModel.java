package advert.logic;

import app.ad.view.AssembledResult;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

/**
 * A built ad: its data, the options it was built for, the pre-built views (null for dynamic
 * layouts) and the request's extras.
 */
public final class AdBuildModel {
    private final Ad ad;
    private final AdOptions option;
    private final AssembledResult assembled;
    private final Object extra;

    public AdBuildModel(Ad ad, AdOptions option, AssembledResult assembled, Object extra) {
        this.ad = ad;
        this.option = option;
        this.assembled = assembled;
        this.extra = extra;
    }

    public Ad getAd() { return ad; }
    public Ad getAdData() { return ad; }
    public AdOptions getOption() { return option; }
    public AssembledResult getAssembled() { return assembled; }
    public Object getExtra() { return extra; }

    public Ad resolveAd() { return ad; }
}
