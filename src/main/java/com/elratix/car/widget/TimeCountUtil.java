/*
 * Counts down on a button: each tick disables it and shows the whole seconds left, and on finish
 * it is enabled again with a retry label.
 */
package com.elratix.car.widget;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Send-code countdown: the button is disabled and shows the seconds left, then reads 重新获取.
 */
public class TimeCountUtil extends CountDownTimer {

    private Button button;

    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division truncates, so 59,500 ms left shows as 59s.
        button.setText(millisUntilFinished / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新获取");
    }
}
