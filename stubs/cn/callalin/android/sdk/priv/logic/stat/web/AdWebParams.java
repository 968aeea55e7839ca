// Stand-in for the ad SDK's web-page statistics parameters (cn.callalin.android.sdk.priv.logic.stat.web.AdWebParams).
package cn.callalin.android.sdk.priv.logic.stat.web;

public class AdWebParams {
    private final String interfaceDomain;
    private final long spaceId;
    private final long adItemId;
    private final long resourceId;
    private final String uniqKey;

    public AdWebParams(String interfaceDomain, long spaceId, long adItemId, long resourceId, String uniqKey) {
        this.interfaceDomain = interfaceDomain;
        this.spaceId = spaceId;
        this.adItemId = adItemId;
        this.resourceId = resourceId;
        this.uniqKey = uniqKey;
    }

    public String getInterfaceDomain() {
        return interfaceDomain;
    }

    public long getSpaceId() {
        return spaceId;
    }

    public long getAdItemId() {
        return adItemId;
    }

    public long getResourceId() {
        return resourceId;
    }

    public String getUniqKey() {
        return uniqKey;
    }
}
