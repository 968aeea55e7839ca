/*
 * Checks logging paths under Robolectric, where ShadowLog captures what reaches android.util.Log
 * so tests can read messages per tag. Covers the global minimum level in LogConfig, LogcatLogger's
 * splitting of long messages, and FileLogger's line format and level filter. Also covers
 * StackLogger's range clamping and LogManager's choice of sink. The level and the manager instance
 * are static state shared across tests, so each test starts with a cleared ShadowLog and ends by
 * restoring VERBOSE and a null manager.
 */
package infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import logconfig.LogConfig;
import logging.LogKt;
import logging2.FileLogger;
import logging2.LogManager;
import logging2.LogSink;
import logging2.LogcatLogger;
import logging2.StackLogger;

/** Level-gated logging, logcat chunking, the file logger's line format, and stack-range logging. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggingTest {

    @Before
    public void clearLog() {
        ShadowLog.clear();
    }

    @After
    public void resetLevel() {
        // Without this reset, a WARN minimum set by one test would silence debug output in later
        // tests running in the same JVM.
        LogConfig.INSTANCE.setMinLevel(Log.VERBOSE);
        LogManager.setInstance(null);
    }

    @Test
    public void minimumLevelSilencesLowerLevelsAndLazyMessagesAreNotBuilt() {
        LogConfig.INSTANCE.setMinLevel(Log.WARN);
        LogKt.debug("T", "quiet", null);
        // The supplier throws if evaluated, so the test passing proves lazy messages are not built
        // below the minimum level.
        LogKt.debugLazy("T", () -> {
            throw new AssertionError("not built below the minimum");
        }, null);
        LogKt.warn("T", "loud", null);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T");
        assertEquals(1, logs.size());
        // The warn path adds the current thread name to the message in this bracketed suffix.
        assertEquals("loud [thread:" + Thread.currentThread().getName() + "]", logs.get(0).msg);
    }

    @Test
    public void longMessagesGoToLogcatInNumberedChunks() {
        // Minimum level DEBUG, so the verbose call below is dropped and adds no log item.
        LogcatLogger logger = new LogcatLogger(Log.DEBUG);
        logger.v("C", "dropped below the minimum");
        StringBuilder message = new StringBuilder();
        // 9000 characters cycling through a to z, so the message starts with abc.
        for (int i = 0; i < 9000; i++) {
            message.append((char) ('a' + i % 26));
        }
        logger.d("C", message.toString());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("C");
        // Three chunks, numbered 0 to 2 out of 2; the last carries 1000 characters after its
        // prefix, leaving 8000 for the first two.
        assertEquals(3, logs.size());
        assertTrue(logs.get(0).msg.startsWith("[chunk 0/2] abc"));
        assertEquals("[chunk 2/2] ".length() + 1000, logs.get(2).msg.length());
    }

    @Test
    public void fileLoggerAppendsFormattedLinesAtOrAboveItsLevel() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log/app.log");
        // A fixed UTC HH:mm format makes the stamps predictable: Date(0) prints 00:00, and
        // Date(60000) one minute later prints 00:01.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        FileLogger logger = new FileLogger(file, Log.INFO, format);
        // Debug is below INFO, so d returns 0 and writes nothing, which is why the warning is the
        // file's first line.
        assertEquals(0, logger.d("Net", "dropped"));
        assertTrue(logger.writeEntry(Log.WARN, new Date(0), "Net", "timeout", null) > 0);
        logger.writeEntry(Log.ERROR, new Date(60_000), "Net", "failed", new IllegalStateException("boom"));
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals("00:00 W/Net: timeout", lines.get(0));
        assertEquals("00:01 E/Net: failed", lines.get(1));
        // The throwable is written on its own line, starting with its message followed by a dash.
        assertTrue(lines.get(2).startsWith("boom- "));

        FileLogger inAppDir = new FileLogger(RuntimeEnvironment.getApplication(), "other.log");
        // The context-based constructor puts the file in the same log directory under the app's
        // files dir.
        assertEquals(new File(file.getParentFile(), "other.log"), inAppDir.file);
    }

    @Test
    public void stackRangeIsClampedAndTheManagerFallsBackToLogcat() {
        List<String> lines = new ArrayList<>();
        // A LogcatLogger whose d is overridden to record messages, so output can be checked
        // without ShadowLog.
        LogSink sink = new LogcatLogger(Log.VERBOSE) {
            @Override
            public int d(String tag, String msg) {
                lines.add(msg);
                return 1;
            }
        };
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // An end far past the trace length is clamped, so each frame is logged exactly once.
        StackLogger.logElementRange(sink, "S", trace, 0, 1000);
        assertEquals(trace.length, lines.size());
        lines.clear();
        // A start after the end logs nothing instead of failing.
        StackLogger.logElementRange(sink, "S", trace, 3, 1);
        assertTrue(lines.isEmpty());
        // Only the package prefix is dropped; the nested-class separator is kept.
        assertEquals("Outer$Inner", StackLogger.simpleClassName(new StackTraceElement("a.b.Outer$Inner", "m", null, -1)));

        LogManager.setInstance(sink);
        LogManager.debug("S", "via manager");
        assertEquals("via manager", lines.get(0));
        // Clearing the instance makes getInstance fall back to a LogcatLogger.
        LogManager.setInstance(null);
        assertTrue(LogManager.getInstance() instanceof LogcatLogger);
    }
}
