package ad.click;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.Nullable;

/**
 * 广告点击处理器工厂
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ClickHandlerFactory {

    /**
     * 获取点击处理器
     *
     * @return 点击处理器
     */
    @Nullable
    ClickHandler getHandler(@Nullable String customType);
}
