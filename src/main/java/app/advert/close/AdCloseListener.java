package app.advert.close;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.common.CloseType;

import org.jetbrains.annotations.NotNull;

/**
 * Close callbacks, one keyed by ad id and one by item handler. Both receive a non-null close type.
 */
public interface AdCloseListener {
    /**
     * 监听执行 close 的过程
     *
     * @param id        广告 id
     * @param closeType 关闭类型
     */
    void onCloseById(long id, @NotNull CloseType closeType);

    /**
     * 监听执行 close 的过程
     *
     * @param adItemHandler 广告对应的 item 数据
     * @param closeType     关闭类型
     */
    void onCloseByItem(@NotNull AdItemHandler adItemHandler, @NotNull CloseType closeType);
}
