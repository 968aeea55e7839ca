/*
 * Implementations fetch one page of T, given an optional token marking where to start.
 */
package request;

import androidx.annotation.Nullable;

import cn.selnotia.app.android.arch.model.CommonPageData;

public interface PageLoader<T> {

    /**
     * 加载一页数据
     */
    CommonPageData<T> load(@Nullable String startPageToken);
}
