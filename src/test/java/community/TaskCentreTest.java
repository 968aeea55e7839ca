/*
 * Drives the task-centre presenters against real views in a Robolectric activity.
 * SerialSignInPresenter handles the sign-in button and calendar, BonusItemPresenter handles
 * claimable bonuses, and TreasureBoxPresenter handles the countdown and opening. The sign-in and
 * bonus presenters report success through the shared listener, which appends "signIn" or "bonus"
 * to events, so tests can check which event fired and how many times. Tests sign in with
 * WalletManagerTest.signIn(), wait on the main thread for results from the points API, and clear
 * the user in tearDown.
 */
package community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import app.wallet.WalletManager;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.activity.LoginActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.jifen.lib.signin.mvp.http.SignInData;
import cn.callalin.android.jifen.lib.signin.mvp.model.MonthlySignInInfo;
import cn.callalin.android.jifen.lib.signin.mvp.model.SerialSignInViewModel;
import cn.callalin.android.jifen.lib.taskcenter.mvp.model.OpenTreasureBoxModel;
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.BonusItemView;
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.OpenTreasureBoxView;
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.SerialSignInView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import signinapi.JifenSignInApi;
import signinevent.SignInEventListener;
import taskcenter.ui.BonusItemPresenter;
import taskcenter.ui.SerialSignInPresenter;
import taskcenter.ui.TreasureBoxPresenter;

