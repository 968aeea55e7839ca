/*
 * A ViewPager whose only addition is setPageSelected, which passes the index and smooth-scroll
 * flag straight to setCurrentItem.
 */
package tabhost;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager under a tab host's strip.
 */
public class TabPager extends ViewPager {

    public TabPager(Context context) {
        super(context);
    }

    public TabPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageSelected(int index, boolean smoothScroll) {
        setCurrentItem(index, smoothScroll);
    }
}
