// Stand-in for the maker's account SDK class cn.callalin.android.account.AccountManager. The app
// starts signed out; login(userName, password) signs in against the server's
// /api/open/user/login.htm, keeps the user in memory and tells the registered listeners on the
// main thread; startLogin opens the sign-in screen (LoginActivity).
package cn.callalin.android.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import account.AccountListener;

import android.app.Activity;

import cn.callalin.android.account.activity.LoginActivity;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.account.api.data.UpdateUserInfo;
import cn.callalin.android.account.api.LoginApi;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    private final List<AccountListener> listeners = new CopyOnWriteArrayList<>();

    private volatile AuthUser currentUser;

    private String userName;

    private boolean autoLogin;

    private boolean bindRequired;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** Obfuscated name of getInstance. */
    public static AccountManager n() {
        return INSTANCE;
    }

    public void addAccountListener(AccountListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addListener(AccountListener listener) {
        addAccountListener(listener);
    }

    /** Obfuscated name of addAccountListener. */
    public void a(AccountListener listener) {
        addAccountListener(listener);
    }

    public void removeAccountListener(AccountListener listener) {
        listeners.remove(listener);
    }

    public AuthUser getCurrentUser() {
        return currentUser;
    }

    public boolean isLogin() {
        return currentUser != null;
    }

    public boolean isLoggedIn() {
        return currentUser != null;
    }

    public String getAuthToken() {
        AuthUser user = currentUser;
        return user != null ? user.getAuthToken() : null;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    /** Replaces the current user's token; does nothing while signed out. */
    public void setToken(String token) {
        AuthUser user = currentUser;
        if (user != null) {
            user.setAuthToken(token);
        }
    }

    /** Forgets the user without telling the listeners. */
    public void clearUser() {
        currentUser = null;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setBindRequired(boolean bindRequired) {
        this.bindRequired = bindRequired;
    }

    /** Opens the sign-in screen. */
    public void startLogin(Context context, String from) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_FROM, from);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Signs in against the server (blocking: call off the main thread). On success the user becomes
     * the current user and the listeners' onLogin runs on the main thread.
     */
    public AuthUser login(String userName, String password) throws ApiException, HttpException, InternalException {
        AuthUser user = new LoginApi().login(userName, password);
        this.userName = userName;
        login(user, true, "login");
        return user;
    }

    /** Makes the given user the current one; notify tells the listeners. */
    public void login(AuthUser authUser, boolean notify, String from) {
        currentUser = authUser;
        if (notify) {
            post(() -> {
                for (AccountListener listener : listeners) {
                    listener.onLogin(authUser);
                }
            });
        }
    }

    /** Signs out; the listeners' onLogout runs on the main thread. */
    public void logout() {
        AuthUser user = currentUser;
        if (user == null) {
            return;
        }
        currentUser = null;
        post(() -> {
            for (AccountListener listener : listeners) {
                listener.onLogout(user);
            }
        });
    }

    /**
     * Checks the user against the server on a background thread; a token the server no longer
     * takes signs the user out.
     */
    public void checkUserStatus(CheckType checkType) {
        final AuthUser user = currentUser;
        if (user == null) {
            return;
        }
        new Thread(() -> {
            try {
                if (!new LoginApi().isTokenValid() && currentUser == user) {
                    logout();
                }
            } catch (Exception e) {
                // No answer: the user stays signed in.
            }
        }, "account-check").start();
    }

    /** Applies the new profile values to the current user and tells the listeners. */
    public void updateUserInfo(UpdateUserInfo info) {
        final AuthUser user = currentUser;
        if (user == null || info == null) {
            return;
        }
        if (info.getNickname() != null) {
            user.setNickname(info.getNickname());
        }
        if (info.getAvatar() != null) {
            user.setAvatar(info.getAvatar());
        }
        post(() -> {
            for (AccountListener listener : listeners) {
                listener.onAccountUpdated(user);
            }
        });
    }

    /** No real-name service is reachable here: the user stays uncertified. */
    public void startRealNameAuth(Activity activity) {
    }

    /** Called by the sign-in screen when the user leaves it without signing in. */
    public void cancelLogin() {
        post(() -> {
            for (AccountListener listener : listeners) {
                listener.onLoginCancelled();
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
