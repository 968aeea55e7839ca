/*
 * Holds a tab strip, a pager and three state views, wiring them together in onInflated and
 * starting in the loading state. onTabsLoaded shows the content and calls notifyTabsChanged, which
 * hands getFragmentTabs to the adapter and picks the page whose tab id equals getInitialTabId.
 * Selection then flows through changeSelection, reached from the pager's page-change listener or
 * directly, which keeps selectedIndex and calls onTabSelected for the tab left and the tab
 * entered. Subclasses fill in onTabClick, onTabSelected, reload and getInitialTabId.
 */
package tabhost;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import base.BaseFragment;

import cn.callalin.android.ui.framework.widget.tab.PagerSlidingTabStrip;
import cn.selnotia.app.android.gongkao.R;

import fragmenttab.FragmentTab;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab strip over a pager of fragments. The tabs come from getFragmentTabs each time
 * notifyTabsChanged runs; the page whose tab id is getInitialTabId is selected then. Loading, empty
 * and content states switch the views; a tap on the empty view reloads.
 */
public abstract class BaseTabHostFragment extends BaseFragment {

    public PagerSlidingTabStrip tabStrip;
    public TabPager tabPager;
    public View loadingView;
    public View emptyView;
    public View tabContent;
    public TabFragmentAdapter adapter;
    /**
     * -1 means no tab has been reported as entered yet; changeSelection compares against it so
     * onTabSelected runs once per real change.
     */
    public int selectedIndex = -1;

    public abstract List<FragmentTab> getFragmentTabs();

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__tab_host_fragment;
    }

    @Override
    public void onInflated(View rootView, Bundle savedInstanceState) {
        super.onInflated(rootView, savedInstanceState);
        tabStrip = findView(R.id.tab_host_strip);
        tabPager = findView(R.id.tab_host_pager);
        loadingView = findView(R.id.tab_host_loading);
        emptyView = findView(R.id.tab_host_empty);
        tabContent = findView(R.id.tab_host_content);
        // The child fragment manager makes the tab fragments children of this fragment rather than
        // of the activity.
        adapter = new TabFragmentAdapter(getChildFragmentManager());
        tabPager.setAdapter(adapter);
        tabStrip.setViewPager(tabPager);
        tabStrip.setOnTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int index, View view) {
                BaseTabHostFragment.this.onTabClick(index, view);
            }
        });
        tabPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changeSelection(position);
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        // Content stays hidden until onTabsLoaded or showContent runs; showEmpty is the other way
        // out of this state.
        showLoading();
    }

    /** Id of the tab selected when the tabs change; null selects the first. */
    public String getInitialTabId() {
        return null;
    }

    public void onTabClick(int index, View view) {
    }

    /** enter is true for the tab selected, false for the one left. */
    public void onTabSelected(int index, View view, boolean enter) {
    }

    public void onTabsLoaded(List tabList) {
        showContent();
        notifyTabsChanged();
    }

    public void notifyTabsChanged() {
        List<FragmentTab> tabs = getFragmentTabs();
        adapter.setTabs(tabs);
        int index = 0;
        String initialTabId = getInitialTabId();
        for (int i = 0; i < tabs.size(); i++) {
            // A null initial id matches no tab, so index stays 0; with several matches the loop
            // keeps the last one, e.g. ids a, b, b with "b" give index 2.
            if (tabs.get(i).getTab().getId().equals(initialTabId)) {
                index = i;
            }
        }
        // Cleared so that changeSelection treats the chosen index as new even when it equals the
        // old one, and skips the leave call for a tab that may no longer exist.
        selectedIndex = -1;
        // With no tabs no page is selected and selectedIndex stays -1.
        if (tabs.isEmpty()) {
            return;
        }
        // The pager reports onPageSelected only when its page changes, so when it already sits at
        // index the selection is made directly instead.
        if (tabPager.getCurrentItem() != index) {
            tabPager.setCurrentItem(index, false);
        } else {
            changeSelection(index);
        }
    }

    private void changeSelection(int index) {
        if (index == selectedIndex) {
            return;
        }
        // The old index is checked against the current count because the tab list may have shrunk
        // since it was stored.
        if (selectedIndex >= 0 && selectedIndex < adapter.getCount()) {
            onTabSelected(selectedIndex, tabStrip.getTabView(selectedIndex), false);
        }
        selectedIndex = index;
        onTabSelected(index, tabStrip.getTabView(index), true);
    }

    /** The fragment of the tab at index, once the pager created it; null otherwise. */
    public Fragment getFragment(int index) {
        return adapter.getFragment(index);
    }

    public void reload() {
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        tabContent.setVisibility(View.GONE);
    }

    public void showEmpty() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        tabContent.setVisibility(View.GONE);
    }

    public void showContent() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        tabContent.setVisibility(View.VISIBLE);
    }

    /** The pager's fragments, one per tab, created from the tab's class and arguments. */
    public static class TabFragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * setTabs stores the list it is given, not a copy.
         */
        private List<FragmentTab> tabs = new ArrayList<>();
        /**
         * Filled in instantiateItem and emptied in destroyItem, so getFragment finds only pages
         * the pager currently holds.
         */
        private final SparseArray<Fragment> fragments = new SparseArray<>();

        @SuppressWarnings("deprecation")
        public TabFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void setTabs(List<FragmentTab> tabs) {
            this.tabs = tabs;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            FragmentTab tab = tabs.get(position);
            Fragment fragment;
            try {
                // Each tab's fragment class needs a no-argument constructor; without one the page
                // cannot be built and an IllegalStateException is thrown.
                fragment = tab.getFragmentClass().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + tab.getFragmentClass(), e);
            }
            // The tab's arguments are set again on every new fragment, including ones rebuilt
            // after notifyTabsChanged.
            fragment.setArguments(tab.getArguments());
            return fragment;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The superclass returns the fragment it already has for this position or one made by
            // getItem; either way it is recorded.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Tabs are rebuilt as a whole, so every page is created again.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getTab().getText();
        }

        public Fragment getFragment(int position) {
            return fragments.get(position);
        }
    }
}
