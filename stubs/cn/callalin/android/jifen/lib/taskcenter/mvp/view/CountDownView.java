// Stand-in for the maker's points SDK countdown text (the treasure box chronometer): counts down in
// seconds and tells its listener when the time is up.
package cn.callalin.android.jifen.lib.taskcenter.mvp.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

import taskevent.OnTimeCompleteListener;

public class CountDownView extends TextView {
    private OnTimeCompleteListener onTimeCompleteListener;
    private CountDownTimer timer;

    public CountDownView(Context context) {
        super(context);
    }

    public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
        this.onTimeCompleteListener = listener;
    }

    public void startCountDown(long millis) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000L;
                setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
            }

            @Override
            public void onFinish() {
                timer = null;
                if (onTimeCompleteListener != null) {
                    onTimeCompleteListener.onTimeComplete();
                }
            }
        }.start();
    }
}
