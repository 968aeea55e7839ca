package container;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.callalin.android.sdk.priv.item.container.ForeverViewPager;

import java.util.List;

/**
 * The pages of an ad pager: one page a list item, made by getView; a data change rebuilds every
 * page.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    protected final ForeverViewPager viewPager;
    protected final List<T> list;

    public BasePagerAdapter(ForeverViewPager viewPager, List<T> list) {
        this.viewPager = viewPager;
        this.list = list;
    }

    /** The view of the item at the position; key names the page the view is kept for. */
    public abstract View getView(T data, int position, int key);

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getView(list.get(position), position, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
