// Stand-in for the maker's ad SDK web page parameters (cn.callalin advert_sdk AdWebParams): which ad item a
// landing page belongs to and how its visit is counted.
package cn.callalin.android.sdk.priv.logic.stat.web;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdWebParams implements Serializable {
    private final boolean ec;
    private final String interfaceDomain;
    private final long spaceId;
    private final int advertId;
    private final long resourceId;
    private final String uniqKey;
    private final boolean self;
    private final ArrayList<String> outsideStatistics;

    public AdWebParams(boolean ec, String interfaceDomain, long spaceId, int advertId, long resourceId,
                       String uniqKey, boolean self, List<String> outsideStatistics) {
        this.ec = ec;
        this.interfaceDomain = interfaceDomain;
        this.spaceId = spaceId;
        this.advertId = advertId;
        this.resourceId = resourceId;
        this.uniqKey = uniqKey;
        this.self = self;
        this.outsideStatistics = outsideStatistics == null ? null : new ArrayList<>(outsideStatistics);
    }

    /** Whether this visit still counts as the item's effective click. */
    public boolean isEc() { return ec; }
    public String getInterfaceDomain() { return interfaceDomain; }
    public long getSpaceId() { return spaceId; }
    public int getAdvertId() { return advertId; }
    /** The ad item the page belongs to (the advert id, widened). */
    public long getAdItemId() { return advertId; }
    public long getResourceId() { return resourceId; }
    public String getUniqKey() { return uniqKey; }
    /** Opened inside the app ("_self"). */
    public boolean isSelf() { return self; }
    public List<String> getOutsideStatistics() { return outsideStatistics; }
}
