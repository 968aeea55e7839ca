/*
 * Exercises the subject screens against the local DevServer. It checks that the tab host falls
 * back to an empty view when nothing answers and reloads when that view is tapped. It checks that
 * the presenter reports the server's text or a fixed text for a topic recommendation, and that
 * SubjectFeedLoader carries its page cursor from one prepare call to the next. The community host
 * is pointed at the server through a system property, and results delivered on the main thread are
 * awaited with WalletManagerTest.waitForMain.
 */
package community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.subject.SubjectTabHostFragment;

import cn.callalin.android.account.AccountManager;

import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import devserver.DevServer;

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
        // the server stand-in stopped: nothing answers on its port
        int port = DevServer.start();
        // Starting the server and then stopping it gives a port that is now free, so every request
        // to it fails to connect.
        DevServer.stop();
        // Points the community client at that dead port, so the first tab load fails.
        System.setProperty(DevServer.COMMUNITY_HOST_PROPERTY, "http://127.0.0.1:" + port);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SubjectTabHostFragment host = SubjectTabHostFragment.newInstance(activity, "shenlun");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        // Blocks until the failed load has switched the empty view on.
        WalletManagerTest.waitForMain(() -> host.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, host.emptyView.getVisibility());

        DevServer.start();
        // The tap starts the load again, and this time the server answers.
        host.emptyView.performClick();
        WalletManagerTest.waitForMain(() -> host.tabStrip.getTabCount() == 4);
        assertEquals(View.GONE, host.emptyView.getVisibility());
        // The subject id the host was opened with selects its tab.
        assertEquals(2, host.tabPager.getCurrentItem());
        // The selected link carries the same id the host was created with.
        assertEquals("shenlun", host.selectedLink.getId());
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
        WalletManagerTest.signIn();
        presenter.recommendTopic("7", 3L, "list", null);
        // Waiting for the first result before the second call keeps the two callbacks in call
        // order in results.
        WalletManagerTest.waitForMain(() -> results.size() == 1);
        // the server keeps the recommendation and refuses the same one again
        presenter.recommendTopic("7", 3L, "list", null);
        WalletManagerTest.waitForMain(() -> results.size() == 2);
        // The first call succeeds with the success text, and the repeat is refused with true
        // changed to false. Both strings come through showRecommendResult as "text/success".
        assertEquals("推荐到主题成功/true", results.get(0));
        assertEquals("已经推荐过了/false", results.get(1));
        // Signs the user out so the sign-in does not carry over into later tests.
        AccountManager.getInstance().clearUser();
    }

    @Test
    public void feedLoaderCarriesTheCursorUntilResetAndKeepsItOnFailure() throws Exception {
        DevServer.start();
        SubjectFeedLoader loader = new SubjectFeedLoader();
        PageModel first = new PageModel();
        first.setPageSize(4);
        loader.prepare(first);
        List<JXItemViewModel> items = loader.load(first, "xingce");
        assertEquals("行测·备考经验分享", items.get(0).getTitle());
        // With a page size of 4, the first page covers topics 0 to 3, and the loader records "4"
        // as the cursor for the next page.
        assertEquals("4", first.getNextPageCursor());

        // a subject the server doesn't know fails
        PageModel second = new PageModel();
        loader.prepare(second);
        // The loader hands its stored cursor to a new PageModel during prepare, even one that has
        // no page size set.
        assertEquals("4", second.getCursor());
        // An unknown subject makes load return null. The next prepare still yields "4", so a
        // failure leaves the stored cursor unchanged.
        assertNull(loader.load(second, "none"));
        PageModel retry = new PageModel();
        retry.setPageSize(4);
        loader.prepare(retry);
        assertEquals("4", retry.getCursor());

        // the last two of the six topics
        items = loader.load(retry, "xingce");
        // From cursor 4 with a page size of 4, only topics 4 and 5 of the six remain, so the page
        // holds 2 items and the next cursor is null.
        assertEquals(2, items.size());
        assertEquals("行测·时间怎么分配", items.get(1).getTitle());
        assertNull(retry.getNextPageCursor());
        // reset drops the stored cursor, so the next prepare starts with no cursor at all.
        loader.reset();
        PageModel again = new PageModel();
        loader.prepare(again);
        assertNull(again.getCursor());
    }
}
