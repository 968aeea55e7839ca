// Stand-in for the maker's ad SDK bean (cn.callalin advert_sdk AdItemContentAction): the deep links and button
// text of an ad item.
package cn.callalin.android.sdk.advert.bean;

public class AdItemContentAction {
    private String text;
    private String aslUrl;
    private String dplUrl;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getAslUrl() { return aslUrl; }
    public void setAslUrl(String aslUrl) { this.aslUrl = aslUrl; }
    public String getDplUrl() { return dplUrl; }
    public void setDplUrl(String dplUrl) { this.dplUrl = dplUrl; }
}
