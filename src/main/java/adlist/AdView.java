/*
 * Wraps the SDK's own AdView in a FrameLayout at full width and wrap-content height, so list
 * adapters can use it as a BaseComponent row. AdFlowAdapter recognises recycled ad rows by this
 * class.
 */
package adlist;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import mvp.BaseComponent;

/**
 * The ad row of a list: a frame holding the ad SDK's view.
 */
public class AdView extends FrameLayout implements BaseComponent {
    private final cn.callalin.android.sdk.advert.ad.AdView adView;

    public AdView(Context context) {
        super(context);
        adView = new cn.callalin.android.sdk.advert.ad.AdView(context);
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public cn.callalin.android.sdk.advert.ad.AdView getAdView() {
        return adView;
    }

    @Override
    public View getView() {
        return this;
    }
}
