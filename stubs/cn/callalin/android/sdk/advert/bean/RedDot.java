// Stand-in for the maker's ad SDK bean (cn.callalin advert_sdk RedDot): the red dot shown on an item until it
// is clicked, again after the interval.
package cn.callalin.android.sdk.advert.bean;

public class RedDot {
    private String text;
    private long intervalSecond;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public long getIntervalSecond() { return intervalSecond; }
    public void setIntervalSecond(long intervalSecond) { this.intervalSecond = intervalSecond; }
}
