/*
 * Clears the loop flag of a container request when any item of its ad matches one of three
 * third-party item configs. It reads the ad through the request's build model and does nothing
 * when the build model or the ad is null. It runs each item through GdtItemConfig, JdItemConfig
 * and BaiduItemConfig. The flag is cleared and a trace line printed only while the request still
 * loops.
 */
package app.advert.filter;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.config.ValidType;

import kotlin.jvm.internal.Intrinsics;

import gdt.GdtItemConfig;

import jd.JdItemConfig;

import baidu.BaiduItemConfig;

import trace.AdTrace;

import org.jetbrains.annotations.NotNull;

import container.AdContainerCreateRequest;
import container.AdContainerCreator;

import advert.logic.AdBuildModel;

/**
 * 腾讯2.0 banner无法循环，这里关闭请求的循环设置
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class BannerLoopFilter implements AdContainerCreator.Filter {
    @Override
    public void filter(@NotNull AdContainerCreateRequest request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        AdBuildModel buildModel = request.getBuildModel();
        if (buildModel != null) {
            Ad ad = buildModel.getAd();
            if (ad != null) {
                // Every item is checked, and one matching item is enough to turn looping off for
                // the whole request.
                for (AdItem it : ad.getList()) { // for eachAdItem
                    ValidType gtReady = new GdtItemConfig(it).check();
                    ValidType jdReady = new JdItemConfig(it).check();
                    ValidType bdReady = new BaiduItemConfig(it).check();

                    // Valid and BadMyConfig both count as a match. For example, Gdt NotMyConfig,
                    // Jd BadMyConfig and Baidu NotMyConfig still clears the flag. Only an item
                    // where all three return other results leaves it alone.
                    if (
                            gtReady == ValidType.Valid || gtReady == ValidType.BadMyConfig ||
                            jdReady == ValidType.Valid || jdReady == ValidType.BadMyConfig ||
                            bdReady == ValidType.Valid || bdReady == ValidType.BadMyConfig
                    ) { // 腾讯2.0banner
                        // Checking isLoop first means the flag is set and the trace printed only
                        // when looping is actually on.
                        if (request.isLoop()) { // 2.0banner不能设置循环，如果循环就设置为非循环

                            request.setLoop(false);
                            // logger: can't loop with tencent 2.0 banner,set loop=false
                            AdTrace.Companion.builder().tag((Object) "container")
                                    .message("can't loop with tencent 2.0 banner,set loop=false")
                                    .print();
                        }
                    }
                }
            }
        }
    }
}
