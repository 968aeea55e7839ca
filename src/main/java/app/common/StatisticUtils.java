/*
 * Sends analytics events to StatsReporter under a group name read from app resources, and can
 * prefix an event with an exam host's stat name. Every entry point, including the nested Stats
 * forwarders, ends in onEvent(String). That method reports the event and, when CallalinConfig.t()
 * returns true, also writes it to the debug log under the same tag value as logTag.
 */
package app.common;

import cn.callalin.android.core.config.CallalinConfig;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.arch.ArchApp;

import stat.ExamHost;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import util.ErrorLogger;
import util.StatsReporter;

public final class StatisticUtils {
    public static final String logTag = "SelnotiaStatisticUtils";
    public static final StatisticUtils INSTANCE = new StatisticUtils();

    public static void onStatEvent(@Nullable ExamHost examHost, @NotNull String eventName) {
        // A null host leaves the name unchanged; for example, a host stat name "exam" and event
        // "open" give "exam-open".
        if (examHost != null) {
            eventName = examHost.getStatName() + '-' + eventName;
        }
        onEvent(eventName);
    }

    /** The same as onStatEvent: the host's stat name prefixes the event. */
    public static void onEvent(@Nullable ExamHost examHost, @NotNull String eventName) {
        onStatEvent(examHost, eventName);
    }

    public static void onEvent(@NotNull String eventName) {
        // The group name is looked up on every call, so ArchApp.getApp() must already return the
        // application when an event is sent.
        String string = ArchApp.getApp().getString(R.string.selnotia__statistic_group_name);
        StatsReporter.logEvent(string, eventName);
        if (CallalinConfig.t()) {
            ErrorLogger.debug("SelnotiaStatisticUtils", eventName);
        }
    }

    /** The ranking screen sends its events under this name (added for the ranking page). */
    public static final class Stats {
        private Stats() {
        }

        public static void onEvent(@NotNull String eventName) {
            StatisticUtils.onEvent(eventName);
        }

        public static void onStatEvent(@Nullable ExamHost examHost, @NotNull String eventName) {
            StatisticUtils.onStatEvent(examHost, eventName);
        }
    }
}
