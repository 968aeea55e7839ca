// Stand-in for the maker's ad SDK startup options (cn.callalin advert_sdk AdOptionsStartupImpl): the splash
// ad's bottom area and how long it waits for data.
package cn.callalin.android.sdk.priv.item.startup;

import android.view.View;

import cn.callalin.android.sdk.advert.ad.AdOptions;

public class AdOptionsStartupImpl extends AdOptions {
    private int defaultBottomImageId;
    private View bottomView;
    private long maxDataLoadingTimeMs = 3000;
    private int bottomViewMaxHeightInDp = 120;

    public int getDefaultBottomImageId() { return defaultBottomImageId; }
    public void setDefaultBottomImageId(int id) { this.defaultBottomImageId = id; }
    public View getBottomView() { return bottomView; }
    public void setBottomView(View bottomView) { this.bottomView = bottomView; }
    public long getMaxDataLoadingTimeMs() { return maxDataLoadingTimeMs; }
    public void setMaxDataLoadingTimeMs(long ms) { this.maxDataLoadingTimeMs = ms; }
    public int getBottomViewMaxHeightInDp() { return bottomViewMaxHeightInDp; }
    public void setBottomViewMaxHeightInDp(int dp) { this.bottomViewMaxHeightInDp = dp; }
}
