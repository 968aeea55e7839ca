// Stand-in for the maker's ad SDK options (cn.callalin advert_sdk AdOptions): which ad space to load and
// how to show it. AdOptions.f_2 is the obfuscated name of the startup builder the splash screen calls.
package cn.callalin.android.sdk.advert.ad;

import android.view.animation.Animation;

import adconfig.AdRequestConfig;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.startup.AdOptionsStartupImpl;

public class AdOptions extends AdOption {
    public enum Style {
        BANNER, DIALOG, FLOAT_IMAGE, STARTUP, GRID, FLOW;

        /** Dynamic layouts are built when shown, not pre-inflated. */
        public boolean isDynamicLayout() {
            return this == FLOW || this == GRID;
        }
    }

    /** Decides whether an item of the space is left out. */
    public interface AdItemFilter {
        boolean isFiltered(AdItem adItem);
    }

    private Object adFilter;
    private AdItemFilter adItemFilter;
    private Animation animation;
    private Object uiConfig;
    private Object adItemCustomFactory;
    private Object adItemCloseInterceptor;
    private Object adDataProvider;
    private Object adViewUIConfig;
    private AdView.PageListener onPageChangeListener;
    private AdRequestConfig requestConfig;
    private int indicatorSize;
    private int scrollInterval;

    public Object getAdFilter() { return adFilter; }
    public void setAdFilter(Object adFilter) { this.adFilter = adFilter; }
    public AdItemFilter getAdItemFilter() { return adItemFilter; }
    public void setAdItemFilter(AdItemFilter adItemFilter) { this.adItemFilter = adItemFilter; }
    public Animation getAnimation() { return animation; }
    public void setAnimation(Animation animation) { this.animation = animation; }
    public Object getUIConfig() { return uiConfig; }
    public void setUIConfig(Object uiConfig) { this.uiConfig = uiConfig; }
    public Object getAdItemCustomFactory() { return adItemCustomFactory; }
    public void setAdItemCustomFactory(Object factory) { this.adItemCustomFactory = factory; }
    public Object getAdItemCloseInterceptor() { return adItemCloseInterceptor; }
    public void setAdItemCloseInterceptor(Object interceptor) { this.adItemCloseInterceptor = interceptor; }
    public Object getAdDataProvider() { return adDataProvider; }
    public void setAdDataProvider(Object provider) { this.adDataProvider = provider; }
    public Object getAdViewUIConfig() { return adViewUIConfig; }
    public void setAdViewUIConfig(Object config) { this.adViewUIConfig = config; }
    public AdView.PageListener getOnPageChangeListener() { return onPageChangeListener; }
    public void setOnPageChangeListener(AdView.PageListener listener) { this.onPageChangeListener = listener; }
    public AdRequestConfig getRequestConfig() { return requestConfig; }
    public void setRequestConfig(AdRequestConfig requestConfig) { this.requestConfig = requestConfig; }
    public int getIndicatorSize() { return indicatorSize; }
    /** Ms between two pages of a banner; 0 keeps the page until the user swipes. */
    public int getScrollInterval() { return scrollInterval; }

    public static class Builder {
        protected final AdOptions options;

        public Builder(int adId) {
            this(new AdOptions(), adId);
        }

        protected Builder(AdOptions options, int adId) {
            this.options = options;
            options.setAdId(adId);
        }

        public Builder setStyle(Style style) { options.setStyle(style); return this; }
        public Builder setDefaultImageId(int id) { options.setDefaultImageId(id); return this; }
        public Builder setAnimation(Animation animation) { options.animation = animation; return this; }
        public Builder setAspectRatio(float ratio) { options.setAspectRatio(ratio); return this; }
        public Builder setIndicatorNormalColor(int color) { options.setAdDotNormalColor(color); return this; }
        public Builder setIndicatorSelectedColor(int color) { options.setAdDotSelectedColor(color); return this; }
        public Builder setIndicatorSize(int sizeInDp) { options.indicatorSize = sizeInDp; options.setAdDotSizeInDp(sizeInDp); return this; }
        public Builder setScrollInterval(int ms) { options.scrollInterval = ms; options.setAdItemScrollDurationMs(ms); return this; }
        public Builder setRequestConfig(AdRequestConfig config) { options.requestConfig = config; return this; }

        public AdOptions build() {
            return options;
        }
    }

    /** The obfuscated startup builder: bottom image, longest data wait, enter animation. */
    public static class f_2 extends Builder {
        public f_2(int adId) {
            super(new AdOptionsStartupImpl(), adId);
            options.setStyle(Style.STARTUP);
        }

        private AdOptionsStartupImpl startup() {
            return (AdOptionsStartupImpl) options;
        }

        /** Default bottom image of the startup ad. */
        public f_2 i(int drawableId) { startup().setDefaultBottomImageId(drawableId); return this; }

        /** Longest wait for the ad data, in ms. */
        public f_2 g(int ms) { startup().setMaxDataLoadingTimeMs(ms); return this; }

        public f_2 a(Animation animation) { setAnimation(animation); return this; }

        public AdOptions a() { return build(); }
    }
}
