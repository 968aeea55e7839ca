package widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.callalin.android.sdk.advert.ad.AdView;

/**
 * The frame of a list row that shows one ad: it holds the ad view the row's ad is displayed in.
 */
public class AdViewContainer extends FrameLayout {
    private final AdView adView;

    public AdViewContainer(Context context) {
        super(context);
        adView = new AdView(context);
        addView(adView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public AdView getAdView() {
        return adView;
    }
}
