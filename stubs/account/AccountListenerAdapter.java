// Stand-in for the maker's account SDK class account.AccountListenerAdapter: an AccountListener
// whose methods do nothing; a sign-in reaches onLoginSucceed through onLogin.
package account;

import cn.callalin.android.account.data.AuthUser;

public abstract class AccountListenerAdapter implements AccountListener {

    @Override
    public void onLogin(AuthUser user) {
        onLoginSucceed(user);
    }

    public void onLoginSucceed(AuthUser user) {
    }

    @Override
    public void onLogout(AuthUser user) {
    }

    @Override
    public void onAccountUpdated(AuthUser user) {
    }

    @Override
    public void onAccountRefreshed(AuthUser user) {
    }

    @Override
    public void onLoginCancelled() {
    }
}
