package com.miaokong.commonutils.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Count-down of the "send verification code" button: while it runs the view is disabled and
 * shows the seconds left ("59s后重新获取"); when it ends the view is enabled again and reads
 * "重新获取验证码".
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        mTextView.setClickable(false);
        // Rounded up, so a 60 s count starts at "60s" rather than "59s"
        long seconds = (millisUntilFinished + 999) / 1000;
        mTextView.setText(seconds + "s后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setEnabled(true);
        mTextView.setClickable(true);
    }
}
