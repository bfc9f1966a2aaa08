package com.jallavo.bobo.util;

import android.os.CountDownTimer;

/**
 * Countdown whose onTick and onFinish run on the thread that created it (the main thread here).
 */
public abstract class CountDownTimerUtil extends CountDownTimer {

    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
