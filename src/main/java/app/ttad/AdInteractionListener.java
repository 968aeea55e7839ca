/*
 * Callbacks reported when an ad is shown or clicked.
 */
package app.ttad;

public interface AdInteractionListener {
    /**
     * 广告展示时回调
     */
    void onAdShow();

    /**
     * 广告点击时回调
     */
    void onAdClicked();
}
