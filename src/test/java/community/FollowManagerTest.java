package community;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import ag0.c_2;
import cn.callalin.android.saturn.core.event.JoinSyleRiaEvent;
import cn.callalin.android.saturn.core.topiclist.activity.TagDetailActivity;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TagDetailParams;
import cn.callalin.android.saturn.owners.syleria.list.item.SyleRiaItemModel;
import cn.callalin.android.saturn.owners.syleria.list.item.SyleRiaItemView;
import syleria.list.SyleRiaItemPresenter;

import app.follow.FollowManager;
import app.search.user.SearchUserItemPresenter;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.activity.LoginActivity;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchUserItemModel;
import cn.callalin.android.saturn.core.newly.search.mvp.view.SearchUserItemView;

import cn.callalin.android.core.config.CallalinConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        // the account stand-in outlives the test's app: a user an earlier test class signed in stays
        AccountManager.getInstance().clearUser();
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
    public void searchRowFollowButtonFlipsAndFollowsTheAnswer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchUserItemView view = new SearchUserItemView(activity);
        SearchUserItemPresenter presenter = new SearchUserItemPresenter(view);
        SearchUserItemModel model = new SearchUserItemModel(2);
        model.userId = "u1";
        model.name = "车友";
        presenter.bind(model);
        assertEquals("关注", view.getFollow().getText().toString());

        // nobody signed in: the click opens sign-in and changes nothing
        view.getFollow().performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("关注", view.getFollow().getText().toString());

        AccountManager.getInstance().login(new AuthUser(), false, "test");
        try (CommunityServer server = new CommunityServer()) {
            server.answers.put("/api/open/follow/follow.htm", CommunityServer.ok("true"));
            view.getFollow().performClick();
            assertEquals("已关注", view.getFollow().getText().toString());
            WalletManagerTest.waitForMain(() -> model.following);
            assertTrue(model.following);
            // the unfollow is refused: the button goes back to the stored state
            view.getFollow().performClick();
            assertEquals("关注", view.getFollow().getText().toString());
            WalletManagerTest.waitForMain(() -> "已关注".equals(view.getFollow().getText().toString()));
            assertTrue(model.following);
        } finally {
            presenter.release();
            AccountManager.getInstance().clearUser();
        }
    }

    @Test
    public void carClubRowJoinsAndOpensTheTagPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SyleRiaItemView view = new SyleRiaItemView(activity);
        SyleRiaItemModel.SyleRia club = new SyleRiaItemModel.SyleRia();
        club.tagId = 8L;
        club.tagName = "北京车友会";
        club.labelName = "北京车友会";
        club.memberCount = 120;
        List<Object> events = new ArrayList<>();
        c_2.e().register(events::add);
        new SyleRiaItemPresenter(view, true, null).bind(new SyleRiaItemModel(club));
        TextView join = view.findViewById(cn.callalin.android.saturn.R.id.joinTv);
        assertEquals("加入", join.getText().toString());
        assertEquals("成员:120", ((TextView) view.findViewById(cn.callalin.android.saturn.R.id.memberTv)).getText().toString());

        try (CommunityServer server = new CommunityServer()) {
            server.answers.put("/api/open/syleria/join.htm", CommunityServer.ok("true"));
            join.performClick();
            WalletManagerTest.waitForMain(() -> !events.isEmpty());
        }
        assertEquals("加入车友会成功", ShadowToast.getTextOfLatestToast());
        assertTrue(((JoinSyleRiaEvent) events.get(0)).joined);
        assertTrue(join.isClickable());

        view.performClick();
        Intent tag = shadowOf(activity).getNextStartedActivity();
        assertEquals(11, ((TagDetailParams) tag.getSerializableExtra(TagDetailActivity.EXTRA_PARAMS)).type);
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
