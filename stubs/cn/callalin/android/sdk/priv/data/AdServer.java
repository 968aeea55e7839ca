// Stand-in for the maker's ad server (cn.callalin ad service): answers which ad items an ad space has.
package cn.callalin.android.sdk.priv.data;

import cn.callalin.android.sdk.advert.bean.Ad;

public final class AdServer {
    private AdServer() {
    }

    /** The ad of a space, or null when the server has none. */
    public static Ad fetch(int adId) {
        return null;
    }
}
