package dalvimex;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.view.AdItemView;

import app.ad2.AdRequest;

import org.jetbrains.annotations.NotNull;

/**
 * Returns a result carrying a view and a ReforgeType that tells the caller what to do with it.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AdReforger {
    /**
     * 广告重新锻造
     *
     * @param originView 原视图
     * @param request    广告请求参数
     * @param adItem     广告内容
     * @return 根据条件,对原视图{@param originView}进行处理,返回处理得到的新视图
     */
    @NotNull
    ReforgeResult reforge(@NotNull AdItemView originView, @NotNull AdRequest request, @NotNull AdItem adItem);
}
