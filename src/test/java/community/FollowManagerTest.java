/*
 * Checks following and joining against DevServer. It covers FollowManager's reported next action,
 * the search row's follow button, the SyleRia club row, and a follow refused because nobody is
 * signed in. FollowManager passes the action to offer next to the callback given to its
 * constructor, and results collects these in order. Each test starts with the server running and
 * no signed-in user. Sign-in goes through WalletManagerTest.signIn.
 */
package community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchUserItemModel;
import cn.callalin.android.saturn.core.newly.search.mvp.view.SearchUserItemView;

import cn.callalin.android.core.config.CallalinConfig;

import devserver.DevServer;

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
    /**
     * Callback values in the order they arrive. JUnit builds a new test object per test, so the
     * list starts empty each time.
     */
    private final List<Integer> results = new ArrayList<>();

    @Before
    public void setUp() {
        // Initialised with the application Robolectric builds for this test.
        CallalinConfig.init(RuntimeEnvironment.getApplication());
        // the account stand-in outlives the test's app: a user an earlier test class signed in stays
        AccountManager.getInstance().clearUser();
        DevServer.start();
    }

    @Test
    public void followThenUnfollowFlipsTheNextAction() throws Exception {
        FollowManager manager = new FollowManager(results::add);
        // another target's manager sees the events too but ignores them
        List<Integer> other = new ArrayList<>();
        // Bound to seed-2, so seed-1's events must neither call it back nor change its action.
        FollowManager otherManager = new FollowManager(other::add, "seed-2");
        WalletManagerTest.signIn();
        // The follow succeeds while signed in, so the first callback offers ACTION_UNFOLLOW.
        manager.execute("seed-1", FollowManager.ACTION_FOLLOW);
        WalletManagerTest.waitForMain(() -> results.size() == 1);
        // a check leaves the follow as it is: following again is refused
        manager.execute("seed-1", FollowManager.ACTION_CHECK);
        manager.execute("seed-1", FollowManager.ACTION_FOLLOW);
        WalletManagerTest.waitForMain(() -> results.size() == 2);
        assertEquals("关注失败", ShadowToast.getTextOfLatestToast());
        manager.execute("seed-1", FollowManager.ACTION_UNFOLLOW);
        WalletManagerTest.waitForMain(() -> results.size() == 3);
        // The first entry comes from the successful follow and the last from the unfollow.
        // seed-2's manager got no calls and still holds ACTION_FOLLOW.
        assertEquals(List.of(FollowManager.ACTION_UNFOLLOW, FollowManager.ACTION_FOLLOW, FollowManager.ACTION_FOLLOW), results);
        assertEquals(0, other.size());
        assertEquals(FollowManager.ACTION_FOLLOW, otherManager.action);
    }

    @Test
    public void searchRowFollowButtonFlipsAndFollowsTheAnswer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchUserItemView view = new SearchUserItemView(activity);
        SearchUserItemPresenter presenter = new SearchUserItemPresenter(view);
        SearchUserItemModel model = new SearchUserItemModel(2);
        model.userId = "seed-3";
        model.name = "车友";
        // Model type 2 for seed-3. following starts false, so the button shows 关注.
        presenter.bind(model);
        assertEquals("关注", view.getFollow().getText().toString());

        // nobody signed in: the click opens sign-in and changes nothing
        view.getFollow().performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("关注", view.getFollow().getText().toString());

        WalletManagerTest.signIn();
        // The finally block releases the presenter and signs out, even if an assertion fails.
        try {
            view.getFollow().performClick();
            // The label flips to 已关注 at once. The model's following flag turns true only after
            // waiting.
            assertEquals("已关注", view.getFollow().getText().toString());
            WalletManagerTest.waitForMain(() -> model.following);
            assertTrue(model.following);
            // a user the server doesn't know: the refused follow puts the button back to the stored state
            model.userId = "nobody";
            model.following = false;
            // The label again flips at once, then returns to 关注 after the refusal. following stays
            // false.
            view.getFollow().performClick();
            assertEquals("已关注", view.getFollow().getText().toString());
            WalletManagerTest.waitForMain(() -> "关注".equals(view.getFollow().getText().toString()));
            assertFalse(model.following);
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
        // events collects everything delivered to this registration on c_2.e(); the first item is
        // read as the join event.
        c_2.e().register(events::add);
        // Bound with true and a null third argument. The row then shows 加入 and the member count as
        // 成员:120.
        new SyleRiaItemPresenter(view, true, null).bind(new SyleRiaItemModel(club));
        TextView join = view.findViewById(cn.callalin.android.saturn.R.id.joinTv);
        assertEquals("加入", join.getText().toString());
        assertEquals("成员:120", ((TextView) view.findViewById(cn.callalin.android.saturn.R.id.memberTv)).getText().toString());

        WalletManagerTest.signIn();
        join.performClick();
        WalletManagerTest.waitForMain(() -> !events.isEmpty());
        assertEquals("加入车友会成功", ShadowToast.getTextOfLatestToast());
        // The join succeeded: the toast says so, the event reports joined, and the button stays
        // clickable.
        assertTrue(((JoinSyleRiaEvent) events.get(0)).joined);
        assertTrue(join.isClickable());

        // A click on the row itself starts TagDetailActivity with params of type 11.
        view.performClick();
        Intent tag = shadowOf(activity).getNextStartedActivity();
        assertEquals(11, ((TagDetailParams) tag.getSerializableExtra(TagDetailActivity.EXTRA_PARAMS)).type);
    }

    @Test
    public void aRefusedFollowKeepsTheActionAndShowsAToast() throws Exception {
        // nobody signed in: the server refuses
        FollowManager manager = new FollowManager(results::add, "seed-1");
        // Signed out, the follow is refused. The only callback repeats ACTION_FOLLOW, and the
        // failure toast shows.
        manager.execute("seed-1", FollowManager.ACTION_FOLLOW);
        WalletManagerTest.waitForMain(() -> results.size() == 1);
        assertEquals(List.of(FollowManager.ACTION_FOLLOW), results);
        assertEquals("关注失败", ShadowToast.getTextOfLatestToast());
    }
}
