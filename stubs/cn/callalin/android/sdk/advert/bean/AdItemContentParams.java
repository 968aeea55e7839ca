// Stand-in for the maker's ad SDK bean (cn.callalin advert_sdk AdItemContentParams): the third-party
// parameters of a proxy item: platform, app and position ids, code and slot ids, kinds.
package cn.callalin.android.sdk.advert.bean;

public class AdItemContentParams {
    private String platform;
    private String appId;
    private String positionId;
    private String codeId;
    private String slotId;
    private String key;
    private String name;
    private int type;
    private int customType;
    private String configType;
    private String screenOrientation;

    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getPositionId() { return positionId; }
    public void setPositionId(String positionId) { this.positionId = positionId; }
    public String getCodeId() { return codeId; }
    public void setCodeId(String codeId) { this.codeId = codeId; }
    public String getSlotId() { return slotId; }
    public void setSlotId(String slotId) { this.slotId = slotId; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /** 1: native 1.0, 2: native 2.0 (unified). */
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getCustomType() { return customType; }
    public void setCustomType(int customType) { this.customType = customType; }
    /** The ConfigType name: media, startUpImage, feed, banner, dialog, reward. */
    public String getConfigType() { return configType; }
    public void setConfigType(String configType) { this.configType = configType; }
    public String getScreenOrientation() { return screenOrientation; }
    public void setScreenOrientation(String screenOrientation) { this.screenOrientation = screenOrientation; }
}
