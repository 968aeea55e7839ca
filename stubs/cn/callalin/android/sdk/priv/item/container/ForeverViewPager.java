// Stand-in for the maker's ad SDK pager (cn.callalin advert_sdk ForeverViewPager): the ViewPager the pages of a
// multi-item ad turn in.
package cn.callalin.android.sdk.priv.item.container;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ForeverViewPager extends ViewPager {
    public ForeverViewPager(Context context) {
        super(context);
    }

    public ForeverViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
