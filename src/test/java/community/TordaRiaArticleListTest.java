/*
 * Robolectric tests that host TordaRiaArticleListFragment in a bare FragmentActivity and read its
 * rows straight from its ArticleListAdapter while DevServer answers the list requests. Each test
 * starts the server before the fragment is added, then polls with WalletManagerTest.waitForMain
 * until the rows it expects have arrived on the main looper. The first test scrolls to the end to
 * fetch the account's second page and taps a row, and the second opens SPECIAL_WE_MEDIA_ID, whose
 * list is capped and has load-more turned off.
 */
package community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import devserver.DevServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tordaria.ArticleListAdapter;
import tordaria.TordaRiaArticleListFragment;

/** The we-media article list: pages by the last article id, and the capped list of the special account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommunityTestApp.class)
public class TordaRiaArticleListTest {

    /**
     * Only the account id varies between tests; commitNow runs the transaction at once, so the
     * fragment's view exists and its first load has started before this returns.
     */
    private static TordaRiaArticleListFragment open(long id) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TordaRiaArticleListFragment fragment = TordaRiaArticleListFragment.newInstance(id, 0, null, "label", "stat", false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * The cast assumes the fragment's listAdapter is an ArticleListAdapter; any other adapter
     * makes every rows() call throw ClassCastException.
     */
    private static List<Object> rows(TordaRiaArticleListFragment fragment) {
        return ((ArticleListAdapter) fragment.listAdapter).getData();
    }

    @Test
    public void theListLoadsPagesAfterTheLastArticleAndATapBindsTheReadRecord() throws Exception {
        DevServer.start();
        TordaRiaArticleListFragment fragment = open(382L);
        // The first page holds 20 rows; waitForMain never fails on its own, so a shorter page
        // shows up as a wrong count in the checks below.
        WalletManagerTest.waitForMain(() -> rows(fragment).size() == 20);
        assertTrue(fragment.hasMore());

        // the account's other five articles, after article 38220
        fragment.recyclerView.scrollToPosition(19);
        // Scrolling 10000 pixels past the last row reaches the list's end; the test then waits for
        // hasMore to turn false, which happens once the second page has come back.
        fragment.recyclerView.scrollBy(0, 10000);
        WalletManagerTest.waitForMain(() -> !fragment.hasMore());
        // 20 first-page rows plus the five remaining articles gives 25, and index 20 is the first
        // row of the second page.
        assertEquals(25, rows(fragment).size());
        assertEquals(38221L, (long) ((ArticleListEntity) rows(fragment).get(20)).getArticleId());

        // Parent and view are null and both position and id are 2; the read record is then checked
        // on the same row's uploadEntity.
        fragment.onItemClick(null, null, 2, 2);
        ArticleListEntity tapped = (ArticleListEntity) rows(fragment).get(2);
        assertEquals(38203L, tapped.uploadEntity.articleId);
        assertEquals(382L, tapped.uploadEntity.tordaRiaId);
    }

    @Test
    public void theSpecialAccountShowsSixArticlesAndTheOpenAppEntryWithoutLoadMore() throws Exception {
        DevServer.start();
        TordaRiaArticleListFragment fragment = open(TordaRiaArticleListFragment.SPECIAL_WE_MEDIA_ID);
        WalletManagerTest.waitForMain(() -> rows(fragment).size() > 0);
        // Six articles plus one extra row make 7, and the extra row sits last at index 6 with type
        // 13.
        assertEquals(7, rows(fragment).size());
        assertEquals(Integer.valueOf(13), ((ArticleListEntity) rows(fragment).get(6)).getType());
        assertFalse(fragment.hasMore());
        assertFalse(fragment.isLoadMoreEnabled());
    }
}
