// Stand-in for the maker's ad SDK bean (cn.callalin advert_sdk AdItemMedia): a video or other media of an item.
package cn.callalin.android.sdk.advert.bean;

public class AdItemMedia {
    private String type;
    private String url;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
