package bt.dth.kat.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Countdown on a send-code button: disabled and showing the seconds left, then enabled again.
 */
public class TimeCount extends CountDownTimer {

    private final Button button;

    public TimeCount(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setAlpha(1f);
        button.setText("重新获取");
    }
}
