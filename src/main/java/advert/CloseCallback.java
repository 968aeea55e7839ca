package advert;

import cn.callalin.android.sdk.advert.ad.common.CloseType;

/**
 * A load callback that also hears how its ad was closed.
 */
public interface CloseCallback {
    void close(CloseType closeType);
}
