/*
 * Fetches the user's aggregate exercise counts in one call. The fixed path has no query
 * parameters, and the inherited request helper parses the reply into AllExerciseCount with the
 * default options.
 */
package api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.gongkao.model.AllExerciseCount;

import org.jetbrains.annotations.NotNull;

import tx.ApiClientBase;

public final class UserCountApi extends ApiClientBase {

    @NotNull
    public final AllExerciseCount getAllExerciseCount() throws InternalException, ApiException, HttpException {
        return ApiClientBase.request(this, "/api/open/user/get-counts.htm", AllExerciseCount.class, ApiClientBase.Companion.getDefaultOptions(ApiClientBase.COMPANION));
    }
}
