/*
 * Prepares every item of an ad before display by assigning each an item type and restoring its
 * last click and view times from a cache. The cache is optional and settable; when it is unset, a
 * no-op cache is used, so no times are restored and both stay zero. For each item, a key built
 * from the ad options selects the cached entity, and the view time is reset whenever the ad came
 * from the network or its show-log type equals cacheLogType. The results are written into the
 * item's logic model, so apply must run before anything reads those fields.
 */
package app.jalmenia;

import androidx.annotation.RestrictTo;

import ad.util.ScreenUtils;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.exception.AdListNotFoundException;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.data.db.entity.AdItemEntity;
import cn.callalin.android.sdk.priv.item.common.ItemType;

import kotlin.jvm.internal.Intrinsics;

import adcache.AdCache;

import fallback.NoOpAdCache;

import trace.AdTrace;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdItemApplier implements Applicable {
    public final Ad ad;
    public final AdOptions adOptions;
    /**
     * Fixed at 1; an ad whose show-log type is 1 always has its view time cleared and shouldView
     * set, even when it was not loaded from the network.
     */
    public final int cacheLogType;
    @Nullable
    public AdCache cache;

    public AdItemApplier(@NotNull Ad ad, @NotNull AdOptions adOptions) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(adOptions, "adOptions");
        this.ad = ad;
        this.adOptions = adOptions;
        this.cacheLogType = 1;
    }

    /**
     * Chooses by remainder: 5 gives TYPE_A, 6 gives TYPE_T (6 % 4 == 2), and 8 or 0 give TYPE_S.
     * Java remainders keep the sign, so negative values such as -3 or -2 fall through to TYPE_S.
     */
    private final ItemType resolveItemType(long number) {
        return number % 2 == 1L
                ? ItemType.TYPE_A
                : (number % 4 == 2L ? ItemType.TYPE_T : ItemType.TYPE_S);
    }

    /**
     * Falls back to a fresh NoOpAdCache on each call when no cache is set, so callers never need a
     * null check.
     */
    private final AdCache getCacheOrDefault() {
        AdCache current = cache;
        return current != null ? current : new NoOpAdCache();
    }

    @Nullable
    public final AdCache getCache() {
        return cache;
    }

    @Override
    public void apply() {
        // An ad with no items is rejected outright instead of silently doing nothing.
        if (ad.getList().isEmpty()) {
            throw new AdListNotFoundException();
        }
        for (AdItem item : ad.getList()) {
            ItemType resolveType = resolveItemType(item.getAdShowTime());
            AdTrace.LOGGER.newEvent()
                    .category((Object) "data")
                    .message("ad:" + ad.getId() + "-" + item.getAdvertId() + " ItemType:" + resolveType)
                    .send();
            long viewTime = 0;
            long clickTime = 0;
            // The lookup key depends on the ad options, so the same space and advert can have
            // separate cached times under different options.
            String versionKey = ScreenUtils.keyBuilder.buildKey(adOptions);
            AdItemEntity entity = getCacheOrDefault().findEntity(item.getAdSpaceId(), item.getAdvertId(), versionKey);
            if (entity != null) {
                clickTime = entity.getClickTime();
                viewTime = entity.getViewTime();
            }
            // When true, cached view history is ignored (view time forced to 0) but the cached
            // click time is still kept.
            boolean shouldView = ad.getAdLogicModel().isFromNet() || ad.getShowLogType() == cacheLogType;
            if (shouldView) {
                viewTime = 0;
                new AdTrace()
                        .item(item)
                        .message("enable cache view count，clear view time")
                        .build()
                        .send();
            }
            // All four values are written even when no cached entity was found, leaving both times
            // at 0 in that case.
            item.getAdItemLogicModel$advert_sdk_release().setItemType(resolveType);
            item.getAdItemLogicModel$advert_sdk_release().setLastClickTime(clickTime);
            item.getAdItemLogicModel$advert_sdk_release().setLastViewTime(viewTime);
            item.getAdItemLogicModel$advert_sdk_release().setShouldView(shouldView);
        }
    }

    public final void setCache(@Nullable AdCache cache) {
        this.cache = cache;
    }
}
