package community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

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

    private static String articles(int from, int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = from; i < from + count; i++) {
            json.append(i > from ? "," : "").append("{\"articleId\":").append(i).append(",\"title\":\"a").append(i).append("\"}");
        }
        return CommunityServer.ok(json.append("]").toString());
    }

    private static TordaRiaArticleListFragment open(long id) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TordaRiaArticleListFragment fragment = TordaRiaArticleListFragment.newInstance(id, 0, null, "label", "stat", false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static List<Object> rows(TordaRiaArticleListFragment fragment) {
        return ((ArticleListAdapter) fragment.listAdapter).getData();
    }

    @Test
    public void theListLoadsPagesAfterTheLastArticleAndATapBindsTheReadRecord() throws Exception {
        try (CommunityServer server = new CommunityServer()) {
            server.answers.put("/api/open/tordaria/article-list.htm", articles(1, 20));
            TordaRiaArticleListFragment fragment = open(7L);
            WalletManagerTest.waitForMain(() -> rows(fragment).size() == 20);
            assertTrue(fragment.hasMore());

            server.answers.put("/api/open/tordaria/article-list.htm", CommunityServer.ok("[]"));
            fragment.recyclerView.scrollToPosition(19);
            fragment.recyclerView.scrollBy(0, 10000);
            WalletManagerTest.waitForMain(() -> !fragment.hasMore());
            assertTrue(server.requests.get(1).contains("cursor=20"));
            assertEquals(20, rows(fragment).size());

            fragment.onItemClick(null, null, 2, 2);
            ArticleListEntity tapped = (ArticleListEntity) rows(fragment).get(2);
            assertEquals(3L, tapped.uploadEntity.articleId);
            assertEquals(7L, tapped.uploadEntity.tordaRiaId);
        }
    }

    @Test
    public void theSpecialAccountShowsSixArticlesAndTheOpenAppEntryWithoutLoadMore() throws Exception {
        try (CommunityServer server = new CommunityServer()) {
            server.answers.put("/api/open/tordaria/article-list.htm", articles(1, 20));
            TordaRiaArticleListFragment fragment = open(TordaRiaArticleListFragment.SPECIAL_WE_MEDIA_ID);
            WalletManagerTest.waitForMain(() -> rows(fragment).size() > 0);
            assertEquals(7, rows(fragment).size());
            assertEquals(Integer.valueOf(13), ((ArticleListEntity) rows(fragment).get(6)).getType());
            assertFalse(fragment.hasMore());
            assertFalse(fragment.isLoadMoreEnabled());
        }
    }
}
