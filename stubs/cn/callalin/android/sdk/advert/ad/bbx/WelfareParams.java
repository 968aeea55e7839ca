// Stand-in for the maker's ad SDK welfare page parameters (cn.callalin advert_sdk bbx WelfareParams).
package cn.callalin.android.sdk.advert.ad.bbx;

public class WelfareParams extends BbxParams {
    public WelfareParams(String title) {
        super(title);
    }

    @Override
    public String getPath() {
        return "/bbx/welfare";
    }
}
