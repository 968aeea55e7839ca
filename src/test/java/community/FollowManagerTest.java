package community;

import static org.junit.Assert.assertEquals;

import app.follow.FollowManager;

import cn.callalin.android.core.config.CallalinConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Following changes the next action offered; a refused request keeps it and says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommunityTestApp.class)
public class FollowManagerTest {
    private final List<Integer> results = new ArrayList<>();

    @Before
    public void setUp() {
        CallalinConfig.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void followThenUnfollowFlipsTheNextAction() throws Exception {
        FollowManager manager = new FollowManager(results::add);
        // another target's manager sees the events too but ignores them
        List<Integer> other = new ArrayList<>();
        FollowManager otherManager = new FollowManager(other::add, "u9");
        try (CommunityServer server = new CommunityServer()) {
            server.answers.put("/api/open/follow/follow.htm", CommunityServer.ok("true"));
            server.answers.put("/api/open/follow/unfollow.htm", CommunityServer.ok("true"));
            manager.execute("u1", FollowManager.ACTION_FOLLOW);
            WalletManagerTest.waitForMain(() -> results.size() == 1);
            manager.execute("u1", FollowManager.ACTION_UNFOLLOW);
            WalletManagerTest.waitForMain(() -> results.size() == 2);
            assertEquals(List.of(FollowManager.ACTION_UNFOLLOW, FollowManager.ACTION_FOLLOW), results);
            assertEquals("/api/open/follow/follow.htm userId=u1", server.requests.get(0));
        }
        assertEquals(0, other.size());
        assertEquals(FollowManager.ACTION_FOLLOW, otherManager.action);
    }

    @Test
    public void aRefusedFollowKeepsTheActionAndShowsAToast() throws Exception {
        FollowManager manager = new FollowManager(results::add, "u1");
        try (CommunityServer server = new CommunityServer()) {
            server.answers.put("/api/open/follow/follow.htm", "{\"success\":false,\"message\":\"no\"}");
            manager.execute("u1", FollowManager.ACTION_FOLLOW);
            WalletManagerTest.waitForMain(() -> results.size() == 1);
        }
        assertEquals(List.of(FollowManager.ACTION_FOLLOW), results);
        assertEquals("关注失败", ShadowToast.getTextOfLatestToast());
    }
}
