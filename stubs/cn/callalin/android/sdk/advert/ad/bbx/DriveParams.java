// Stand-in for the maker's ad SDK drive page parameters (cn.callalin advert_sdk bbx DriveParams).
package cn.callalin.android.sdk.advert.ad.bbx;

public class DriveParams extends BbxParams {
    public DriveParams(String title) {
        super(title);
    }

    @Override
    public String getPath() {
        return "/bbx/drive";
    }
}
