// Stand-in for the maker's ad SDK options (cn.callalin advert_sdk AdOptions): which ad space to load and
// how to show it. AdOptions.f_2 is the obfuscated name of the builder the app also calls.
package cn.callalin.android.sdk.advert.ad;

import android.view.animation.Animation;

import java.util.HashMap;
import java.util.Map;

public class AdOptions {
    public enum Style {
        BANNER, DIALOG, FLOAT_IMAGE, STARTUP, GRID, FLOW;

        public boolean isDynamicLayout() {
            return this == FLOW || this == GRID;
        }
    }

    private int adId;
    private Style style = Style.BANNER;
    private int defaultImageId;
    private int defaultBottomImageId;
    private long maxDataLoadingTimeMs;
    private Animation animation;
    private int indicatorNormalColor;
    private int indicatorSelectedColor;
    private int indicatorSize;
    private int scrollInterval;
    private adconfig.AdRequestConfig requestConfig;
    private Map<String, String> tags = new HashMap<>();

    public int getAdId() { return adId; }
    public void setAdId(int adId) { this.adId = adId; }
    public long getAdIdLong() { return adId; }
    public Style getStyle() { return style; }
    public void setStyle(Style style) { this.style = style; }
    public int getDefaultImageId() { return defaultImageId; }
    public void setDefaultImageId(int id) { this.defaultImageId = id; }
    public int getDefaultBottomImageId() { return defaultBottomImageId; }
    public void setDefaultBottomImageId(int id) { this.defaultBottomImageId = id; }
    public long getMaxDataLoadingTimeMs() { return maxDataLoadingTimeMs; }
    public void setMaxDataLoadingTimeMs(long ms) { this.maxDataLoadingTimeMs = ms; }
    public Animation getAnimation() { return animation; }
    public void setAnimation(Animation animation) { this.animation = animation; }
    public int getIndicatorNormalColor() { return indicatorNormalColor; }
    public int getIndicatorSelectedColor() { return indicatorSelectedColor; }
    public int getIndicatorSize() { return indicatorSize; }
    public int getScrollInterval() { return scrollInterval; }
    public adconfig.AdRequestConfig getRequestConfig() { return requestConfig; }
    public Map<String, String> getTags() { return tags; }
    public void setTags(Map<String, String> tags) { this.tags = tags; }

    public static class Builder {
        protected final AdOptions options = new AdOptions();

        public Builder(int adId) {
            options.adId = adId;
        }

        public Builder setStyle(Style style) { options.style = style; return this; }
        public Builder setDefaultImageId(int id) { options.defaultImageId = id; return this; }
        public Builder setDefaultBottomImageId(int id) { options.defaultBottomImageId = id; return this; }
        public Builder setMaxDataLoadingTimeMs(long ms) { options.maxDataLoadingTimeMs = ms; return this; }
        public Builder setAnimation(Animation animation) { options.animation = animation; return this; }
        public Builder setIndicatorNormalColor(int color) { options.indicatorNormalColor = color; return this; }
        public Builder setIndicatorSelectedColor(int color) { options.indicatorSelectedColor = color; return this; }
        public Builder setIndicatorSize(int size) { options.indicatorSize = size; return this; }
        public Builder setScrollInterval(int ms) { options.scrollInterval = ms; return this; }
        public Builder setRequestConfig(adconfig.AdRequestConfig config) { options.requestConfig = config; return this; }

        public AdOptions build() {
            return options;
        }
    }

    /** The obfuscated builder name (startup options: bottom image, loading time, animation). */
    public static class f_2 extends Builder {
        public f_2(int adId) {
            super(adId);
            options.style = Style.STARTUP;
        }

        /** Default bottom image of the startup ad. */
        public f_2 i(int drawableId) { setDefaultBottomImageId(drawableId); return this; }

        /** Longest wait for the ad data, in ms. */
        public f_2 g(int ms) { setMaxDataLoadingTimeMs(ms); return this; }

        public f_2 a(Animation animation) { setAnimation(animation); return this; }

        public AdOptions a() { return build(); }
    }
}
