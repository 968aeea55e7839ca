/*
 * Checks that the account listener adds the "my zone" subscription to SubscribeManager when a user
 * logs in and removes it on logout. It also checks that a forum config with subscribeEnabled set
 * to false stops login from adding it. setUp initialises config and SaturnManager with a default
 * SaturnConfig before it registers the listener. tearDown unregisters the listener and clears the
 * user, because both live in singletons that outlast each test.
 */
package community;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.saturn.account.SaturnAccountListener;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.sdk.config.SaturnConfig;

import config.SaturnForumConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import saturn.SaturnManager;
import subscribe.SubscribeManager;

/** The login hook subscribes "my zone" on login and takes it out on logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommunityTestApp.class)
public class SaturnAccountListenerTest {

    @Before
    public void setUp() {
        CallalinConfig.init(RuntimeEnvironment.getApplication());
        SaturnManager.getInstance().init(RuntimeEnvironment.getApplication(), new SaturnConfig.Builder().build());
        AccountManager.getInstance().addAccountListener(SaturnAccountListener.INSTANCE);
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().removeAccountListener(SaturnAccountListener.INSTANCE);
        AccountManager.getInstance().clearUser();
    }

    private static void login() throws InterruptedException {
        AuthUser user = new AuthUser();
        user.setAuthToken("t1");
        AccountManager.getInstance().login(user, true, "test");
        // Runs the tasks the login posted to Robolectric's paused main looper before the polling
        // starts.
        ShadowLooper.idleMainLooper();
        // the subscription runs on the SDK's background executor
        for (int i = 0; i < 100 && SubscribeManager.getInstance().findByLocalId(TagData.LOCAL_ID_MY_ZONE) == null; i++) {
            // Polls at most 100 times, 20 ms apart, which is about two seconds, and stops as soon
            // as the entry appears. A timeout throws nothing here, so the caller's assertion is
            // what reports it.
            Thread.sleep(20);
        }
    }

    @Test
    public void loginSubscribesMyZoneAndLogoutTakesItOut() throws Exception {
        login();
        assertNotNull(SubscribeManager.getInstance().findByLocalId(TagData.LOCAL_ID_MY_ZONE));

        AccountManager.getInstance().logout();
        // No polling follows, so the test expects the removal to be finished once the main looper
        // is idle.
        ShadowLooper.idleMainLooper();
        assertNull(SubscribeManager.getInstance().findByLocalId(TagData.LOCAL_ID_MY_ZONE));
    }

    @Test
    public void aForumConfigCanSwitchTheLoginSubscriptionOff() throws Exception {
        SaturnForumConfig forum = new SaturnForumConfig();
        forum.subscribeEnabled = false;
        // Re-initialising with the forum config replaces the default SaturnConfig that setUp
        // installed.
        SaturnManager.getInstance().init(RuntimeEnvironment.getApplication(), forum);
        login();
        // The entry never appears in this case, so login() waits out its whole two-second poll
        // before this assertion.
        assertNull(SubscribeManager.getInstance().findByLocalId(TagData.LOCAL_ID_MY_ZONE));
    }
}
