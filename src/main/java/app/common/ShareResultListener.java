/*
 * Reports share outcomes with toasts: success, cancel and a missing client each show a fixed
 * message, both error overloads show the network-error string, and start and end do nothing.
 */
package app.common;

import cn.callalin.android.share.refactor.ShareManager;
import cn.selnotia.app.android.R;

import share.ShareInfo;

import sharing.ShareCallback;

import org.jetbrains.annotations.Nullable;

import util.ToastUtils;

public class ShareResultListener implements ShareCallback {

    @Override
    public void onShareStart(@Nullable ShareManager.Params params) {

    }

    @Override
    public void onShareSuccess(@Nullable ShareInfo shareInfo) {
        ToastUtils.showToast("分享成功");
    }

    @Override
    public void onShareCancel(@Nullable ShareInfo shareInfo) {
        ToastUtils.showToast("分享取消");
    }

    @Override
    public void onShareError(@Nullable ShareManager.Params params, @Nullable Throwable throwable) {
        ToastUtils.showToast(R.string.selnotia__net_error);
    }

    @Override
    public void onShareClientMissing(@Nullable ShareManager.Params params, @Nullable Throwable throwable) {
        ToastUtils.showToast("客户端没有安装!");
    }

    /**
     * This overload takes ShareInfo and an int instead of Params; the int and the throwable are
     * ignored and the same network-error toast appears.
     */
    @Override
    public void onShareError(@Nullable ShareInfo shareInfo, int i, @Nullable Throwable throwable) {
        ToastUtils.showToast(R.string.selnotia__net_error);
    }

    /**
     * Start and end are empty, so a subclass can override them and keep the toasts from the other
     * methods.
     */
    @Override
    public void onShareEnd(@Nullable ShareManager.Params params) {

    }
}
