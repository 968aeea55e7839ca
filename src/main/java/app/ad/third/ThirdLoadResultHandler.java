/*
 * Handles a successful third-party ad load. It posts a success event, then checks the proxy data's
 * title and then its subtitle against the ad's deny words. On a match it tracks a deny and
 * returns, without throwing, an exception that describes the match. With no match it tracks
 * success and hands non-null proxy data to the submitter. It then records a missed exposure if the
 * host screen is off, sends the success stat and returns null.
 */
package app.ad.third;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.RestrictTo;

import advert.ProxyData;

import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.data.ProxyDataSubmitter;
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader;
import cn.callalin.android.sdk.priv.item.third.reward.ThirdUtils;
import cn.callalin.android.sdk.priv.logic.stat.event.AdEvent;
import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType;
import cn.callalin.android.sdk.priv.logic.stat.track.base.TrackFlag;

import ad.util.ScreenUtils;

import kotlin.collections.MapsKt;

import thirdconfig.ThirdConfig;

import trace.AdTrace;

import java.util.Iterator;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import kotlin.Pair;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import advert.report.ReportLogger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.StringUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ThirdLoadResultHandler {
    /**
     * The caller gets the deny failure as a returned Throwable, not a thrown one, and decides what
     * to do with it. A null result means the load was accepted.
     */
    @Nullable
    public final Throwable onLoadSuccess(@Nullable ProxyData proxyData, @NotNull AdItem adItem, @NotNull ThirdConfig config, @Nullable AdView view) {
        /*
         * 拉取成功的处理
         */
        AdEvent.Companion events = AdEvent.Companion;
        StringBuilder sb = new StringBuilder();
        sb.append(ThirdLoader.Companion.eventName(config, adItem));
        sb.append("-拉取成功");
        events.post(sb.toString());

        // The success event above is posted even when a deny word then rejects the ad.
        String s = this.findDenyWord(adItem, proxyData);
        if (s != null) {
            String key = config.getKey();
            // A config without a key throws here, before the deny is tracked or returned.
            if (key == null) {
                throw new NullPointerException();
            }
            ThirdUtils.INSTANCE.track(adItem, OsTrackType.proxyRequestSuccess, TrackFlag.deny, MapsKt.mapOf(
                    new Pair<>("denyWord", s),
                    new Pair<>("key", key)
            ));
            String message = new StringBuilder()
                    .append("forbidden by '").append(s).
                            append("' with wolds:").append(adItem.getContent().getDenyWord()).
                            append(',').
                            append("title:").append(proxyData!=null?proxyData.getTitleAlt():null).
                            append(",subTitle:").append(proxyData!=null?proxyData.getSubTitleAlt():null).toString();

            return new RuntimeException(message);
        } else {
            ThirdUtils.INSTANCE.track(adItem, OsTrackType.proxyRequestSuccess, null, null);
            if (proxyData == null) {
                AdTrace.Companion.create().tag("ThirdLoader").message("Post fail with null ProxyData").commit();
            } else {
                // s is always null in this branch, so null is what gets stored as the deny word.
                proxyData.setDenyWord(s);
                ProxyDataSubmitter instance = ProxyDataSubmitter.INSTANCE;
                instance.submit(adItem.getAdSpaceId(), adItem.getAdvertId(), adItem.getResourceId(), proxyData);
            }
            // The success stat comes last. If it throws because the app id is missing, the data
            // has already been submitted and the exposure checked.
            this.reportMissedExposure(view, adItem, config);
            this.reportLoadSuccess(config);
            return null;
        }
    }

    private final void reportMissedExposure(AdView view, AdItem adItem, ThirdConfig config) {
        /*
         * 宿主 Activity 未通过屏幕检查时，记录一次错过展示
         */
        if (view == null){
            return;
        }
        Context context = view.getContext();
        // A view whose context is not an Activity skips the check.
        Activity activity = (Activity)(!(context instanceof Activity) ? null : context);
        if (activity != null) {
          String prefix = config.getName() + config.getPlatform().getCName();
          // The event is posted only when the screen is not on. Its name is config name, platform
          // name and advert id, plus a fixed suffix.
          if (!ScreenUtils.INSTANCE.isScreenOn(activity)) {
              AdEvent.Companion events = AdEvent.Companion;
              events.post(prefix + adItem.getAdvertId() + "-错过展示");
          }
        }
    }

    /**
     * The title is checked first, and the subtitle only when the title matched nothing. An empty
     * or null deny list, or null proxy data, returns null.
     */
    private final String findDenyWord(AdItem adItem, ProxyData proxyData){
        List<String> denyWordList = adItem.getContent().getDenyWord();
        if(null!=denyWordList&&!denyWordList.isEmpty()){
            String denyWord = matchDenyWord(denyWordList,proxyData!=null?proxyData.getTitleAlt():null);
            return null==denyWord? matchDenyWord(denyWordList,proxyData!=null?proxyData.getSubTitleAlt():null):denyWord;
        }
        return null;
    }

    /**
     * Returns the first word, in list order, that the target contains (case-sensitive) or that,
     * read as a regex, matches the whole target. For words ["free", "^win.*"] and target "winner",
     * "free" is not contained but "^win.*" matches, so "^win.*" is returned.
     */
    private final String matchDenyWord(List<String> wordList, String target){
        if(null==target) return  null;
        // A null or empty target matches no word.
        if(!StringUtils.isEmpty(target)){
            Iterator localIterator = wordList.iterator();
            String word;
            do{
                if(!localIterator.hasNext()){
                    return null;
                }

                word = (String)localIterator.next();
            }while(!StringsKt.contains((CharSequence)target,word,false) && !regexMatches(word, target));
            return word;
        }
        return null;

    }

    /**
     * A word that is not a valid pattern, such as "(", counts as no match instead of failing the
     * whole check.
     */
    private static boolean regexMatches(String word, String target){
        try {
            return (new Regex(word)).matches(target);
        } catch (PatternSyntaxException e) {
            return false;
        }
    }

    private final void reportLoadSuccess(ThirdConfig config){
        ReportLogger reportLogger = ReportLogger.INSTANCE;
        String value = config.getAppId();
        if(value==null){
            throw new NullPointerException();
        }
        // The params go out in the order name, app id, position id, the same first three as the
        // failure stat.
        String[] params = {config.getName(), value, config.getPositionId()};
        reportLogger.report("proxySdk拉取广告成功", params);
    }

}
