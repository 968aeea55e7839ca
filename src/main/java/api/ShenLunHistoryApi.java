/*
 * Loads the paper tied to a past exam record: the uuid is placed in the query string, and the
 * inherited request helper parses the reply into ShenLunHistoryPaper using the default options.
 */
package api;

import cn.selnotia.app.android.model.entity.exercise.ShenLunHistoryPaper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import tx.ApiClientBase;

public final class ShenLunHistoryApi extends ApiClientBase {

    @NotNull
    public final ShenLunHistoryPaper getShenLunHistoryPaper(@NotNull String uuid) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        return ApiClientBase.request(this, "/api/open/transcript/get-shenlun-paper-by-exam-log.htm?uuid=" + uuid, ShenLunHistoryPaper.class, ApiClientBase.Companion.getDefaultOptions(ApiClientBase.COMPANION));
    }
}
