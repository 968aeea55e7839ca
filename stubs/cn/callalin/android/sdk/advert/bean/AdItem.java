// Stand-in for the maker's ad SDK bean (cn.callalin advert_sdk AdItem): one ad item of an ad space as the ad
// server sends it, plus the run-time state the SDK keeps beside it (AdItemLogicModel, not serialized).
package cn.callalin.android.sdk.advert.bean;

import com.alibaba.fastjson.annotation.JSONField;

import cn.callalin.android.sdk.priv.data.model.AdItemLogicModel;

import java.util.List;

public class AdItem {
    private int advertId;
    private long adSpaceId;
    private long resourceId;
    private String type;
    private String title;
    private String subTitle;
    private String clickUrl;
    private String itemIconUrl;
    private String extra;
    private String uniqKey;
    private int displayOrder;
    private long adCreateTime;
    private long adShowTime;
    private long expiredTime;
    private AdItemContent content = new AdItemContent();
    private RedDot redDot;
    private List<String> outsideStatistics;
    private AdItemLogicModel adItemLogicModel = new AdItemLogicModel();

    public int getAdvertId() { return advertId; }
    public void setAdvertId(int advertId) { this.advertId = advertId; }
    public long getAdSpaceId() { return adSpaceId; }
    public void setAdSpaceId(long adSpaceId) { this.adSpaceId = adSpaceId; }
    public long getResourceId() { return resourceId; }
    public void setResourceId(long resourceId) { this.resourceId = resourceId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public String getClickUrl() { return clickUrl; }
    public void setClickUrl(String clickUrl) { this.clickUrl = clickUrl; }
    public String getItemIconUrl() { return itemIconUrl; }
    public void setItemIconUrl(String itemIconUrl) { this.itemIconUrl = itemIconUrl; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public String getUniqKey() { return uniqKey; }
    public void setUniqKey(String uniqKey) { this.uniqKey = uniqKey; }
    public int getDisplayOrder() { return displayOrder; }
    public void setDisplayOrder(int displayOrder) { this.displayOrder = displayOrder; }
    public long getAdCreateTime() { return adCreateTime; }
    public void setAdCreateTime(long adCreateTime) { this.adCreateTime = adCreateTime; }
    /** How many times the item was shown on the server's count. */
    public long getAdShowTime() { return adShowTime; }
    public void setAdShowTime(long adShowTime) { this.adShowTime = adShowTime; }
    public long getExpiredTime() { return expiredTime; }
    public void setExpiredTime(long expiredTime) { this.expiredTime = expiredTime; }
    public AdItemContent getContent() { return content; }
    public void setContent(AdItemContent content) { this.content = content; }
    public RedDot getRedDot() { return redDot; }
    public void setRedDot(RedDot redDot) { this.redDot = redDot; }
    public List<String> getOutsideStatistics() { return outsideStatistics; }
    public void setOutsideStatistics(List<String> outsideStatistics) { this.outsideStatistics = outsideStatistics; }

    /** The deep link of the item's action, if any. */
    @JSONField(serialize = false, deserialize = false)
    public String getDplUrl() {
        return content != null && content.getAction() != null ? content.getAction().getDplUrl() : null;
    }

    @JSONField(serialize = false, deserialize = false)
    public AdItemLogicModel getAdItemLogicModel() { return adItemLogicModel; }

    @JSONField(serialize = false, deserialize = false)
    public void setAdItemLogicModel(AdItemLogicModel model) { this.adItemLogicModel = model; }

    /** The Kotlin-internal name of getAdItemLogicModel that the SDK's own Java callers use. */
    @JSONField(serialize = false, deserialize = false)
    public AdItemLogicModel getAdItemLogicModel$advert_sdk_release() { return adItemLogicModel; }
}
