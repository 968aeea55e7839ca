/*
 * Maps a Tencent NativeUnifiedADData into a ProxyData holding image, title, description, and SDK
 * name and versions. All mapping runs in the constructor. If any step throws, the error is logged
 * and adConfig keeps whatever was set before the failure. getAdConfig may therefore return a
 * partially filled object.
 */
package ads.tencent.nativeunified;

import androidx.annotation.RestrictTo;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import advert.ProxyData;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import sdkinfo.TencentSdkInfo;

import kotlin.text.StringsKt;

import app.logging.SdkConfig;

/**
 * 广点通--自渲染2.0广告
 * 广告数据映射封装
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class NativeAdMapper {

    /**
     * @brief 封装广告信息
     */
    public ProxyData adConfig;

    public NativeAdMapper(@NotNull NativeUnifiedADData ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        // Assigned before the try so the field still holds a ProxyData even if the assignment
        // inside the try throws.
        adConfig = new ProxyData();
        try {
            adConfig = new ProxyData();
            adConfig.setImage(ad.getImgUrl());

            // Fall back to the first image of the list when no single image is set
            String image = adConfig.getImageAlt();
            // The image is read back through getImageAlt. When it is null or blank, the first
            // entry of getImgList replaces it, or null when that list is null or empty.
            if (image == null || StringsKt.isBlank((CharSequence) image)) {
                List<String> imgList = ad.getImgList();
                adConfig.setImage(imgList != null ?
                        CollectionsKt.firstOrNull(imgList) : null);
            }
            adConfig.setTitle(ad.getTitle());
            adConfig.setSubTitle(ad.getDesc());
            // SDK name and versions come from the shared TencentSdkInfo singleton, not from the
            // ad.
            adConfig.setSdkVersion(TencentSdkInfo.INSTANCE.getSdkVersion());
            adConfig.setSdkName(TencentSdkInfo.INSTANCE.getSdkName());
            adConfig.setParserVersion(TencentSdkInfo.INSTANCE.getParserVersion());

        } catch (Throwable e) {
            // Throwable is caught, so failures from the ad object or ProxyData never escape the
            // constructor.
            SdkConfig.INSTANCE.log("Custom20 parse error", "tencent", e);
        }
    }

    /**
     * @brief Return the value of field ProxyData
     * @return ProxyData
     */
    @Nullable
    public final ProxyData getAdConfig() {
        return this.adConfig;
    }
}
