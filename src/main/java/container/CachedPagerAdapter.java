/*
 * Pager adapter that builds each page view once per key through createView and then reuses it from
 * viewCache.
 */
package container;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.priv.item.container.ForeverViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public abstract class CachedPagerAdapter<T> extends BasePagerAdapter<T> {
    public Map<Integer, View> viewCache = new HashMap();

    public CachedPagerAdapter(ForeverViewPager viewPager, List<T> list) {
        super(viewPager, list);
    }

    public abstract View createView(T data, int position);

    @Override
    public View getView(T data, int position, int key) {
        View v = this.viewCache.get(Integer.valueOf(key));
        if (v == null) {
            v = createView(data, position);
            this.viewCache.put(Integer.valueOf(key), v);
        }
        // A cached view may still sit in an earlier container, and Android's addView throws if the
        // child already has a parent, so the view is detached first.
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        return v;
    }

    @Override
    public void notifyDataSetChanged() {
        // The cache is cleared before the superclass notifies, so views are then rebuilt from the
        // new data.
        this.viewCache.clear();
        super.notifyDataSetChanged();
    }
}
