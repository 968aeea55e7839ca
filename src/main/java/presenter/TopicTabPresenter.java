/*
 * Drives a row of sub-tabs plus a filter menu: bind fills the tab views from a view model and
 * wires the click handlers, and every selection or filter change funnels into updateTabs. The
 * filter state is the menu label, a car serial id and a tag id, with -1 meaning unset. Three menu
 * actions and two asynchronous callbacks share it: one from the car serial switcher, one from tag
 * events after the tag list page. updateTabs copies that state into every tag sub-tab's params and
 * reports the selected tab. bind must run first, because updateTabs reads the stored model.
 */
package presenter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.topiclist.mvp.model.SubTabViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.subtab.ChannelSubTab;
import cn.callalin.android.saturn.core.topiclist.mvp.subtab.TagSubTab;
import cn.callalin.android.saturn.owners.answer.menu.PopupMenuConfig;
import cn.callalin.android.saturn.owners.goodattopic.taglist.TagListActivity;
import cn.callalin.android.saturn.owners.tagdetail.mvp.view.SubTabReportView;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import selection.Selection;
import selection.SubTabSwitcher;

import filter.FilterItem;

import listener.TagDetailListener;

import java.util.ArrayList;
import java.util.List;

import helper.ResourceHelper;

import popup.ActionItem;
import popup.PopupMenuHelper;

import stats.Statistics;

import event.EventLogger;
import event.TagEventHelper;

import tabs.TabsContract;

import subtab.SubTab;


import util.DensityUtils;

public class TopicTabPresenter extends BasePresenter<SubTabReportView, SubTabViewModel> {
    /**
     * Position of the highlighted tab in the model's sub-tab list; it stays -1 until bind finds
     * the selected tab by name.
     */
    public int selectedIndex = -1;
    /**
     * -1 means no price-range tag filter; each filter choice goes through setFilter and sets at
     * most one of tagId and carSerialId.
     */
    public long tagId = -1;
    public long carSerialId = -1;
    /**
     * Label shown on the menu button; the 'all' action also compares against it to skip a repeated
     * reset.
     */
    public String tabName = ResourceHelper.getString(R.string.saturn__topic_all);
    public TabsContract.TabSelectListener tabSelectListener;
    /**
     * The model last bound; bind compares it by reference to decide whether to reset the selection
     * and click listeners.
     */
    public SubTabViewModel model;

