/*
 * Reads and writes the user's exam-preparation settings and checks whether an update is flagged.
 * checkTikuUpdate and setSettings call the inherited httpGet directly and reduce the ApiResponse
 * to a boolean, treating a null response as false. The other two methods delegate to request or
 * requestPage with the default options and return a parsed PrepareExamConfig or a page of
 * PrepareExamTargetItem. checkTikuUpdate and setSettings send the same three parameters in the
 * same query layout.
 */
package api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.gongkao.model.PrepareExamTargetItem;
import cn.selnotia.app.android.main.model.PrepareExamConfig;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import tx.ApiClientBase;

public final class PrepareExamApi extends ApiClientBase {

    public final boolean checkTikuUpdate(@NotNull String cityCode, int userType, @NotNull String labels) throws InternalException, ApiException, HttpException {
        Intrinsics.checkNotNullParameter(cityCode, "cityCode");
        Intrinsics.checkNotNullParameter(labels, "labels");
        // userType goes out under the query name countType; for example, cityCode 110000, userType
        // 1 and labels a,b give ?cityCode=110000&countType=1&labels=a,b.
        ApiResponse httpGet = httpGet("/api/open/user/check-tiku-update.htm?cityCode=" + cityCode + "&countType=" + userType + "&labels=" + labels);
        // A missing or unsuccessful response counts as no update rather than throwing.
        if (httpGet == null || !httpGet.isSuccess()) {
            return false;
        }
        // This line is reached only on success. The flag comes from the update key of the response
        // data, and the check below throws if that lookup yields null.
        Boolean bool = httpGet.getData().getBoolean("update");
        Intrinsics.checkNotNullExpressionValue((Object) bool, "apiResponse.data.getBoolean(\"update\")");
        return bool.booleanValue();
    }

    public final boolean setSettings(@NotNull String cityCode, int userType, @NotNull String labels) throws InternalException, ApiException, HttpException {
        Intrinsics.checkNotNullParameter(cityCode, "cityCode");
        Intrinsics.checkNotNullParameter(labels, "labels");
        ApiResponse httpGet = httpGet("/api/open/user/set-settings.htm?cityCode=" + cityCode + "&countType=" + userType + "&labels=" + labels);
        if (httpGet == null) {
            return false;
        }
        // Reports only whether the server marked the call successful; no response data is read.
        return httpGet.isSuccess();
    }

    @NotNull
    public final PrepareExamConfig getSettings() throws InternalException, ApiException, HttpException {
        return ApiClientBase.request(this, "/api/open/user/get-settings.htm", PrepareExamConfig.class, ApiClientBase.Companion.getDefaultOptions(ApiClientBase.COMPANION));
    }

    @NotNull
    public final CommonPageData<PrepareExamTargetItem> getExamLabels() throws InternalException, ApiException, HttpException {
        return ApiClientBase.requestPage(this, "/api/open/config/exam-labels.htm", PrepareExamTargetItem.class, ApiClientBase.Companion.getDefaultOptions(ApiClientBase.COMPANION));
    }
}
