/*
 * Callback contract for a self-rendered native ad. It delivers a loaded wrapper on success, a
 * throwable with an optional code on failure, and exposure and click notifications.
 */
package ads.tencent.nativeunified;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 广点通--自渲染2.0广告回调
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface NativeAdCallback {

    /**
     * 广告数据加载成功
     *
     * @param wrapper 广告数据包装类
     */
    void onLoaded(@NotNull NativeAdWrapper wrapper);

    void onError(@NotNull Throwable throwable, @Nullable String code);

    void onAdExposed();

    void onClicked();

}
