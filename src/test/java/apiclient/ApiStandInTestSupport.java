package apiclient;

import org.robolectric.shadows.ShadowLooper;

import cn.callalin.android.account.AccountManager;
import devserver.DevServer;

/** Starts the server stand-in and signs users in and out for the tests of this package. */
final class ApiStandInTestSupport {

    private static int userCount;

    private ApiStandInTestSupport() {
    }

    static void startServer() {
        DevServer.start();
        AccountManager.getInstance().logout();
        ShadowLooper.idleMainLooper();
    }

    /** Signs a new user in (its name starts with prefix) and returns the name. */
    static String signInNewUser(String prefix) throws Exception {
        String userName = prefix + "-" + (++userCount) + "-" + System.nanoTime();
        AccountManager.getInstance().login(userName, "secret");
        ShadowLooper.idleMainLooper();
        return userName;
    }
}
