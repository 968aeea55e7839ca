// Stand-in for the maker's ad SDK red dot state (cn.callalin advert_sdk RedDotInfo): the dot's text, its
// interval, the item's last click and whether the dot shows now.
package cn.callalin.android.sdk.advert.ad.reddot;

public class RedDotInfo {
    private String text;
    private long intervalSecond;
    private long lastClickTime;
    private boolean show;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public long getIntervalSecond() { return intervalSecond; }
    public void setIntervalSecond(long intervalSecond) { this.intervalSecond = intervalSecond; }
    public long getLastClickTime() { return lastClickTime; }
    public void setLastClickTime(long lastClickTime) { this.lastClickTime = lastClickTime; }
    public boolean isShow() { return show; }
    public void setShow(boolean show) { this.show = show; }
}
