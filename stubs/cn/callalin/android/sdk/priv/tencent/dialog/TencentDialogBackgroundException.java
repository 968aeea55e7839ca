// Stand-in for the maker's ad SDK exception (cn.callalin advert_sdk TencentDialogBackgroundException): a Tencent
// interstitial may not show while its activity is in the background.
package cn.callalin.android.sdk.priv.tencent.dialog;

public class TencentDialogBackgroundException extends RuntimeException {
    public TencentDialogBackgroundException(String message) {
        super(message);
    }
}
