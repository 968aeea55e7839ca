// Stand-in for the maker's ad SDK loaded Tencent interstitial (cn.callalin advert_sdk TencentDialogData): the
// shown interstitial and the listener that closes it.
package cn.callalin.android.sdk.priv.tencent.dialog;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public class TencentDialogData {
    /** Closes the interstitial. */
    public interface Listener {
        void close();
    }

    private final UnifiedInterstitialAD ad;
    private final Listener listener;

    public TencentDialogData(UnifiedInterstitialAD ad) {
        this.ad = ad;
        this.listener = ad::destroy;
    }

    public UnifiedInterstitialAD getAd() { return ad; }
    public Listener getListener() { return listener; }
}
