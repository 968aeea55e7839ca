/*
 * Shared base for sync API clients: it supplies the host and the signing key from string
 * resources. It also reads the group name once, when the object is constructed, and subclasses add
 * that name to their request query strings.
 */
package sync;

import tx.ApiClientBase;

import cn.callalin.android.core.config.CallalinConfig;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.arch.ArchApp;

import org.jetbrains.annotations.NotNull;

public abstract class SyncBaseClient extends ApiClientBase {
    @NotNull
    public final String groupName;

    @NotNull
    public final String getGroupName() {
        return this.groupName;
    }

    public SyncBaseClient() {
        String string = ArchApp.getApp().getString(R.string.selnotia__sync_group_name);
        this.groupName = string;
    }

    @Override
    @NotNull
    public String getApiHost() {
        int resId;
        // The debug flag is checked on every call, so the host follows the current debug setting
        // rather than the one at construction.
        if (CallalinConfig.isDebug()) {
            resId = R.string.selnotia__sync_host_debug;
        } else {
            resId = R.string.selnotia__sync_host;
        }
        String string = ArchApp.getApp().getString(resId);
        return string;
    }

    @Override
    @NotNull
    public String getSignKey() {
        String string = ArchApp.getApp().getString(R.string.selnotia__sync_sign_key);
        return string;
    }
}
