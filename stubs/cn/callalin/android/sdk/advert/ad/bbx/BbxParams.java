// Stand-in for the maker's ad SDK "busybox" page parameters (cn.callalin advert_sdk bbx): which page of the
// ad server a route opens, with its title.
package cn.callalin.android.sdk.advert.ad.bbx;

public abstract class BbxParams {
    private final String title;

    protected BbxParams(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** The page's path on the ad server. */
    public abstract String getPath();
}
