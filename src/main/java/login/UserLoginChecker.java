package login;

import cn.callalin.android.account.AccountManager;

/**
 * Tells whether a user is signed in right now.
 */
public class UserLoginChecker {

    public boolean isLoggedIn() {
        return AccountManager.getInstance().isLogin();
    }
}
