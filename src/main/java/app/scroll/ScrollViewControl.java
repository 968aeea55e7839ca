package app.scroll;

import android.view.ViewGroup;

/**
 * 滚动视图的控制器 接口
 */
public interface ScrollViewControl {
    /**
     * 滚动距离
     */
    int getCurrentScrollY();

    /**
     * 滚动到某个距离
     */
    void scrollVerticallyTo(int scrollY);

    /**
     * 设置拦截触摸事件的ViewGroup
     */
    void setTouchInterceptionViewGroup(ViewGroup viewGroup);

    /**
     * 添加滚动监听
     */
    void addScrollViewCallbacks(ObservableScrollCallbacks callbacks);

    /**
     * 移除滚动监听
     */
    void removeScrollViewCallbacks(ObservableScrollCallbacks callbacks);

    /**
     * 移除所有滚动监听
     */
    void clearCallbacks();

    /**
     * 已过期
     *
     * @param callbacks 滚动的回调
     */
    @Deprecated
    void setScrollViewCallbacks(ObservableScrollCallbacks callbacks);
}
