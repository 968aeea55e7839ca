/*
 * Measures elapsed time that keeps adding up across start/stop cycles, and calls listeners on the
 * UI thread every interval while running. Time is folded into elapsedMillis each time getElapsed
 * runs, with startTime marking the last fold. After release the timer can't be started again.
 */
package app.answer.ui;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import util.ToastUtils;

/**
 * 功能：计时器.
 */
public class CountUpTimer {

    /**
     * A java.util.Timer accepts no new tasks once cancelled, which is why release sets released
     * and start refuses to run after it.
     */
    public final Timer timer = new Timer();
    /**
     * Copy-on-write so listeners can be added or removed while a tick is looping over them.
     */
    public final List<TickListener> listeners = new CopyOnWriteArrayList<>();
    public boolean released = false;
    public long elapsedMillis;  // 已计时多长时间
    public int intervalMillis;
    public TimerTask timerTask;
    public long startTime;

    public CountUpTimer(long elapsedMillis, int intervalMillis) {
        this(elapsedMillis, intervalMillis, null);
    }

    public CountUpTimer(long elapsedMillis, int intervalMillis, TickListener listener) {
        this.elapsedMillis = elapsedMillis;
        if (listener != null) {
            addListener(listener);
        }
        this.intervalMillis = intervalMillis;
    }

    /**
     * 增加监听.
     */
    public void addListener(@NonNull TickListener listener) {
        listeners.add(listener);
    }

    /**
     * 移除监听.
     */
    public void removeListener(@NonNull TickListener listener) {
        listeners.remove(listener);
    }

    public boolean isPaused() {
        return released;
    }

    public boolean isRunning() {
        return timerTask != null;
    }

    public void stop() {
        if (isRunning()) {
            // Folds the time since the last fold into elapsedMillis while timerTask is still set;
            // once it is nulled, getElapsed adds nothing more.
            getElapsed();
            timerTask.cancel();
            timerTask = null;
            timer.purge();
            notifyTick();
        }
    }

    /**
     * 重置已过去的时间.
     */
    public void resetElapsed() {
        elapsedMillis = 0;
    }

    public void start() {
        if (isRunning() || released) {
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                notifyTick();
            }
        };

        // With an interval of zero or less no task is scheduled, yet timerTask is set, so the
        // timer counts as running and getElapsed still accumulates; only the ticks are missing.
        if (intervalMillis > 0) {
            timer.schedule(timerTask, intervalMillis, intervalMillis);
        }
    }

    public void notifyTick() {
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long elapsed = getElapsed();
                for (TickListener listener : listeners) {
                    listener.onTick(elapsed);
                }
            }
        });
    }

    public void release() {
        stop();
        resetElapsed();
        listeners.clear();
        timer.cancel();
        released = true;
    }

    /**
     * 获取从计时器运行开始以来已过去的时间（以毫秒为单位）。
     * 如果计时器未运行，则返回上次计时器运行时间的经过时间。
     *
     * @return 计时器经过的时间以毫秒为单位
     */
    public long getElapsed() {
        if (isRunning()) {
            // 如果计时器正在运行，则检查经过的实时
            long now = SystemClock.elapsedRealtime();
            // Example: elapsedMillis 2000, startTime 1000 and now 1500 give 2500, and startTime
            // moves forward so the same 500 ms isn't counted twice.
            long delta = now - startTime;
            elapsedMillis += delta;
            startTime = SystemClock.elapsedRealtime();
        }

        return elapsedMillis;
    }

    /**
     * 自定义计时器回调接口.
     */
    public interface TickListener {

        /**
         * 计时器回调监听.
         *
         * @param time 已过去的时间
         */
        void onTick(long time);
    }
}
