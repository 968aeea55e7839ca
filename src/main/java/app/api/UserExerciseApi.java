/*
 * Reads two per-subject user statistics, a count summary and a fuller exercise summary. Each
 * builds a query on labelId and parses one object through the inherited fetchObject helper with
 * DEFAULT options.
 */
package app.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.main.model.UserExerciseCount;
import cn.selnotia.app.android.main.model.UserExerciseSummary;

import org.jetbrains.annotations.NotNull;

import tx.ApiClientBase;

/**
 * 与用户刷题统计数据相关的 API.
 */
public final class UserExerciseApi extends ApiClientBase {

    /**
     * 获取用户的做题统计数据.
     */
    @NotNull
    public UserExerciseCount getMyExerciseCounts(long labelId) throws InternalException, ApiException, HttpException {
        // Checked exceptions are declared rather than wrapped, so callers must handle
        // InternalException, ApiException and HttpException.
        String url = "/api/open/user/get-my-counts.htm?labelId=" + labelId;
        return fetchObject(this, url, UserExerciseCount.class, Options.of(DEFAULT));
    }

    /**
     * 获取用户的刷题统计数据（包含能力图谱数据）.
     */
    @NotNull
    public UserExerciseSummary getExerciseSummary(long labelId) throws InternalException, ApiException, HttpException {
        String url = "/api/open/user/get-user-exercise-summary.htm?labelId=" + labelId;
        return fetchObject(this, url, UserExerciseSummary.class, Options.of(DEFAULT));
    }

}
