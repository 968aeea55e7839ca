// Stand-in for the maker's ad SDK click position (cn.callalin advert_sdk ClickLocation): where in the ad view
// the user touched, for the click url macros.
package cn.callalin.android.sdk.priv.logic.stat.track.click;

public class ClickLocation {
    private int downX = -999;
    private int downY = -999;
    private int upX = -999;
    private int upY = -999;

    public int getDownX() { return downX; }
    public int getDownY() { return downY; }
    public int getUpX() { return upX; }
    public int getUpY() { return upY; }

    public void down(int x, int y) { downX = x; downY = y; }
    public void up(int x, int y) { upX = x; upY = y; }
}
