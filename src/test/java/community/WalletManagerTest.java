/*
 * Tests WalletManager's app-id setup and wallet route, its background load of the wallet info, and
 * its two pay entry points, and holds signIn and waitForMain, which the other community tests call
 * statically. setUp initialises the config and clears the stored wallet info before each test, so
 * a null check can't be met by info an earlier test left behind. signIn starts DevServer and logs
 * a brand-new user in through LoginApi, and waitForMain polls a condition while draining the
 * Robolectric main looper, so results posted from background work become visible to the test.
 */
package community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.wallet.WalletManager;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.LoginApi;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.wallet.activity.HomeActivity;
import cn.callalin.android.wallet.activity.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import devserver.DevServer;
import route.AdvertImageSaver;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommunityTestApp.class)
public class WalletManagerTest {

    @Before
    public void setUp() {
        CallalinConfig.init(RuntimeEnvironment.getApplication());
        // Clearing the info makes the assertNull after the signed-out load depend on that load
        // alone.
        WalletManager.setWalletInfo(null);
    }

    @Test
    public void initializeNeedsAnAppIdAndRegistersTheWalletRoute() {
        // A blank app id is rejected; a later, valid initialize is then what registers the wallet
        // route.
        assertThrows(IllegalArgumentException.class, () -> WalletManager.initialize(" "));
        WalletManager.initialize("wallet-app");
        assertEquals("wallet-app", WalletManager.getAppId());
        // no hide flags in the manifest: both read false
        assertFalse(WalletManager.isWxHidden());
        assertFalse(WalletManager.isAliHidden());

        // opened from the activity in front
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AdvertImageSaver.open(app, "http://wallet.nav.example/wallet/my-wallet/view?from=mine"));
        // The start is recorded on the front activity, not on the application passed to open.
        Intent started = shadowOf(front).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        // Only the my-wallet path is routed; another path under the same host makes open return
        // false.
        assertFalse(AdvertImageSaver.open(app, "http://wallet.nav.example/wallet/other"));
    }

    @Test
    public void walletInfoLoadsInTheBackgroundAndNeverOnTheMainThread() throws Exception {
        // The test thread is Robolectric's main thread, so calling the blocking fetch directly
        // must throw.
        assertThrows(RuntimeException.class, WalletManager::fetchWalletInfo);
        // signed out: the load is refused, only logged, and keeps the old info
        DevServer.start();
        AccountManager.getInstance().clearUser();
        WalletManager.loadWalletInfo();
        // A refused load leaves no trace but a log line whose message starts with "load walletInfo
        // error", so the wait watches the log.
        waitForMain(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("load walletInfo error")));
        assertNull(WalletManager.getWalletInfo());

        signIn();
        WalletManager.loadWalletInfo();
        waitForMain(() -> WalletManager.getWalletInfo() != null);
        // A freshly registered user has a balance of 0.0.
        assertEquals(0.0, WalletManager.getWalletInfo().getBalance(), 0.0);
        AccountManager.getInstance().clearUser();
    }

    @Test
    public void payStartsThePayScreenWhichAnswersUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // startPay sends EXTRA_WITH_OPTION as false, and startPayActivity, called below with the
        // same arguments, sends it as true.
        WalletManager.startPay(activity, "u1", "pw", "书籍", 9.9f, "book", "detail");
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(9.9f, pay.getFloatExtra(PayActivity.EXTRA_AMOUNT, 0f), 0f);
        assertFalse(pay.getBooleanExtra(PayActivity.EXTRA_WITH_OPTION, true));

        WalletManager.startPayActivity(activity, "u1", "pw", "书籍", 9.9f, "book", "detail");
        assertTrue(shadowOf(activity).getNextStartedActivityForResult().intent.getBooleanExtra(PayActivity.EXTRA_WITH_OPTION, false));

        // Built from the captured intent, PayActivity finishes at once with RESULT_CANCELED, which
        // is the unpaid answer.
        PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        assertTrue(payActivity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payActivity).getResultCode());
    }

    /** Starts the server stand-in and signs a new user in against it. */
    static void signIn() throws Exception {
        DevServer.start();
        // The nanoTime suffix gives each call a new user name, so no sign-in reuses an account an
        // earlier test created.
        AccountManager.getInstance().login(new LoginApi().login("community-" + System.nanoTime(), "secret"), false, "test");
    }

    static void waitForMain(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 20 ms, about 4 seconds; on timeout the loop just ends without
        // failing, leaving the caller's assertions to report it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The final sleep and idle run even when the condition held at once, so work posted right
        // after it is also drained.
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
    }
}
