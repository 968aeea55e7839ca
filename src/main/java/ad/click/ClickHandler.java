package ad.click;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

import org.jetbrains.annotations.NotNull;

/**
 * 广告点击处理器
 * - 当广告被点击时，交予该处理器进行处理
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ClickHandler {

    /**
     * 处理广告被用户点击后的逻辑
     *
     * @param ad        广告
     * @param adItem    广告条目
     * @param adOptions 广告配置
     */
    void handleClick(@NotNull Ad ad, @NotNull AdItem adItem, @NotNull AdOptions adOptions);
}
