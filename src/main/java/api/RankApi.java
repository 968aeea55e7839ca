/*
 * Fetches one leaderboard by passing a label id and two scope strings to the inherited request
 * helper, which parses the reply into RankListData.
 */
package api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.model.entity.exercise.RankListData;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import tx.ApiClientBase;

public final class RankApi extends ApiClientBase {

    @NotNull
    public final RankListData getRankList(long tikuId, @NotNull String areaScope, @NotNull String timeScope) throws InternalException, ApiException, HttpException {
        Intrinsics.checkNotNullParameter(areaScope, "areaScope");
        Intrinsics.checkNotNullParameter(timeScope, "timeScope");
        // tikuId is sent as labelId; for example, 42, x and y build
        // /api/open/rank/list.htm?labelId=42&areaScope=x&timeScope=y.
        return ApiClientBase.request(this, "/api/open/rank/list.htm?labelId=" + tikuId + "&areaScope=" + areaScope + "&timeScope=" + timeScope, RankListData.class, ApiClientBase.Companion.getDefaultOptions(ApiClientBase.COMPANION));
    }
}
