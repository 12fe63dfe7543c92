package org.normelor.lib.util;

import android.os.CountDownTimer;

/**
 * CountDownTimer that ticks once a second; subclasses give onTick and onFinish.
 */
public abstract class MyCountDownTimer extends CountDownTimer{

    private static final long INTERVAL = 1000;

    public MyCountDownTimer(long millisInFuture){
        super(millisInFuture, INTERVAL);
    }
}
