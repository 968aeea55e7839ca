package app.reward;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 激励视频广告接口加载回调
 */
public interface RewardCallback {

    /**
     * 激励视频请求返回成功
     *
     * @param adWrapper 包含激励广告包装信息
     */
    void onSuccess(@NotNull RewardAdPair adWrapper);

    /**
     * 接收到错误时回调
     *
     * @param throwable 异常信息
     */
    void onReceiveError(@Nullable Throwable throwable);

}
