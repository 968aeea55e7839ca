/*
 * Hosts one SubjectFeedFragment tab per ActionLink that SubjectTabsLoader returns, and selects the
 * tab whose id matches the subject id from newInstance. The category button opens
 * SubjectTabChooserActivity with the current tabs and selected id. The chosen link comes back
 * through onActivityResult and is selected after a short delay. Tab clicks and entered tabs report
 * stat events, except an entry caused by returning from the chooser. The destroyed flag stops that
 * delayed selection from touching the pager after onDestroy.
 */
package app.subject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.model.ActionLink;
import cn.callalin.android.saturn.owners.subject.SubjectTabChooserActivity;
import cn.callalin.android.ui.framework.widget.tab.PagerSlidingTabStrip;

import fragmenttab.FragmentTab;
import stat.StatHelper;
import subjecttabs.SubjectTabsLoader;
import tabhost.BaseTabHostFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import util.CollectionUtils;
import util.ToastUtils;

/**
 * 频道tab按钮所在的父容器
 */

public class SubjectTabHostFragment extends BaseTabHostFragment {

  /**
   * onActivityResult only acts on results with this request code together with RESULT_OK.
   */
  private static final int REQUEST_CODE_CHOOSE_TAB = 1000;
  /**
   * Shared by every callback: onTabsLoaded refills it, buildTabs turns it into fragments, and the
   * tab callbacks, chooser launch and result matching all index into it.
   */
  public ArrayList<ActionLink> tabs = new ArrayList<>();
  public FrameLayout categoryButton;
  public String subjectId;
  public int currentTab = 0;
  public boolean destroyed;
  public SubjectTabsLoader tabsLoader;
  /**
   * Set just before a selection made in code after the chooser returns; the next entering
   * onTabSelected clears it instead of reporting.
   */
  public boolean suppressTabEvent = false;
  public ActionLink selectedLink;

  /**
   * Tab ids are list indexes as strings, so three links give ids "0", "1" and "2". These match
   * getInitialTabId, and each bundle carries the link under the key that SubjectFeedFragment
   * reads.
   */
  private List<FragmentTab> buildTabs() {
    List<FragmentTab> fragmentTabList = new ArrayList<>();
    if (!CollectionUtils.isEmpty((Collection) tabs)) {
      for (int i = 0; i < tabs.size(); i++) {
        ActionLink tab = tabs.get(i);
        Bundle bundle = new Bundle();
        bundle.putSerializable("actionLink", tab);
        fragmentTabList.add(
            new FragmentTab(new PagerSlidingTabStrip.Tab(String.valueOf(i), tab.getLabel()),
                SubjectFeedFragment.class, bundle));
      }
    }
    return fragmentTabList;
  }

  @Override
  public String getStatName() {
    return "";
  }

  @Override
  public String getInitialTabId() {
    return String.valueOf(currentTab);
  }

  @Override
  public void onTabClick(int index, View view) {
    super.onTabClick(index, view);
    // Index callbacks can arrive while tabs is being refilled, so out-of-range indexes are
    // ignored.
    if (tabs != null && index < tabs.size()) {
      StatHelper.onEvent("", "1", tabs.get(index).getId());
    }
  }

