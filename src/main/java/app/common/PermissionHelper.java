/*
 * Requests runtime permissions in two ways: one permission at a time with the result discarded, or
 * a fixed set of five that may be preceded by a guide dialog. requestPermissionsWithGuide checks
 * whether the five are held and reads, then clears, a stored flag before handing off to
 * showPermissionGuide. The dialog's answer decides whether the system request runs, with the
 * caller's PermissionCallback as its result listener. The caller learns the outcome through
 * permissionsResult or through onGuideFinished, depending on which path ran.
 */
package app.common;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.callalin.android.core.permission.model.PermissionGuideModel;
import cn.callalin.android.core.permission.model.PermissionsResult;
import cn.callalin.android.core.permission.mvp.PermissionItemModel;
import cn.selnotia.app.android.R;

import java.util.ArrayList;
import java.util.List;

import guide.GuideDialog;
import permission.PermissionsResultListener;
import util.PermissionUtils;

public class PermissionHelper {
    /**
     * The listener's result method is empty, so this code never sees whether the permission was
     * granted.
     */
    public static void requestPermission(Activity activity, String permission) {
        PermissionUtils.requestPermissions(
                activity,
                new PermissionsResultListener() {
                    @Override
                    public void permissionsResult(PermissionsResult permissionsResult) {

                    }
                },
                new String[]{permission});
    }

    /**
     * Asks for location, storage and phone-state permissions once per install. Below API 23, or
     * when all five are already held, the callback gets a result built with true and an empty
     * list. After the guide has been shown once, missing permissions go straight to onGuideFinished with
     * no prompt.
     */
    public static void requestPermissionsWithGuide(FragmentActivity activity, PermissionCallback callback) {
        // Runtime permission prompts exist only from API 23, so older devices skip straight to the
        // granted result at the end.
        if (Build.VERSION.SDK_INT >= 23) {
            // This is true only when every one of the five is held, so a single missing permission
            // leads into the guide logic.
            boolean granted = PermissionUtils.hasPermissions(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
            });
            if (!granted) {
                boolean showRequestPermission = PreferenceStore.getBoolean(PreferenceStore.keyShowRequestPermission, true);
                if (showRequestPermission) {
                    // The flag is written false before the dialog opens, so any later call takes
                    // the else branch whatever the user does in the dialog.
                    PreferenceStore.putBoolean(PreferenceStore.keyShowRequestPermission, false);
                    PermissionHelper.showPermissionGuide(activity, activity.getSupportFragmentManager(), callback);
                    return;
                } else {
                    callback.onGuideFinished();
                }
                return;
            }
        }
        callback.permissionsResult(new PermissionsResult(true, new ArrayList<>()));
    }

    /**
     * The three items describe the five permissions requested below. Permissions are requested
     * only if the dialog reports true; otherwise onGuideFinished runs.
     */
    public static void showPermissionGuide(Activity activity, FragmentManager fm, PermissionCallback callback) {
        // Titles are literal strings, while descriptions and icons come from the app's resources;
        // each item stands for a group of permissions, not a single one.
        List<PermissionItemModel> modelList = new ArrayList<>();
        modelList.add(new PermissionItemModel("定位信息", activity.getString(R.string.selnotia__perm_desc_location), R.drawable.selnotia__permission_icon_dingwei));
        modelList.add(new PermissionItemModel("手机存储", activity.getString(R.string.selnotia__perm_desc_storage), R.drawable.selnotia__permission_icon_chunchu));
        modelList.add(new PermissionItemModel("手机状态", activity.getString(R.string.selnotia__perm_desc_phone), R.drawable.selnotia__permission_icon_shouji));

        PermissionGuideModel permissionGuideModel = new PermissionGuideModel(
                "温馨提示",
                String.format(
                        "感谢您下载%s，为了给您提供更好的体验，建议您自行开启以下权限",
                        activity.getString(R.string.app_name)
                ),
                "知道了",
                modelList
        );
        // The lambda gets the dialog's boolean result; PermissionCallback extends
        // PermissionsResultListener, so the caller's callback can be passed directly to the
        // request.
        GuideDialog.show(fm, permissionGuideModel, granted -> {
            if (granted) {
                // This array repeats the five permissions checked in requestPermissionsWithGuide;
                // keep the two lists the same, or the check and the request will cover different
                // permissions.
                PermissionUtils.requestPermissions(activity, callback,
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE
                        }
                );
            } else {
                callback.onGuideFinished();
            }
        });
    }

    /**
     * Receives permissionsResult on the request path, and onGuideFinished when the guide is skipped or
     * declined.
     */
    public interface PermissionCallback extends PermissionsResultListener {
        void onGuideFinished();
    }
}
