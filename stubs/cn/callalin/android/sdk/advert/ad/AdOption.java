// Stand-in for the maker's ad SDK base options (cn.callalin advert_sdk AdOption): the ad space id and the
// display settings shared by every style.
package cn.callalin.android.sdk.advert.ad;

import java.util.HashMap;
import java.util.Map;

public class AdOption {
    private int adId;
    private int defaultImageId;
    private String interfaceDomain;
    private String interfaceAd;
    private String interfaceOfflineTrack;
    private String interfaceResource;
    private int adItemScrollDurationMs = 5000;
    private int adDotSizeInDp = 6;
    private boolean cd;
    private boolean v;
    private int adDotNormalColor = 0x80FFFFFF;
    private int adDotSelectedColor = 0xFFFFFFFF;
    private boolean adDotGone;
    private float maxAspectRatioDif;
    private float aspectRatio;
    private AdOptions.Style style = AdOptions.Style.BANNER;
    private boolean enableStartUpBottom = true;
    private boolean gifOneShoot;
    private int imageTextThreshold;
    private boolean dmc;
    private boolean closeDisabled;
    private boolean rebuildWhenCache = true;
    private int width;
    private int height;
    private boolean enableBlurBackground;
    private boolean ignoreProxyAd;
    private boolean clearMemoryCacheBeforeLoad;
    private long pageShowDurationMs;
    private Map<String, String> tags = new HashMap<>();

    public int getAdId() { return adId; }
    public void setAdId(int adId) { this.adId = adId; }
    public long getAdIdLong() { return adId; }
    public int getDefaultImageId() { return defaultImageId; }
    public void setDefaultImageId(int defaultImageId) { this.defaultImageId = defaultImageId; }
    public String getInterfaceDomain() { return interfaceDomain; }
    public void setInterfaceDomain(String interfaceDomain) { this.interfaceDomain = interfaceDomain; }
    public String getInterfaceAd() { return interfaceAd; }
    public void setInterfaceAd(String interfaceAd) { this.interfaceAd = interfaceAd; }
    public String getInterfaceOfflineTrack() { return interfaceOfflineTrack; }
    public void setInterfaceOfflineTrack(String value) { this.interfaceOfflineTrack = value; }
    public String getInterfaceResource() { return interfaceResource; }
    public void setInterfaceResource(String interfaceResource) { this.interfaceResource = interfaceResource; }
    public int getAdItemScrollDurationMs() { return adItemScrollDurationMs; }
    public void setAdItemScrollDurationMs(int ms) { this.adItemScrollDurationMs = ms; }
    public int getAdDotSizeInDp() { return adDotSizeInDp; }
    public void setAdDotSizeInDp(int adDotSizeInDp) { this.adDotSizeInDp = adDotSizeInDp; }
    /** Obfuscated: whether the close button is shown. */
    public boolean iCd() { return cd; }
    public void sCd(boolean cd) { this.cd = cd; }
    /** Obfuscated: whether the ad label is shown. */
    public boolean isv() { return v; }
    public void sv(boolean v) { this.v = v; }
    public int getAdDotNormalColor() { return adDotNormalColor; }
    public void setAdDotNormalColor(int color) { this.adDotNormalColor = color; }
    public int getAdDotSelectedColor() { return adDotSelectedColor; }
    public void setAdDotSelectedColor(int color) { this.adDotSelectedColor = color; }
    public boolean isAdDotGone() { return adDotGone; }
    public void setAdDotGone(boolean adDotGone) { this.adDotGone = adDotGone; }
    public float getMaxAspectRatioDif() { return maxAspectRatioDif; }
    public void setMaxAspectRatioDif(float value) { this.maxAspectRatioDif = value; }
    public float getAspectRatio() { return aspectRatio; }
    public void setAspectRatio(float aspectRatio) { this.aspectRatio = aspectRatio; }
    public AdOptions.Style getStyle() { return style; }
    public void setStyle(AdOptions.Style style) { this.style = style; }
    public boolean isEnableStartUpBottom() { return enableStartUpBottom; }
    public void setEnableStartUpBottom(boolean value) { this.enableStartUpBottom = value; }
    public boolean isGifOneShoot() { return gifOneShoot; }
    public void setGifOneShoot(boolean gifOneShoot) { this.gifOneShoot = gifOneShoot; }
    public int getImageTextThreshold() { return imageTextThreshold; }
    public void setImageTextThreshold(int value) { this.imageTextThreshold = value; }
    public boolean isDmc() { return dmc; }
    public void setDmc(boolean dmc) { this.dmc = dmc; }
    public boolean isCd() { return closeDisabled; }
    public void setCd(boolean value) { this.closeDisabled = value; }
    public boolean isRebuildWhenCache() { return rebuildWhenCache; }
    public void setRebuildWhenCache(boolean value) { this.rebuildWhenCache = value; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public boolean isEnableBlurBackground() { return enableBlurBackground; }
    public void setEnableBlurBackground(boolean value) { this.enableBlurBackground = value; }
    public boolean isIgnoreProxyAd() { return ignoreProxyAd; }
    public void setIgnoreProxyAd(boolean ignoreProxyAd) { this.ignoreProxyAd = ignoreProxyAd; }
    public boolean isClearMemoryCacheBeforeLoad() { return clearMemoryCacheBeforeLoad; }
    public void setClearMemoryCacheBeforeLoad(boolean value) { this.clearMemoryCacheBeforeLoad = value; }
    public long getPageShowDurationMs() { return pageShowDurationMs; }
    public void setPageShowDurationMs(long ms) { this.pageShowDurationMs = ms; }
    public Map<String, String> getTags() { return tags; }
    public void setTags(Map<String, String> tags) { this.tags = tags; }
}
