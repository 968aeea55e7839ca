// Stand-in for the maker's ad SDK bean (cn.callalin advert_sdk AdItem): one ad item of an ad space.
package cn.callalin.android.sdk.advert.bean;

public class AdItem {
    private long advertId;
    private String type;

    public long getAdvertId() { return advertId; }
    public void setAdvertId(long advertId) { this.advertId = advertId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
