/*
 * Static facade over the AccountManager singleton: most methods forward one call, and the rest add
 * login follow-up logic. Login finishes in two steps: buildLoginResult runs on a worker thread and
 * asks BindCheckApi whether a third-party bind is needed, but only when ThirdBindSwitch is
 * enabled. handleLoginResult then runs on the main thread and either opens BindThirdActivity or
 * starts real-name authentication. updateUserInfo moves itself off the main thread, fetches the
 * WeChat user over the network, and passes the info on to AccountManager even when that fetch
 * fails.
 */
package account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.activity.AccountBaseActivity;
import cn.callalin.android.account.activity.BindThirdActivity;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.account.api.data.UpdateUserInfo;
import cn.callalin.android.account.api.data.UserInfoResponse;
import cn.callalin.android.account.data.AccountBaseModel;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.account.data.WeChatUserEntity;
import cn.callalin.android.core.config.CallalinConfig;

import accountapi.BindCheckApi;
import accountapi.WeChatUserApi;

import bind.ThirdBindSwitch;

import login.LoginResult;

import utils.ActivityUtils;
import util.ErrorLogger;
import util.StringUtils;
import util.ToastUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AccountHelper {

    public static final String loginOkAction = "cn.callalin.android.account.ACTION_INNER_THIRD_LOGIN_OK";
    public static final String thirdLoginPlatformKey = "third_login_platform";


    public static String getAuthToken() {
        return AccountManager.getInstance().getAuthToken();
    }

    public static void setUserName(String userName) {
        AccountManager.getInstance().setUserName(userName);
    }

    public static void setToken(String token) {
        AccountManager.getInstance().setToken(token);
    }

    public static void clearUser() {
        AccountManager.getInstance().clearUser();
    }

    /**
     * 检查用户状态信息
     *
     * @param checkType 检查类型
     */
    public static void checkUserStatus(CheckType checkType) {
        AccountManager.getInstance().checkUserStatus(checkType);
    }

    public static void setAutoLogin(boolean autoRefresh) {
        AccountManager.getInstance().setAutoLogin(autoRefresh);
    }

    public static void setBindRequired(boolean required) {
        AccountManager.getInstance().setBindRequired(required);
    }

    public static void loginWithUser(AuthUser authUser, AccountBaseModel model) {
        // from is the model's extra data when it is non-empty, otherwise an empty string, so a
        // null model or missing extra data never reaches login as null.
        String from =  (model != null && StringUtils.isNotEmpty(model.getExtraData())) ? model.getExtraData() : "";
        AccountManager.getInstance().login(authUser, true, from);
    }

    /**
     * A main-thread call schedules this same method through CallalinConfig.execute and returns at
     * once, so the null checks and the blocking WeChat request only ever run in the re-posted
     * call.
     */
    public static void updateUserInfo(final UpdateUserInfo info) {
        // 在主线程调用时转到后台线程执行
        if (ToastUtils.isMainThread()) {
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    updateUserInfo(info);
                }
            });
            return;
        }
        // A null info or no current user returns before AccountManager.updateUserInfo is reached,
        // so nothing is updated in those cases.
        if (info == null) {
            return ;
        }
        AuthUser authUser = AccountManager.getInstance().getCurrentUser();
        if (authUser == null) {
            return ;
        }
        // The finally block hands info to AccountManager whether the lookup matched, returned a
        // mismatched or null entity, or threw; a failed lookup only leaves the WeChat entity
        // unset.
        try {
            // The WeChat entity is attached only when it belongs to the current user's callalin id.
            WeChatUserEntity weChatUserEntity = new WeChatUserApi().getWeChatUser(authUser.getAuthToken());
            if (weChatUserEntity != null &&
                    TextUtils.equals(weChatUserEntity.getCallalinId(), authUser.getCallalinId())) {
                info.setWeChatUserEntity(weChatUserEntity);
            } else {
                ErrorLogger.logError("InnerHelper", "WeChatUserEntity get data is error");
            }
        } catch (Exception e) {
            // Any exception from the lookup is logged and swallowed rather than thrown to the
            // caller.
            ErrorLogger.logError("InnerHelper", e);
        } finally {
            AccountManager.getInstance().updateUserInfo(info);
        }
    }

    @WorkerThread
    public static LoginResult buildLoginResult(@NonNull UserInfoResponse user) throws NullPointerException {
        if (user == null) {
            throw new NullPointerException("user can not null");
        }
        boolean needBind = false;
        if (ThirdBindSwitch.isEnabled()) {
            needBind = new BindCheckApi().checkNeedBind(user.getAuthToken(), false);
        }
        return new LoginResult(user, needBind);
    }

    /**
     * Returns silently when model or loginResult is null, or when the context resolves to no
     * Activity or to a destroyed one.
     */
    @MainThread
    public static void handleLoginResult(@Nullable Context context,
            @Nullable AccountBaseModel model,
            @Nullable LoginResult loginResult) {
        if (model == null || loginResult == null) {
            return;
        }

        Activity activity = ActivityUtils.findActivity(context);

        if (activity == null || activity.isDestroyed()) {
            return;
        }

        if (ThirdBindSwitch.isEnabled() && loginResult.needBind) {
            Intent intent = new Intent(activity, BindThirdActivity.class);
            // The model is put in the intent extras only when the starting activity is not an
            // AccountBaseActivity.
            if (!(activity instanceof AccountBaseActivity)) {
                intent.putExtra("__key_extra_model__", model);
            }
            activity.startActivity(intent);
        } else {
            // Reached only when no bind screen is shown. For example, an uncertified user whose
            // model does not skip real-name auth gets it started; a certified user, or a model
            // with skipAuthRealName set, gets nothing. The auth starts from
            // CallalinConfig.getCurrentActivity, not from the activity resolved above.
            if (!loginResult.user.isCertified() && !model.isSkipAuthRealName()) {
                AccountManager.getInstance().startRealNameAuth(CallalinConfig.getCurrentActivity());
            }
        }
    }
}
