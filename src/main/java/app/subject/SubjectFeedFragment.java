/*
 * Paged feed list for one subject tab. onCreate reads the ActionLink that the tab host stores
 * under "actionLink", takes the title from its label and creates the SubjectFeedLoader. Each page
 * fetch prepares that loader with the page model and then loads with the link's id. refresh resets
 * the loader before the base class reloads. Visibility changes begin and end a stat event, and
 * every page after the first reports a scroll event.
 */
package app.subject;

import android.os.Bundle;
import android.view.View;

import base.BasePagedListFragment;
import feed.SubjectFeedLoader;
import fetcher.PageFetcher;
import listconfig.FeedPagingConfig;
import paging.PagingConfig;
import stat.StatHelper;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.model.ActionLink;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.List;

/**
 * 主题精选-信息流
 *
 */
public class SubjectFeedFragment extends BasePagedListFragment<JXItemViewModel> {

    /**
     * Guards setUserVisibleHint, which the framework can call before onCreate. This keeps stat
     * events from starting or ending before the arguments and loader exist.
     */
    public boolean created = false;
    public String title;
    public ActionLink actionLink;
    public SubjectFeedLoader dataLoader;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key matches the bundle that SubjectTabHostFragment.buildTabs builds for every
            // tab.
            ActionLink item = (ActionLink) bundle.getSerializable("actionLink");
            if (item != null) {
                this.actionLink = item;
                this.title = actionLink.getLabel();
            }
        }
        // refresh calls reset on this loader without a null check, so refresh must only run after
        // onCreate.
        dataLoader = new SubjectFeedLoader();
    }

    @Override
    public PagingConfig createPagingConfig() {
        return new FeedPagingConfig(130, false, true);
    }

    @Override
    public PageFetcher<JXItemViewModel> createFetcher() {
        return new PageFetcher<JXItemViewModel>() {
            @Override
            public List<JXItemViewModel> fetch(PageModel pageModel) {
                if (dataLoader != null) {
                    dataLoader.prepare(pageModel);
                    // When no link was passed, the loader receives an empty id rather than null.
                    String actionLinkId = "";
                    if (actionLink != null) {
                        actionLinkId = actionLink.getId();
                    }
                    return dataLoader.load(pageModel, actionLinkId);
                }
                return null;
            }
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!created) {
            return;
        }
        if (isVisibleToUser) {
            // A hidden fragment ends the event with the link id, or with null when no link was
            // passed.
            StatHelper.beginEvent("");
        } else {
            StatHelper.endEvent("", actionLink != null ? String.valueOf(actionLink.getId()) : null);
        }
    }

    @Override
    public void refresh() {
        // The reset comes first so the fetches started by super.refresh see a fresh loader.
        dataLoader.reset();
        super.refresh();
    }

    @Override
    public void onDataLoaded(List<JXItemViewModel> viewModels) {
        super.onDataLoaded(viewModels);
        // 翻过首页后才上报滑动
        if (currentPage > 1) {
            StatHelper.onEvent("主题聚合页-信息流-滑动", String.valueOf(currentPage));
        }
    }

    @Override
    public void onInflated(View rootView, Bundle savedInstanceState) {
        super.onInflated(rootView, savedInstanceState);
        setPageBackgroundColor(getResources().getColor(R.color.saturn__theme_bg_grey));
    }

    @Override
    public String getStatName() {
        return "主题精选列表";
    }
}
