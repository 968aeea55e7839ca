/*
 * Adds a question to, or removes it from, the favorites on the sync server. Each call sends a GET
 * request whose query carries the configured group name and the question code, and returns the
 * response's success flag.
 */
package sync;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import org.jetbrains.annotations.NotNull;

public final class FavoriteSyncClient extends SyncBaseClient {
    public final boolean addFavorite(@NotNull String questionCode) throws ApiException, HttpException, InternalException {
        ApiResponse httpGet = httpGet("/api/open/sync/add-favorite.htm?groupName=" + getGroupName() + "&code=" + questionCode);
        return httpGet.isSuccess();
    }

    public final boolean deleteFavorite(@NotNull String questionCode) throws ApiException, HttpException, InternalException {
        ApiResponse httpGet = httpGet("/api/open/sync/delete-favorite.htm?groupName=" + getGroupName() + "&code=" + questionCode);
        return httpGet.isSuccess();
    }
}
