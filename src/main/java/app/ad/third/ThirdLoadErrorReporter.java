/*
 * Reports a failed third-party ad load. When an error code is given, it first sends a stat holding
 * the config's name, app id, position id, the code and the exception message. It then records the
 * throwable under the "ThirdLoader" trace tag and posts an event made from the loader's event name
 * plus a fixed suffix.
 */
package app.ad.third;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.item.third.load.ThirdLoader;
import cn.callalin.android.sdk.priv.logic.stat.event.AdEvent;

import thirdconfig.ThirdConfig;

import trace.AdTrace;

import advert.report.ReportLogger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ThirdLoadErrorReporter {
    public final void reportLoadFailure(@NotNull Throwable ex, @Nullable String errorCode, @NotNull AdItem adItem, @NotNull ThirdConfig config) {
        // With no error code the stat is skipped, but the trace and the event still happen.
        if (errorCode != null) {
            this.reportFailureStat(ex.getMessage(), errorCode, config);
        }

        AdTrace.Companion.create().tag("ThirdLoader").error(ex).commit();

        AdEvent.Companion.post(ThirdLoader.Companion.eventName(config, adItem) + "-\u62c9\u53d6\u5931\u8d25");
    }

    private final void reportFailureStat(String message, String errorCode, ThirdConfig config) {
        // reportLoadFailure only calls this with a non-null code, so from there this branch is
        // never reached.
        if (errorCode == null) {
            AdTrace.Companion.create().tag("ThirdLoader").message("Oort fail as bad errorCode").commit();
            return;
        }

        ReportLogger reporter = ReportLogger.INSTANCE;
        String[] params = new String[5];
        params[0] = config.getName();
        String value = config.getAppId();
        // A config without an app id throws here, before reportLoadFailure reaches its trace and
        // event steps.
        if (value == null){
            throw new NullPointerException();
        }
        params[1] = value;
        params[2] = config.getPositionId();
        params[3] = errorCode;
        // A throwable with no message is reported as an empty string.
        params[4] = message == null ? "" : message;
        reporter.report("proxySdk\u62c9\u53d6\u5e7f\u544a\u5931\u8d25", params);
    }
}
