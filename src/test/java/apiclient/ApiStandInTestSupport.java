package apiclient;

import org.robolectric.shadows.ShadowLooper;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.LoginApi;
import devserver.DevServer;

/** Starts the server stand-in and signs users in and out for the tests of this package. */
final class ApiStandInTestSupport {

    private static int userCount;

    private ApiStandInTestSupport() {
    }

    /**
     * Starts the server and signs out. The account listeners are not told of sign-in or sign-out
     * here: the account stand-in outlives each test's app, so an app an earlier test class started
     * may have left its listeners registered (MyApp's UserDataSyncManager syncs, and merges the
     * guest answers, on every change), and these tests call the server themselves.
     */
    static void startServer() {
        DevServer.start();
        AccountManager.getInstance().clearUser();
        ShadowLooper.idleMainLooper();
    }

    /** Signs a new user in against the server (its name starts with prefix) and returns the name. */
    static String signInNewUser(String prefix) throws Exception {
        String userName = prefix + "-" + (++userCount) + "-" + System.nanoTime();
        AccountManager.getInstance().login(new LoginApi().login(userName, "secret"), false, "test");
        AccountManager.getInstance().setUserName(userName);
        return userName;
    }
}
