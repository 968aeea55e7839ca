/*
 * Decides whether an ad item, given directly or through its handler, has type "proxy-sdk". A null
 * item or handler gives false.
 */
package app.ad.util;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.bean.AdItem;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public final class AdItemUtils {
    public static final boolean isProxyAd(@Nullable AdItem item) {
        if(null==item) return false;
        // Objects.equals lets a null type compare as false rather than throw.
        return Objects.equals(item.getType(), "proxy-sdk");
    }

    public static final boolean isProxyAd(@Nullable AdItemHandler handler) {
        if( null==handler)  return  false;
        return isProxyAd(handler.getAdItem());
    }
}