    /**
     * Car serial chooser; its choices come back through filterListener, which the constructor
     * registers.
     */
    public SubTabSwitcher tabSwitcher = new SubTabSwitcher(false);
    public View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's position among the tab views is used as the sub-tab index, so the
            // tab views must be in the same order as model.subTabs.
            int index = view.getTabViews().indexOf(v);
            if (index == selectedIndex) {
                return;
            }
            // The old index is kept so that a refused switch rolls back, leaving selectedIndex on
            // the tab that is still highlighted.
            int previousIndex = selectedIndex;
            selectedIndex = index;
            if (!updateTabs()) {
                selectedIndex = previousIndex;
            }
        }
    };

    public TopicTabPresenter(SubTabReportView view, TabsContract.TabSelectListener tabSelectListener) {
        super(view);
        this.tabSelectListener = tabSelectListener;
        // Field initialisers run before the constructor body, so filterListener is already set
        // here even though it is declared further down.
        tabSwitcher.setListener(filterListener);
    }

    @Override
    public void bind(SubTabViewModel model) {
        // With no sub-tabs there is nothing to show or select, so the earlier state and views are
        // left unchanged.
        if (model == null || model.subTabs == null || model.subTabs.size() <= 0) {
            return;
        }

        if (model.selectedTab == null) {
            // Defaulting to the first tab gives the name search below a tab to find.
            model.selectedTab = model.subTabs.get(0);
        }

        // Only a new model instance resets the selection and re-attaches the click listeners;
        // binding the same instance again keeps the user's current selectedIndex.
        if (model != this.model) {
            // 初始化selectIndex
            for (int i = 0; i < model.subTabs.size(); i++) {
                // Tabs are matched by name, not identity; if names repeat, the first match wins.
                if (model.subTabs.get(i).getTabName().equals(model.selectedTab.getTabName())) {
                    selectedIndex = i;
                    break;
                }
            }

            for (View tabV : view.getTabViews()) {
                tabV.setOnClickListener(tabClickListener);
            }
        }

        // setOnClickListener replaces the previous handler, so repeated binds do not stack menu
        // handlers.
        view.getMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v);
            }
        });

        this.model = model;

        // Runs after selectedIndex is settled above; binding the same model again reuses the
        // current index.
        highlightTab(selectedIndex); // selectIndex need be ready

        // Shows at most as many tabs as there are text views, and sub-tabs beyond that get no
        // view. Dividers are indexed alongside, so there must be at least as many dividers as text
        // views.
        for (int i = 0; i < this.model.subTabs.size() && i < view.getTabTextViews().size(); i++) {
            view.getTabTextViews().get(i).setText(this.model.subTabs.get(i).getTabName());
            view.getTabTextViews().get(i).setVisibility(View.VISIBLE);
            view.getTabDividerViews().get(i).setVisibility(View.VISIBLE);
        }

        // Hides the leftover views: with 2 sub-tabs and 4 text views, views 2 and 3 are hidden.
        for (int i = model.subTabs.size(); i < view.getTabTextViews().size(); i++) {
            view.getTabTextViews().get(i).setVisibility(View.GONE);
            view.getTabDividerViews().get(i).setVisibility(View.GONE);
        }
    }

    private void highlightTab(int index) {
        // The menu label is refreshed here as well, so each filter change applied through
        // updateTabs also updates the button text.
        view.getMenu().setText(tabName);
        for (int i = 0; i < view.getTabTextViews().size(); i++) {
            // The selected tab's text gets the sub-tab color and its divider the indicator color.
            // Every other tab gets the list title color and a transparent divider.
            view.getTabTextViews().get(i).setTextColor(
                    view.getContext().getResources().getColor(index == i ? R.color.saturn__sub_tab_text_color : R.color.saturn__list_title_color)
            );
            view.getTabDividerViews().get(i).setBackgroundResource(index == i ? R.color.saturn__sub_tab_indicator_color : R.color.transparent);
        }
    }

    private void showPopupMenu(View view) {
        // Prefers the app's current activity and falls back to the clicked view's context when
        // that is an Activity; with neither, no menu is shown.
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null && view.getContext() instanceof Activity) {
            activity = (Activity) view.getContext();
        }
        if (activity == null) {
            return;
        }

        List<ActionItem> list = new ArrayList<>();
        // 全部
        list.add(new ActionItem(ResourceHelper.getString(R.string.saturn__topic_all), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing 'all' while already on 'all' does nothing, so the params are not reset
                // again and no duplicate statistics event is logged.
                if (ResourceHelper.getString(R.string.saturn__topic_all).equals(tabName)) {
                    return;
                }

                // Clears both ids, so updateTabs removes every filter param.
                setFilter(ResourceHelper.getString(R.string.saturn__topic_all), -1, -1);
                updateTabs();
                Statistics.logEvent("标签页-提车作业-筛选", "1", ResourceHelper.getString(R.string.saturn__topic_all));
            }
        }));
        // 车系
        list.add(new ActionItem(ResourceHelper.getString(R.string.saturn__car_serial), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the earlier choice and preselects position 1 before showing; the chosen
                // item arrives later in filterListener.
                tabSwitcher.clear();
                tabSwitcher.select(1);
                tabSwitcher.show();
            }
        }));
        // 价格范围
        list.add(new ActionItem(ResourceHelper.getString(R.string.saturn__price_range), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registered before the tag list opens, so the tag picked there reaches
                // tagDetailListener.
                TagEventHelper.getInstance().register(tagDetailListener);
                TagListActivity.start(
                        ((Activity) view.getContext()),
                        new TagListActivity.TagListPageParam(
                                ResourceHelper.getString(R.string.saturn__price_range),
                                "/api/open/tag/price-range-tags.htm"
                        )
                );
            }
        }));

        PopupMenuConfig config = new PopupMenuConfig();
        config.backgroundResId = R.drawable.saturn__answer_list_pop_bg;
        config.width = DensityUtils.dpToPx(128);

        config.xOffset = 0;
        // The popup is 128dp wide and shifted up by 6dp through the negative y offset.
        config.yOffset = -DensityUtils.dpToPx(6);
        PopupMenuHelper.show(activity, view, list, config);

    }

    private boolean updateTabs() {
        // For a tab that requires login while no user is signed in, this shows the tab name as a
        // toast and returns false. The highlight, params and listener are then left as they were.
        if (model.subTabs.get(selectedIndex).needLogin()
                && AccountManager.getInstance().getCurrentUser() == null) {
            ResourceHelper.showToast(model.subTabs.get(selectedIndex).getTabName().toString());
            return false;
        }
        highlightTab(selectedIndex);

        // 过滤条件应用到所有 TagSubTab
        for (SubTab tab : model.getSubTabs()) {
            // Every TagSubTab first loses all its params and then gets only the ids that are not
            // -1; with carSerialId 42 and tagId -1, only carSerialId=42 is left.
            if (tab instanceof TagSubTab) {
                ((TagSubTab) tab).clearParams();
                if (carSerialId != -1) {
                    ((TagSubTab) tab).putParams("carSerialId", String.valueOf(carSerialId));
                }
                if (tagId != -1) {
                    ((TagSubTab) tab).putParams("tagIds", String.valueOf(tagId));
                }
            }
        }

        SubTab tab = model.subTabs.get(selectedIndex);

        if (tabSelectListener != null) {
            // The listener gets the selected tab even when only the filter changed and the index
            // stayed the same.
            tabSelectListener.onTabSelected(tab, selectedIndex);
        }

        // Only channel sub-tabs log a click event, with the tab name appended to the event name.
        if (model.subTabs.get(selectedIndex) instanceof ChannelSubTab) {
            EventLogger.onEvent("普通频道－点击" + model.subTabs.get(selectedIndex).getTabName());
        }
        return true;
    }

    /**
     * All three fields change together, keeping the menu label in step with the ids.
     */
    private void setFilter(String tabName, long carSerialId, long tagId) {
        this.tabName = tabName;
        this.carSerialId = carSerialId;
        this.tagId = tagId;
    }

    /**
     * Called when the car serial switcher reports a choice.
     */
    public Selection.Listener<FilterItem> filterListener = new Selection.Listener<FilterItem>() {
        @Override
        public void onItemSelected(FilterItem item) {

            if (tabSwitcher != null) {
                // The switcher is refreshed before the attachment check, so it updates even when
                // the view is detached.
                tabSwitcher.refresh();
            }

            // When the view is no longer attached to a window, the choice is dropped and no filter
            // is applied.
            if (!ViewCompat.isAttachedToWindow(view)) {
                return;
            }

            // Picking the car serial already in effect is ignored; a new one replaces any tag
            // filter, because setFilter resets tagId to -1.
            if (item != null && carSerialId != item.getId()) {

                // The label joins the name and the code with no separator.
                String name = item.getName() + item.getCode();
                setFilter(name, item.getId(), -1);
                updateTabs();
                // The second argument tells the filter sources apart: 1 for all, 2 for car serial,
                // 3 for price-range tag.
                Statistics.logEvent("标签页-提车作业-筛选", "2", name);
            }
        }

    };

    /**
     * Receives the tag picked on the tag list page, through the helper registration made by the
     * price range menu action.
     */
    public TagDetailListener tagDetailListener = new TagDetailListener() {
        @Override
        public void onTagDetail(TagDetailJsonData item, boolean isTagInit) {
            if (!ViewCompat.isAttachedToWindow(view)) {
                return;
            }

            // Mirrors filterListener: the same tag is ignored, and a new tag clears the car serial
            // filter.
            if (item != null && tagId != item.getTagId()) {
                setFilter(item.getTagName(), -1, item.getTagId());
                updateTabs();
                Statistics.logEvent("标签页-提车作业-筛选", "3", item.getTagName());
            }
        }
    };

}
