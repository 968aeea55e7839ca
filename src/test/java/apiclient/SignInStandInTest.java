/*
 * Checks sign-in through the login screen, refusal of a wrong password, cancelling the screen, and
 * forced sign-out after the same user signs in elsewhere. setUp signs out and registers an account
 * listener that appends login, logout and cancel events to the events list. Each test can then
 * check which events arrived and in what order. The screen sign-in and the status check complete
 * asynchronously. Those tests poll isLoggedIn for up to ten seconds, then idle the main looper so
 * posted listener calls run before the asserts.
 */
package apiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import account.AccountListenerAdapter;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.activity.LoginActivity;
import cn.callalin.android.account.api.LoginApi;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.api.exception.ApiException;

/** The sign-in stand-in: signed out at start, sign-in against the server, listeners told. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInStandInTest {

    /**
     * JUnit builds a new instance for each test, so events never carry over from another test.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        ApiStandInTestSupport.startServer();
        // Each test registers its own listener writing to its own list. Listeners left by earlier
        // tests write to their own lists, not this one.
        AccountManager.getInstance().addAccountListener(new AccountListenerAdapter() {
            @Override
            public void onLoginSucceed(AuthUser user) {
                events.add("login:" + user.getNickname());
            }

            @Override
            public void onLogout(AuthUser user) {
                events.add("logout:" + user.getNickname());
            }

            @Override
            public void onLoginCancelled() {
                events.add("cancelled");
            }
        });
    }

    @Test
    public void loginScreenSignsInAndTellsTheListeners() throws Exception {
        assertFalse(AccountManager.getInstance().isLoggedIn());
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // The screen's content root is a LinearLayout whose children 0, 1 and 2 are the name
        // field, the password field and the sign-in button.
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) controller.get()
                .findViewById(android.R.id.content)).getChildAt(0);
        String name = "screen-" + System.nanoTime();
        ((EditText) root.getChildAt(0)).setText(name);
        ((EditText) root.getChildAt(1)).setText("pw");
        root.getChildAt(2).performClick();
        // Sign-in finishes off the test thread, so the test polls every 20 ms for up to 10,000 ms.
        long deadline = System.currentTimeMillis() + 10000;
        while (!AccountManager.getInstance().isLoggedIn() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // Runs listener calls posted to the main looper before the event asserts.
        ShadowLooper.idleMainLooper();
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals(name, AccountManager.getInstance().getCurrentUser().getNickname());
        // A successful sign-in closes the screen and fires exactly one login event.
        assertTrue(controller.get().isFinishing());
        assertEquals(1, events.size());
        assertEquals("login:" + name, events.get(0));

        AccountManager.getInstance().logout();
        ShadowLooper.idleMainLooper();
        // Logout clears the token and adds the logout event after the login event.
        assertNull(AccountManager.getInstance().getAuthToken());
        assertEquals("logout:" + name, events.get(1));
    }

    @Test
    public void wrongPasswordIsRefusedAndLeavesTheUserSignedOut() throws Exception {
        // Creates the account with password "secret" and signs out, so only the wrong-password
        // attempt is tested.
        String name = ApiStandInTestSupport.signInNewUser("pw");
        AccountManager.getInstance().logout();
        try {
            AccountManager.getInstance().login(name, "not-the-password");
            fail("expected ApiException");
        } catch (ApiException e) {
            // The server refuses with 401, and the user stays signed out.
            assertEquals(401, e.getErrorCode());
        }
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void leavingTheLoginScreenReportsCancel() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // Finishing and destroying the screen without signing in sends only the cancel event.
        controller.get().finish();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(1, events.size());
        assertEquals("cancelled", events.get(0));
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void signInElsewhereMakesTheStatusCheckSignTheUserOut() throws Exception {
        String name = ApiStandInTestSupport.signInNewUser("twice");
        // Drops this sign-in's login event, so the forced logout is the first event.
        events.clear();
        // a second sign-in of the same user replaces the token the server takes
        new LoginApi().login(name, "secret");
        // The check sends the token that the second sign-in replaced. The user is then signed out
        // in the background, and the test polls until that happens.
        AccountManager.getInstance().checkUserStatus(CheckType.TOKEN);
        long deadline = System.currentTimeMillis() + 10000;
        while (AccountManager.getInstance().isLoggedIn() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertEquals("logout:" + name, events.get(0));
    }
}
