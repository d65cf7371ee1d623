package com.leo.sys.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on the SMS code button: while it runs the button is not clickable and shows the seconds
 * left ("60s"); at the end it is clickable again with the text it had before.
 */
public class TimeCount extends CountDownTimer {

    private final TextView textView;
    private final CharSequence text;

    public TimeCount(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        // Captured at construction, so the text restored is the one the button had before.
        this.text = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Rounds up: 59001 ms shows "60s" and 1 ms shows "1s".
        textView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setText(text);
        textView.setClickable(true);
    }
}
