/*
 * Deletes wrong-question records on the sync server. The single-code call wraps its code in a
 * one-element list and reuses the batch request.
 */
package sync;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import java.util.List;

import android.text.TextUtils;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class WrongQuestionSyncClient extends SyncBaseClient {
    public final boolean deleteWrongQuestion(@NotNull String code) throws ApiException, HttpException, InternalException {
        return deleteWrongQuestions(CollectionsKt.listOf(code));
    }

    public final boolean deleteWrongQuestions(@NotNull List<String> codeList) throws ApiException, HttpException, InternalException {
        // Codes are joined with commas into one query value, so [a1, b2] becomes a1,b2, and an
        // empty list sends an empty codes value.
        String codes = TextUtils.join(",", codeList);
        ApiResponse httpGet = httpGet("/api/open/sync/delete-wrong-list.htm?groupName=" + getGroupName() + "&codes=" + codes);
        return httpGet.isSuccess();
    }
}
