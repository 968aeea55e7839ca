/*
 * Process-wide entry point for the wallet, keeping its state in static fields. initialize must run
 * first: it stores the app id, registers a URL route that opens the wallet home, and reads the
 * hide flags for the WeChat and Alipay options from the package meta-data. Wallet info is fetched
 * either synchronously off the main thread or asynchronously through WalletTask; both paths store
 * the result through setWalletInfo, so getWalletInfo returns whichever finished last. The pay
 * helpers and openWalletHome only launch activities.
 */
package app.wallet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.wallet.activity.HomeActivity;
import cn.callalin.android.wallet.activity.PayActivity;
import cn.callalin.android.wallet.model.WalletInfo;

import walletapi.WalletCallback;
import walletapi.WalletInfoApi;
import walletapi.WalletTask;

import walletstore.WalletTypeStore;

import route.AdvertImageSaver;
import route.UrlInterceptor;

import util.ErrorLogger;
import util.PackageUtils;
import util.StringUtils;

public class WalletManager {

    /**
     * Null until initialize succeeds with a non-empty id.
     */
    public static String appId;
    /**
     * Shared cache of the latest fetched info; null until a fetch succeeds or setWalletInfo is
     * called.
     */
    public static WalletInfo walletInfo;
    /**
     * -1 until setWalletType is called.
     */
    public static int walletType = -1;
    /**
     * Both hide flags keep their default false when there is no package meta-data.
     */
    public static boolean hideWx;
    public static boolean hideAli;

    public static final String HIDE_WX_KEY = "hide_wx";
    public static final String HIDE_ALI_KEY = "hide_ali";

    /**
     * An id without text throws before the route is registered or meta-data is read, so a failed
     * call leaves everything else unchanged.
     */
    public static void initialize(String appId) {
        if (StringUtils.hasText(appId)) {
            WalletManager.appId = appId;
        } else {
            throw new IllegalArgumentException("You must set the wallet appId");
        }

        // 注册钱包页面的路由
        AdvertImageSaver.registerRoute("http://wallet.nav.example/wallet/my-wallet/view", new UrlInterceptor.Handler() {
            @Override
            public boolean start(Context context, String url) {
                // Prefers the current activity and falls back to the passed context when none is
                // available.
                Activity activity = CallalinConfig.getCurrentActivity();
                if (activity != null) {
                    openWalletHome(activity);
                } else {
                    openWalletHome(context);
                }
                // Always reports the URL as handled.
                return true;
            }
        });

        Bundle meta = PackageUtils.getMetaData();
        if (meta == null) {
            return;
        }
        // A key missing from the meta-data reads as false.
        hideWx = meta.getBoolean(HIDE_WX_KEY);
        hideAli = meta.getBoolean(HIDE_ALI_KEY);
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * 获取钱包Info信息
     *
     * @throws InternalException 系统错误
     * @throws ApiException      接口出错
     * @throws HttpException     网络错误
     */
    public static WalletInfo fetchWalletInfo() throws InternalException, ApiException, HttpException {
        // 禁止在主线程中调用，否则直接抛出异常
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Checked before any request is made, because the call blocks on the network.
            throw new RuntimeException("can not call this method on main thread");
        }
        WalletInfo walletInfo = new WalletInfoApi().requestInfo();
        // Stored before returning, so getWalletInfo also sees the new value.
        setWalletInfo(walletInfo);
        return walletInfo;
    }

    public static boolean isAliHidden() {
        return hideAli;
    }

    public static boolean isWxHidden() {
        return hideWx;
    }

    /**
     * 异步调用获取WalletInfo信息
     */
    public static void loadWalletInfo() {
        // Runs call on WalletTask's execution path and delivers the result to onSuccess; on error
        // the message is only logged and any previously stored info is kept.
        WalletTask.execute(new WalletCallback<WalletInfo>() {
            @Override
            public void onSuccess(WalletInfo data) {
                setWalletInfo(data);
            }

            @Override
            public WalletInfo call() throws Exception {
                return new WalletInfoApi().requestInfo();
            }

            @Override
            public void onError(int errorCode, String message, ApiResponse response) {
                ErrorLogger.log(WalletConstants.LOG_TAG, "load walletInfo error,message=" + message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 启动支付Activity
     *
     * @param activity        当前的Activity
     * @param userId          用户id
     * @param password        密码
     * @param desc            描述
     * @param amount          金额
     * @param source          来源
     * @param subSource       子来源
     */
    public static void startPayActivity(final Activity activity, String userId, String password, String desc, float amount, String source, String subSource) {
        // Unlike startPay, this passes true as an extra option to launchWithOption; the other
        // arguments are the same.
        PayActivity.launchWithOption(activity, true, userId, password, desc, amount, source, subSource);
    }

    public static WalletInfo getWalletInfo() {
        return walletInfo;
    }

    public static void setWalletInfo(WalletInfo walletInfo) {
        WalletManager.walletInfo = walletInfo;
    }

    /**
     * Updates the in-memory value and also saves it through WalletTypeStore.
     */
    public static void setWalletType(int walletType) {
        WalletManager.walletType = walletType;

        WalletTypeStore.save(walletType);
    }

    /**
     * 打开钱包页面
     */
    public static void openWalletHome(Context context) {
        HomeActivity.launch(context);
    }

    /**
     * 启动支付Activity
     *
     * @param activity        当前的Activity
     * @param userId          用户id
     * @param password        密码
     * @param desc            描述
     * @param amount          金额
     * @param source          来源
     * @param subSource       子来源
     */
    public static void startPay(Activity activity, String userId, String password, String desc, float amount, String source, String subSource) {
        // Launches the pay screen without the extra option used by startPayActivity.
        PayActivity.launch(activity, userId, password, desc, amount, source, subSource);
    }
}
