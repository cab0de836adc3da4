/*
 * Turns a button into a countdown display for the timer's whole run.
 */
package com.sysavia.danmu.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down on a button: while running the button shows the seconds left and cannot be clicked;
 * at the end it gets its text back and can be clicked again.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final Button mButton;
    private final CharSequence mText;

    public CountDownTimerUtils(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mButton = button;
        // The text is captured at construction, so any text set on the button later is overwritten
        // on finish.
        mText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setClickable(false);
        // Integer division floors the value: 59,400 ms left shows "59s".
        mButton.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mButton.setText(mText);
        mButton.setClickable(true);
    }
}