/** Sign-in, bonus and treasure-box presenters over their models and the points API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommunityTestApp.class)
public class TaskCentreTest {
    /**
     * JUnit creates a new test instance for each test, so every test starts with an empty events
     * list.
     */
    private final List<String> events = new ArrayList<>();
    private final SignInEventListener listener = new SignInEventListener() {
        @Override
        public void onSignInSuccess() {
            events.add("signIn");
        }

        @Override
        public void onBonusReceived() {
            events.add("bonus");
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        CallalinConfig.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().clearUser();
    }

    /**
     * Builds sign-in data from a score, a status code and a count of serial days. In these tests
     * status 1 is a claimable bonus and status 3 one that has already been received.
     */
    private static SignInData data(int score, int status, int days) {
        SignInData data = new SignInData();
        data.setScore(score);
        data.setStatus(status);
        data.setSerialDays(days);
        return data;
    }

    @Test
    public void signInButtonSignsInOnceAndOpensTheCalendarOnToday() throws Exception {
        SerialSignInView view = new SerialSignInView(activity);
        SerialSignInPresenter presenter = new SerialSignInPresenter(view, listener);
        Calendar now = Calendar.getInstance();
        List<MonthlySignInInfo> months = new ArrayList<>();
        // Builds three months, from two months back up to the current month, oldest first.
        // Calendar.MONTH is zero-based, hence the +1.
        for (int back = 2; back >= 0; back--) {
            Calendar month = (Calendar) now.clone();
            month.add(Calendar.MONTH, -back);
            MonthlySignInInfo info = new MonthlySignInInfo();
            info.setYear(month.get(Calendar.YEAR));
            info.setMonth(month.get(Calendar.MONTH) + 1);
            months.add(info);
        }
        SerialSignInViewModel model = new SerialSignInViewModel();
        model.setMonthlySignInInfo(months);
        presenter.bind(model);
        // The current month is the last of the three pages, so the calendar opens at index 2.
        assertEquals(2, view.getSignInCalendar().getCurrentItem());

        // Passing false puts the button in its unsigned state.
        presenter.updateSignInButton(false);
        assertEquals("有奖签到", view.getSignInButton().getText().toString());
        WalletManagerTest.signIn();
        view.getSignInButton().performClick();
        // a second tap within a second sends nothing (a second sign-in of the day would be refused)
        view.getSignInButton().performClick();
        // Only one event arrives, even though the button was tapped twice.
        WalletManagerTest.waitForMain(() -> !events.isEmpty());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(List.of("signIn"), events);
        assertEquals("已签到", view.getSignInButton().getText().toString());
        assertFalse(view.getSignInButton().isEnabled());
        assertFalse(view.getProgressDialog().isShowing());
        // Once the request finishes the progress dialog is hidden, but the latest dialog shown
        // afterwards is open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSecondSignInOfTheDayIsRefusedWithTheFailureToast() throws Exception {
        SerialSignInView view = new SerialSignInView(activity);
        SerialSignInPresenter presenter = new SerialSignInPresenter(view, listener);
        presenter.updateSignInButton(false);
        WalletManagerTest.signIn();
        // Signs in through the API first, so the button's request becomes the second sign-in of
        // the day and is refused.
        new JifenSignInApi().doSignIn();
        view.getSignInButton().performClick();
        WalletManagerTest.waitForMain(() -> ShadowToast.getLatestToast() != null);
        assertEquals("签到失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
        // After the refusal the button is enabled again, so the user can retry.
        assertTrue(view.getSignInButton().isEnabled());
    }

    @Test
    public void claimableBonusNeedsLoginThenIsReceived() throws Exception {
        BonusItemView view = new BonusItemView(activity);
        BonusItemPresenter presenter = new BonusItemPresenter(view, listener);
        presenter.bind(data(20, 3, 7));
        // Status 3 with 7 days shows the received text and disables the bonus.
        assertEquals("已领取7天奖励", view.getDesc().getText().toString());
        assertFalse(view.getBonus().isEnabled());

        presenter.bind(data(20, 1, 7));
        // Status 1 shows the score as "+20" and invites a tap.
        assertEquals("+20", view.getBonus().getText().toString());
        assertEquals("点击领取", view.getDesc().getText().toString());
        view.performClick();
        // With no signed-in user, the tap opens LoginActivity instead of calling the API.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // signed in today only: the seven-day bonus is refused, the one-day bonus is received
        WalletManagerTest.signIn();
        new JifenSignInApi().doSignIn();
        view.performClick();
        WalletManagerTest.waitForMain(() -> ShadowToast.getLatestToast() != null);
        assertEquals("领取奖励失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        // Re-binds the view as a one-day bonus worth 10, which the single sign-in of today
        // qualifies for.
        presenter.bind(data(10, 1, 1));
        view.performClick();
        WalletManagerTest.waitForMain(() -> !events.isEmpty());
        assertEquals(List.of("bonus"), events);
    }

    @Test
    public void treasureBoxCountsDownThenOpens() throws Exception {
        OpenTreasureBoxView view = new OpenTreasureBoxView(activity);
        List<OpenTreasureBoxModel> received = new ArrayList<>();
        TreasureBoxPresenter presenter = new TreasureBoxPresenter(view, received::add, "taskCenter");
        presenter.showMoneyCount(3.5);
        // The amount is shown with two decimals, so 3.5 becomes "3.50".
        assertEquals("零钱: 3.50", view.getMoneyCount().getText().toString());

        // A countdown of 3000 ms hides the open button and disables the box until it ends.
        presenter.updateTreasureBoxState(3000L);
        assertEquals(View.VISIBLE, view.getChronometer().getVisibility());
        assertFalse(view.getTreasureBox().isEnabled());
        // Advancing the looper by 4 seconds passes the 3-second countdown.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, view.getOpenTreasureBox().getVisibility());
        assertTrue(view.getTreasureBox().isEnabled());

        WalletManagerTest.signIn();
        view.getOpenTreasureBox().performClick();
        WalletManagerTest.waitForMain(() -> !received.isEmpty());
        // The box yields 10 coins.
        assertEquals(10, received.get(0).getCoins());
        // the coins are kept: the wallet shows them as change
        WalletManager.setWalletInfo(null);
        // Clearing the cached wallet info forces this load to fetch it again from the server.
        WalletManager.loadWalletInfo();
        WalletManagerTest.waitForMain(() -> WalletManager.getWalletInfo() != null);
        // The 10 coins show up as an exact balance of 0.1.
        assertEquals(0.1, WalletManager.getWalletInfo().getBalance(), 0.0);
    }
}
