package subjecttabs;

import subject2.SubjectTabPresenter;

import tabhost.BaseTabHostFragment;

import java.util.List;

import util.ToastUtils;

import views.SubjectTabView;

/**
 * Loads the subject tabs through SubjectTabPresenter and hands them to the tab host, while the host
 * is still added.
 */
public class SubjectTabsLoader implements SubjectTabView {
    private final BaseTabHostFragment host;
    private final SubjectTabPresenter presenter;

    public SubjectTabsLoader(BaseTabHostFragment host) {
        this.host = host;
        this.presenter = new SubjectTabPresenter(this);
    }

    public void load() {
        presenter.loadSubjectTabs();
    }

    @Override
    public void showTabs(List tabs) {
        if (host.isAdded() && host.getView() != null) {
            host.onTabsLoaded(tabs);
        }
    }

    @Override
    public void showRecommendResult(String text, boolean success) {
        ToastUtils.show(text);
    }
}
