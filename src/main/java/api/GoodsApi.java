package api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.model.entity.study.CourseGoodsEntity;

import org.jetbrains.annotations.NotNull;

import tx.ApiClientBase;

/**
 * Goods that are sold: the goods of a course and the course they sell.
 */
public final class GoodsApi extends ApiClientBase {

    @NotNull
    public CourseGoodsEntity getCourseGoods(long goodsId) throws InternalException, ApiException, HttpException {
        return ApiClientBase.request(this, "/api/open/goods/course-goods.htm?goodsId=" + goodsId,
                CourseGoodsEntity.class, Options.of(DEFAULT));
    }
}
