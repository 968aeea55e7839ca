package app.scroll;

import cn.callalin.android.select.car.library.widget.observerscrollview.ScrollState;

/**
 * 滚动监听的回调函数
 */
public interface ObservableScrollCallbacks {
    /**
     * 滚动时回调
     *
     * @param scrollY      滚动的距离
     * @param firstScroll  是否是第一次滑动
     * @param dragging     是否是拖拽
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /**
     * 按下时回调
     */
    void onDown();

    /**
     * 滚动状态变化时回调
     *
     * @param scrollState 滚动的状态
     */
    void onScrollStateChanged(ScrollState scrollState);
}
