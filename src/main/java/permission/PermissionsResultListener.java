package permission;

import cn.callalin.android.core.permission.model.PermissionsResult;

/**
 * Receives the outcome of a permission request.
 */
public interface PermissionsResultListener {
    void permissionsResult(PermissionsResult result);
}
