// Stand-in for the Tencent GDT ad SDK (com.qq.e): answers ad requests the way the SDK would, from the ads
// it is given. With none given for a position, every request of it answers "no ad" (AdError 5004).
package com.qq.e.comm.managers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GDTAdSdk {
    /** A plain ad a position answers with. */
    public static final class Fill {
        public final String title;
        public final String desc;
        public final String imgUrl;
        public final String iconUrl;

        public Fill(String title, String desc, String imgUrl, String iconUrl) {
            this.title = title;
            this.desc = desc;
            this.imgUrl = imgUrl;
            this.iconUrl = iconUrl;
        }
    }

    private static final Map<String, Fill> FILLS = new ConcurrentHashMap<>();

    private GDTAdSdk() {
    }

    /** Makes requests of the position answer with this ad (null: no ad). */
    public static void setFill(String posId, Fill fill) {
        if (fill == null) {
            FILLS.remove(posId);
        } else {
            FILLS.put(posId, fill);
        }
    }

    public static Fill fillOf(String posId) {
        return posId == null ? null : FILLS.get(posId);
    }
}