  @Override
  public void onTabSelected(int index, View view, boolean enter) {
    super.onTabSelected(index, view, enter);
    if (tabs != null && index < tabs.size()) {
      ActionLink tab = tabs.get(index);
      // Only the tab being entered becomes selectedLink, which the category button then passes to
      // the chooser.
      if (enter) {
        selectedLink = tab;
      }
      if (enter) {
        // 选择页返回后的切换不上报
        if (suppressTabEvent) {
          suppressTabEvent = false;
        } else {
          StatHelper.onEvent("", "2", tab.getId());
        }
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == REQUEST_CODE_CHOOSE_TAB) {
        // The returned link replaces selectedLink even before a matching tab is found.
        selectedLink = data.getParcelableExtra("key_result_tab_selected");
        int target = 0;
        // Matching is by exact id, and the last match wins; with no match the target is 0. For
        // example, tabs with ids A, B, C and a returned B give a target of 1.
        for (int i = 0; i < tabs.size(); i++) {
          if (selectedLink.getId().equals(tabs.get(i).getId())) {
            target = i;
          }
        }
        final int selected = target;
        // The selection runs after 100 ms. If the fragment has been destroyed by then, the
        // runnable does nothing.
        ToastUtils.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (destroyed) {
              return;
            }
            suppressTabEvent = true;
            tabPager.setPageSelected(selected, true);
          }
        }, 100L);
      }
    }
  }

  /**
   * The subject id travels in the arguments and is read back in onCreate.
   */
  public static SubjectTabHostFragment newInstance(Context context, String subjectId) {
    Bundle bundle = new Bundle();
    bundle.putString("key_subject_id", subjectId);
    return (SubjectTabHostFragment) Fragment.instantiate(context,
        SubjectTabHostFragment.class.getName(),
        bundle);
  }

  @Override
  public void onTabsLoaded(List tabList) {
    // On an empty list the old tabs are kept and selectedLink is not changed.
    if (CollectionUtils.isEmpty((Collection) tabList)) {
      showEmpty();
      return;
    }
    showContent();
    tabs.clear();
    tabs.addAll(tabList);
    // Posted to the content view's queue, so the tab index and refresh run after this callback
    // returns.
    this.contentView.post(new Runnable() {
      @Override
      public void run() {
        // For example, subject id "abc" matches a tab with id "ABC" at index 2; findTabIndex
        // already returns 0 when nothing matches.
        int indexToSelect = findTabIndex(tabList, subjectId);
        if (indexToSelect < 0 || indexToSelect >= tabs.size()) {
          indexToSelect = 0;
        }
        // currentTab is updated before notifyTabsChanged, so getInitialTabId reports the new
        // index.
        currentTab = indexToSelect;

        notifyTabsChanged();
        // The cast holds because buildTabs creates every tab as a SubjectFeedFragment. Only the
        // shown fragment is told to load here, and only when it has no data yet.
        SubjectFeedFragment fragment = (SubjectFeedFragment) SubjectTabHostFragment.this.getFragment(
            currentTab);
        if (fragment != null && !fragment.isDataLoaded()) {
          fragment.loadData(true);
        }
      }
    });
  }

  @Override
  public List<FragmentTab> getFragmentTabs() {
    return buildTabs();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    if (arguments != null) {
      subjectId = arguments.getString("key_subject_id");
    }
    // destroyed is also cleared in onResume, so the delayed selection can run again after the
    // fragment comes back.
    this.destroyed = false;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    this.destroyed = true;
  }

  @Override
  public void onInflated(View rootView, Bundle savedInstanceState) {
    super.onInflated(rootView, savedInstanceState);

    categoryButton = (FrameLayout) findView(R.id.img_category_chooser);
    categoryButton.setVisibility(View.VISIBLE);
    categoryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // No tab is selected until the tabs have loaded, and none when the list came back empty.
        if (selectedLink == null) {
          return;
        }
        SubjectTabChooserActivity.start(SubjectTabHostFragment.this,
            tabs,
            selectedLink.getId());
      }
    });

    // A new loader is created and started on each inflation; reload reuses it, so reload must not
    // run before this point.
    tabsLoader = new SubjectTabsLoader(this);
    tabsLoader.load();
  }

  private int findTabIndex(List<ActionLink> tabList, String subjectId) {
    // Matching ignores case and skips null entries. An empty or null subject id gives index 0.
    if (!TextUtils.isEmpty(subjectId)) {
      for (int i = 0; i < tabList.size(); i++) {
        ActionLink actionLink = tabList.get(i);
        if (actionLink != null && subjectId.equalsIgnoreCase(actionLink.getId())) {
          return i;
        }
      }
    }
    return 0;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Begin here and end in onPause bracket each visible period of the host.
    StatHelper.beginEvent("");
    this.destroyed = false;
  }

  @Override
  public void onPause() {
    super.onPause();
    StatHelper.endEvent("");
  }

  @Override
  public void notifyTabsChanged() {
    super.notifyTabsChanged();
    // The strip is refreshed as well so its labels follow the new tab list.
    tabStrip.notifyDataSetChanged();
  }

  @Override
  public void reload() {
    showLoading();
    tabsLoader.load();
  }
}
