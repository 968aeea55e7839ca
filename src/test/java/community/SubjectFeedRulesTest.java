package community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.subject.SubjectTabHostFragment;

import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import feed.SubjectFeedLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import subject2.SubjectTabPresenter;
import views.SubjectTabView;

/** Rules under the subject tabs and feeds: failures, server messages, feed cursors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommunityTestApp.class)
public class SubjectFeedRulesTest {

    @Test
    public void tabsThatFailToLoadShowTheEmptyViewWhoseTapReloads() throws Exception {
        try (CommunityServer server = new CommunityServer()) {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            SubjectTabHostFragment host = SubjectTabHostFragment.newInstance(activity, "b");
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
            WalletManagerTest.waitForMain(() -> host.emptyView.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, host.emptyView.getVisibility());

            server.answers.put("/api/open/subject/tab-list.htm", CommunityServer.ok(
                    "{\"itemList\":[{\"id\":\"a\",\"label\":\"A\"},{\"id\":\"b\",\"label\":\"B\"}]}"));
            host.emptyView.performClick();
            WalletManagerTest.waitForMain(() -> host.tabStrip.getTabCount() == 2);
            assertEquals(View.GONE, host.emptyView.getVisibility());
            // The subject id the host was opened with selects its tab.
            assertEquals(1, host.tabPager.getCurrentItem());
            assertEquals("b", host.selectedLink.getId());
        }
    }

    @Test
    public void recommendShowsTheServersMessageOrTheFixedTexts() throws Exception {
        List<String> results = new ArrayList<>();
        SubjectTabPresenter presenter = new SubjectTabPresenter(new SubjectTabView() {
            @Override
            public void showTabs(List tabs) {
            }

            @Override
            public void showRecommendResult(String text, boolean success) {
                results.add(text + "/" + success);
            }
        });
        try (CommunityServer server = new CommunityServer()) {
            server.answers.put("/api/open/subject/recommend-topic.htm", CommunityServer.ok("null"));
            presenter.recommendTopic("7", 3L, "list", null);
            WalletManagerTest.waitForMain(() -> results.size() == 1);
            server.answers.put("/api/open/subject/recommend-topic.htm",
                    "{\"success\":false,\"errorCode\":1,\"message\":\"已经推荐过了\"}");
            presenter.recommendTopic("7", 3L, "list", null);
            WalletManagerTest.waitForMain(() -> results.size() == 2);
            assertEquals("推荐到主题成功/true", results.get(0));
            assertEquals("已经推荐过了/false", results.get(1));
            assertTrue(server.requests.get(0).contains("topicId=7"));
        }
    }

    @Test
    public void feedLoaderCarriesTheCursorUntilResetAndKeepsItOnFailure() throws Exception {
        try (CommunityServer server = new CommunityServer()) {
            server.answers.put("/api/open/subject/feed.htm", CommunityServer.ok(
                    "{\"itemList\":[{\"topicId\":1,\"title\":\"t1\"}],\"cursor\":\"1\",\"hasMore\":true}"));
            SubjectFeedLoader loader = new SubjectFeedLoader();
            PageModel first = new PageModel();
            loader.prepare(first);
            List<JXItemViewModel> items = loader.load(first, "s");
            assertEquals("t1", items.get(0).getTitle());
            assertEquals("1", first.getNextPageCursor());

            server.answers.remove("/api/open/subject/feed.htm");
            PageModel second = new PageModel();
            loader.prepare(second);
            assertEquals("1", second.getCursor());
            assertNull(loader.load(second, "s"));
            PageModel retry = new PageModel();
            loader.prepare(retry);
            assertEquals("1", retry.getCursor());

            server.answers.put("/api/open/subject/feed.htm", CommunityServer.ok(
                    "{\"itemList\":[{\"topicId\":2,\"title\":\"t2\"}],\"cursor\":\"2\",\"hasMore\":false}"));
            loader.load(retry, "s");
            assertNull(retry.getNextPageCursor());
            loader.reset();
            PageModel again = new PageModel();
            loader.prepare(again);
            assertNull(again.getCursor());
            assertTrue(server.requests.get(1).contains("cursor=1"));
            assertFalse(server.requests.get(0).contains("cursor="));
        }
    }
}
