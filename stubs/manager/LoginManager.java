// Stand-in for the maker's points SDK login bridge (manager.LoginManager): asks the account SDK
// whether a user is signed in, and opens its sign-in screen.
package manager;

import android.content.Context;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.config.CallalinConfig;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return AccountManager.getInstance().isLogin();
    }

    public void login() {
        Context context = CallalinConfig.getCurrentActivity() != null ? CallalinConfig.getCurrentActivity() : CallalinConfig.getContext();
        AccountManager.getInstance().startLogin(context, "jifen");
    }
}
