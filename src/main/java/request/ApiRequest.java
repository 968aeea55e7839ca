/*
 * Wraps one blocking call that yields a T or throws one of the three API exception types.
 */
package request;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

public interface ApiRequest<T> {

    public T request() throws ApiException, HttpException, InternalException;

}
