/*
 * Copies ad configuration from one options object onto another, or builds a fresh copy of a
 * source. copyOptions first hands the per-slot fields to copyOption, then moves the
 * container-level settings such as filters, factories, listeners and UI configs. For start-up
 * options it also moves the bottom-area and loading-time values. The tag map gets a new HashMap;
 * every other value goes to the target's setter as the source's getter returns it. cloneOptions
 * picks a builder that matches the source's concrete type, so the cast in copyOptions holds.
 */
package app.advert2;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdOption;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.priv.item.startup.AdOptionsStartupImpl;

import java.util.HashMap;

import utils.CollectionUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdOptionsCopier {

    /**
     * 拷贝options数据
     *
     * @param source 源options
     * @param target 目标options
     */
    public static void copyOptions(AdOptions source, AdOptions target) {
        // A null on either side makes the call a no-op rather than an error.
        if (source == null || target == null) {
            return;
        }
        copyOption(source, target);
        target.setAdFilter(source.getAdFilter());
        target.setAdItemFilter(source.getAdItemFilter());
        target.setAnimation(source.getAnimation());
        target.setUIConfig(source.getUIConfig());
        target.setAdItemCustomFactory(source.getAdItemCustomFactory());
        target.setAdItemCloseInterceptor(source.getAdItemCloseInterceptor());
        target.setAdDataProvider(source.getAdDataProvider());
        target.setAdViewUIConfig(source.getAdViewUIConfig());
        target.setOnPageChangeListener(source.getOnPageChangeListener());
        // Only the source's type is tested here, so the target must then also be an
        // AdOptionsStartupImpl, or the cast on the next line throws ClassCastException.
        // cloneOptions keeps this rule by building a start-up target for a start-up source.
        if (source instanceof AdOptionsStartupImpl) {
            AdOptionsStartupImpl sAdOptions = (AdOptionsStartupImpl) source;
            AdOptionsStartupImpl tAdOptions = (AdOptionsStartupImpl) target;
            tAdOptions.setDefaultBottomImageId(sAdOptions.getDefaultBottomImageId());
            tAdOptions.setBottomView(sAdOptions.getBottomView());
            tAdOptions.setMaxDataLoadingTimeMs(sAdOptions.getMaxDataLoadingTimeMs());
            tAdOptions.setBottomViewMaxHeightInDp(sAdOptions.getBottomViewMaxHeightInDp());
        }
    }

    /**
     * 拷贝option数据
     *
     * @param source 源option
     * @param target 目标option
     */
    public static void copyOption(AdOption source, AdOption target) {
        // If either argument is null, the target is left unchanged.
        if (source == null || target == null) {
            return;
        }
        // Fields are copied one by one from this fixed list, so a field added to AdOption is not
        // carried over until a line for it is added here.
        target.setAdId(source.getAdId());
        target.setDefaultImageId(source.getDefaultImageId());
        target.setInterfaceDomain(source.getInterfaceDomain());
        target.setInterfaceAd(source.getInterfaceAd());
        target.setInterfaceOfflineTrack(source.getInterfaceOfflineTrack());
        target.setInterfaceResource(source.getInterfaceResource());
        target.setAdItemScrollDurationMs(source.getAdItemScrollDurationMs());
        target.setAdDotSizeInDp(source.getAdDotSizeInDp());
        target.sCd(source.iCd());
        target.sv(source.isv());
        target.setAdDotNormalColor(source.getAdDotNormalColor());
        target.setAdDotSelectedColor(source.getAdDotSelectedColor());
        target.setAdDotGone(source.isAdDotGone());
        target.setMaxAspectRatioDif(source.getMaxAspectRatioDif());
        target.setAspectRatio(source.getAspectRatio());
        target.setStyle(source.getStyle());
        target.setEnableStartUpBottom(source.isEnableStartUpBottom());
        target.setGifOneShoot(source.isGifOneShoot());
        target.setImageTextThreshold(source.getImageTextThreshold());
        target.setDmc(source.isDmc());
        target.setCd(source.isCd());
        target.setRebuildWhenCache(source.isRebuildWhenCache());
        target.setWidth(source.getWidth());
        target.setHeight(source.getHeight());
        target.setEnableBlurBackground(source.isEnableBlurBackground());
        target.setIgnoreProxyAd(source.isIgnoreProxyAd());
        target.setClearMemoryCacheBeforeLoad(source.isClearMemoryCacheBeforeLoad());
        target.setPageShowDurationMs(source.getPageShowDurationMs());
        // The tag map gets its own HashMap, so adding or removing keys on one side does not affect
        // the other. A source whose tags fail the isNotEmpty check leaves the target with null
        // rather than an empty map.
        if (CollectionUtils.isNotEmpty(source.getTags())) {
            target.setTags(new HashMap<>(source.getTags()));
        } else {
            target.setTags(null);
        }
    }

    /**
     * 复制一份AdOptions数据
     *
     * @param source 源数据
     * @return 复制数据
     */
    public static AdOptions cloneOptions(AdOptions source) {
        // A null source gives a null copy instead of throwing.
        if (source == null) {
            return null;
        }
        // The builder needs the ad id up front; copyOptions then writes the id again along with
        // the other fields.
        // A start-up source gets a start-up copy, which copyOptions casts the target to.
        AdOptions target = source instanceof AdOptionsStartupImpl
                ? new AdOptions.f_2(source.getAdId()).a()
                : new AdOptions.Builder(source.getAdId()).build();
        copyOptions(source, target);
        return target;
    }

}
