/*
 * Checks whether runtime permissions are granted, and asks for missing ones through a headless
 * RequestFragment added to a FragmentActivity. requestPermissions hands the permissions and
 * listener to the fragment, whose onCreate registers a launcher and starts the system request.
 * When the answer arrives, the fragment removes itself and the listener gets a PermissionsResult
 * built by checking each permission again.
 */
package util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.callalin.android.core.permission.model.PermissionModel;
import cn.callalin.android.core.permission.model.PermissionsResult;
import cn.selnotia.app.android.arch.ArchApp;
import permission.PermissionsResultListener;

/**
 * Checks runtime permissions and requests them through a headless fragment of the activity.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(ArchApp.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * An empty array counts as all granted.
     */
    public static boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, PermissionsResultListener listener, String[] permissions) {
        // When nothing is missing, or the activity cannot host a support fragment, the listener is
        // called at once with the current state. In the second case that state may list denied
        // permissions.
        if (hasPermissions(permissions) || !(activity instanceof FragmentActivity)) {
            listener.permissionsResult(result(permissions));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "permission_request").commitAllowingStateLoss();
    }

    /**
     * The result reads the current grant state, not the dialog's answer. all is true only when
     * every permission is granted, and also for an empty array.
     */
    static PermissionsResult result(String[] permissions) {
        List<PermissionModel> list = new ArrayList<>();
        boolean all = true;
        for (String permission : permissions) {
            boolean granted = hasPermission(permission);
            all &= granted;
            list.add(new PermissionModel(permission, granted));
        }
        return new PermissionsResult(all, list);
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionsResultListener listener;
        private ActivityResultLauncher<String[]> launcher;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // registerForActivityResult must be called before the fragment is started, so the
            // launcher is created in onCreate.
            launcher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    (Map<String, Boolean> granted) -> {
                        // The granted map is not read. Removal is queued before the listener runs,
                        // and the listener gets a result from fresh checks.
                        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                        if (listener != null) {
                            listener.permissionsResult(result(permissions));
                        }
                    });
            if (permissions == null) {
                // A fragment recreated by the system has no permissions, since they are held only
                // in fields. It then removes itself without asking, and no listener is called.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                launcher.launch(permissions);
            }
        }
    }
}
