// Stand-in for the maker's account SDK listener (account.AccountListener): told about sign-in,
// sign-out and account changes by cn.callalin.android.account.AccountManager.
package account;

import cn.callalin.android.account.data.AuthUser;

public interface AccountListener {

    void onLogin(AuthUser user);

    void onLogout(AuthUser user);

    void onAccountUpdated(AuthUser user);

    void onAccountRefreshed(AuthUser user);

    void onLoginCancelled();
}
