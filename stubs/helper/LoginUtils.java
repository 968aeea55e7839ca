// Stand-in for the maker's community SDK login gate (helper.LoginUtils): opens sign-in when nobody is signed in.
package helper;

import android.content.Context;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.config.CallalinConfig;

public class LoginUtils {

    /** Returns true (and opens the sign-in screen) when no user is signed in. */
    public static boolean showLoginIfNeeded(String from) {
        if (AccountManager.getInstance().isLogin()) {
            return false;
        }
        Context context = CallalinConfig.getCurrentActivity() != null ? CallalinConfig.getCurrentActivity() : CallalinConfig.getContext();
        AccountManager.getInstance().startLogin(context, from);
        return true;
    }
}
