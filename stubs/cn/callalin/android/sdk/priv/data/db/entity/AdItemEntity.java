// Stand-in for the maker's ad SDK stored item state (cn.callalin advert_sdk AdItemEntity): when an item was
// last clicked and viewed.
package cn.callalin.android.sdk.priv.data.db.entity;

public class AdItemEntity {
    private long clickTime;
    private long viewTime;

    public long getClickTime() { return clickTime; }
    public void setClickTime(long clickTime) { this.clickTime = clickTime; }
    public long getViewTime() { return viewTime; }
    public void setViewTime(long viewTime) { this.viewTime = viewTime; }
}
