/*
 * Declares a component that wraps a pager. Callers set and read its PagerAdapter and current
 * position, register page-change listeners of type L, and mark a page as selected.
 */
package ui.pager;

import androidx.viewpager.widget.PagerAdapter;

import component.BaseComponent;

import page.PageItem;

public interface PagerView<L extends PageItem> extends BaseComponent {

    /**
     * 添加页面切换的监听
     */
    void addOnPageChangeListener(L l);

    /**
     * 获取adapter
     */
    PagerAdapter getAdapter();

    /**
     * 获取当前位置
     */
    int getCurrentItem();

    /**
     * 设置adapter
     */
    void setAdapter(PagerAdapter adapter);

    /**
     * 设置选中的位置
     */
    void setCurrentItem(int position);


    /**
     * 设置ViewPager选中的页面
     */
    void setPageSelected(int position, boolean setCurrentItem);
}
