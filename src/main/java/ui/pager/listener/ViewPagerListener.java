/*
 * Deprecated page-change listener that is also given a ViewPager and another listener, and that
 * dispatches page selection, data changes and current-item updates.
 */
package ui.pager.listener;

import androidx.viewpager.widget.ViewPager;

@Deprecated
public interface ViewPagerListener extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager viewPager);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener);

    void dispatchPageSelected(ViewPager viewPager, int position);

    void notifyDataSetChanged();

    void setCurrentItem(int position);
}
