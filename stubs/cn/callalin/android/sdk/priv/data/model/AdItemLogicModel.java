// Stand-in for the maker's ad SDK run-time model of one ad item (cn.callalin advert_sdk AdItemLogicModel):
// request ids, item type, last click and view, where it was clicked, extras.
package cn.callalin.android.sdk.priv.data.model;

import cn.callalin.android.sdk.advert.bean.AdItemImages;
import cn.callalin.android.sdk.priv.item.common.ItemType;
import cn.callalin.android.sdk.priv.logic.stat.track.click.ClickLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdItemLogicModel {
    private long spaceId;
    private long requestId;
    private long adViewInnerId;
    private ItemType itemType = ItemType.TYPE_S;
    private long lastClickTime;
    private long lastViewTime;
    private boolean shouldView;
    private boolean ec = true;
    private boolean iv;
    private long imageDownloadTime;
    private ClickLocation clickLocation = new ClickLocation();
    private final Map<String, String> extraMap = new HashMap<>();
    private List<AdItemImages> allImagesNoAvatar = new ArrayList<>();

    public long getSpaceId() { return spaceId; }
    public void setSpaceId(long spaceId) { this.spaceId = spaceId; }
    public long getRequestId() { return requestId; }
    public void setRequestId(long requestId) { this.requestId = requestId; }
    public long getAdViewInnerId() { return adViewInnerId; }
    public void setAdViewInnerId(long adViewInnerId) { this.adViewInnerId = adViewInnerId; }
    public ItemType getItemType() { return itemType; }
    public void setItemType(ItemType itemType) { this.itemType = itemType; }
    public long getLastClickTime() { return lastClickTime; }
    public void setLastClickTime(long lastClickTime) { this.lastClickTime = lastClickTime; }
    public long getLastViewTime() { return lastViewTime; }
    public void setLastViewTime(long lastViewTime) { this.lastViewTime = lastViewTime; }
    public boolean getShouldView() { return shouldView; }
    public void setShouldView(boolean shouldView) { this.shouldView = shouldView; }
    /** Whether the next web open still counts the click (cleared after the first). */
    public boolean getEc() { return ec; }
    public void setEc(boolean ec) { this.ec = ec; }
    /** Whether the item was seen (a view was counted). */
    public boolean getIv() { return iv; }
    public void setIv(boolean iv) { this.iv = iv; }
    /** Ms the item's image took to download. */
    public long getImageDownloadTime() { return imageDownloadTime; }
    public void setImageDownloadTime(long ms) { this.imageDownloadTime = ms; }
    public ClickLocation getClickLocation() { return clickLocation; }
    public void setClickLocation(ClickLocation clickLocation) { this.clickLocation = clickLocation; }
    public Map<String, String> getExtraMap() { return extraMap; }
    public List<AdItemImages> getAllImagesNoAvatar() { return allImagesNoAvatar; }
    public void setAllImagesNoAvatar(List<AdItemImages> images) { this.allImagesNoAvatar = images; }
}
