// Stand-in for the maker's home page entity (cn.callalin drunkremind HomePageIntegrationBannerItem): the
// banner row of the home page list, filled by the ad space it shows.
package cn.callalin.drunkremind.android.lib.model.entity;

public class HomePageIntegrationBannerItem {
    private String sourceName;

    public String getSourceName() { return sourceName; }
    public void setSourceName(String sourceName) { this.sourceName = sourceName; }
}
