package api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.model.entity.study.PrerogativeEntity;

import org.jetbrains.annotations.NotNull;

import tx.ApiClientBase;

/**
 * Asks the server whether the user may use something that is sold (a course, a paper, a book):
 * its prerogative for the related id and type.
 */
public final class PrerogativeApi extends ApiClientBase {

    @NotNull
    public PrerogativeEntity getPrerogative(long relatedId, int type) throws InternalException, ApiException, HttpException {
        return ApiClientBase.request(this, "/api/open/prerogative/detail.htm?relatedId=" + relatedId + "&type=" + type,
                PrerogativeEntity.class, Options.of(DEFAULT));
    }
}
