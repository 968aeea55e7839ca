package app.advert.third;

/**
 * 广告事件监听器
 */
public interface AdEventListener {

    /**
     * 广告展示时回调
     */
    void onADExposed();

    /**
     * 点击广告时回调
     */
    void onADClicked();
}
