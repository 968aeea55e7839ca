/*
 * Logs messages with the milliseconds elapsed since the previous log call, or since construction
 * for the first one, at a chosen log level. lastLogTime is shared state that each logged call
 * updates, so the interval always runs from this logger's last message. A disabled logger neither
 * logs nor updates the time.
 */
package app.common;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

import util.ErrorLogger;

public final class TimedLogger {
    @NotNull
    public final String tag;
    public final boolean disabled;
    public long lastLogTime;

    public TimedLogger(@NotNull String tag, boolean disabled) {
        this.tag = tag;
        this.disabled = disabled;
        this.lastLogTime = System.currentTimeMillis();
    }

    // Default-argument bridge: bit 2 of the mask selects the default disabled = true.
    public TimedLogger(String tag, boolean disabled, int mask, DefaultConstructorMarker marker) {
        this(tag, (mask & 2) != 0 ? true : disabled);
    }

    // Default-argument bridge: bit 2 of the mask selects the default level 4.
    public static /* synthetic */ void log$default(TimedLogger timedLogger, String msg, int level, int mask, Object marker) {
        if ((mask & 2) != 0) {
            level = 4;
        }
        timedLogger.log(msg, level);
    }

    public final void log(@NotNull String msg, int level) {
        if (disabled) {
            return;
        }
        long time = System.currentTimeMillis();
        // Example: a logger built at 1000 ms that logs "load" at 1250 ms writes "load, time: 250",
        // and the next interval is measured from 1250.
        String format = msg + ", time: " + (time - lastLogTime);
        lastLogTime = time;
        // Levels 3 to 6 map to debug, info, warn and error; any other value, 2 included, logs as
        // verbose.
        switch (level) {
            default: {
                ErrorLogger.verbose(tag, format);
                break;
            }
            case 3: {
                ErrorLogger.debug(tag, format);
                break;
            }
            case 4: {
                ErrorLogger.info(tag, format);
                break;
            }
            case 5: {
                ErrorLogger.warn(tag, format);
                break;
            }
            case 6: {
                ErrorLogger.error(tag, format);
            }
        }
    }
}
