package fragmenttab;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.callalin.android.ui.framework.widget.tab.PagerSlidingTabStrip;

/**
 * A tab of a tab host: its strip tab and the fragment class (with arguments) shown under it.
 */
public class FragmentTab {
    private final PagerSlidingTabStrip.Tab tab;
    private final Class<? extends Fragment> fragmentClass;
    private final Bundle arguments;

    public FragmentTab(PagerSlidingTabStrip.Tab tab, Class<? extends Fragment> fragmentClass, Bundle arguments) {
        this.tab = tab;
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
    }

    public PagerSlidingTabStrip.Tab getTab() {
        return tab;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public Bundle getArguments() {
        return arguments;
    }
}
