/*
 * Runs a one-second Android CountDownTimer for a set total and saves the time left per tag in the
 * "second_counter" preferences file, so that a countdown can go on later. onCountStop cancels the
 * timer and stores two values: the milliseconds left under the tag, and the wall-clock stop moment
 * under tag + TIME_LEFT. startCounterWithTimeLeft reads both back, takes off the time that has
 * passed and restarts through startNewCounter, which falls back to the full total when little or
 * nothing is left. A finished countdown or a missing record removes both keys. The listener gets
 * onStart, then onCount on each tick, then onFinish.
 */
package com.privatia.magicbaby.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;

public class SecondCounter {

    /**
     * Tick period in milliseconds passed to every CountDownTimer built here.
     */
    public static final long COUNTDOWN_INTERVAL = 1000;//默认倒计时的间隔为1秒

    public static final String SHARE_XML = "second_counter";

    public static final String TIME_LEFT = "TIME_LEFT";

    private long mMillisTotal = 0;//总的时间
    /**
     * Milliseconds left as of the last tick or the last restore; 1001 ms or less counts as nothing
     * left.
     */
    private long mMillisCurrent = 0;
    private CountDownTimer mCountDownTimer;//计时器封装

    private CounterListener mCounterListener;

    /**
     * Static, so every instance shares one preferences object; keys are kept apart only by their
     * tag.
     */
    private static SharedPreferences sp;//将剩余时间缓存起来
    private String mTAG = "";

    private Context mContext;

    public SecondCounter(Context context, String TAG, long millisTotal, CounterListener listener) {
        mMillisTotal = millisTotal;
        mCounterListener = listener;
        mTAG = TAG;
        // Must be set before the next line, because getSharedPreferences reads mContext when sp is
        // still null.
        mContext = context;
        sp = getSharedPreferences(context);
    }

    public void startNewCounter() {
        mCounterListener.onStart();
        // Picks the start length: with mMillisCurrent at 0 or 900 the full mMillisTotal is used;
        // with 5000 the timer runs 5000 ms.
        long millisInFuture = getUnFinishedTimeByTag(mTAG) == 0 ? mMillisTotal : getUnFinishedTimeByTag(mTAG);
        mCountDownTimer = new CountDownTimer(millisInFuture, COUNTDOWN_INTERVAL) {
            public void onTick(long millisUntilFinished) {
                mMillisCurrent = millisUntilFinished;
                mCounterListener.onCount(millisUntilFinished);
            }

            public void onFinish() {
                // Clears the saved state before the listener is told, so a restart from onFinish
                // begins from the full total.
                onCountDestroy();
                mCounterListener.onFinish();
            }
        }.start();
    }

    public void startCounterWithTimeLeft() {
        //获取上次记录的剩余时间
        mMillisCurrent = sp.getLong(mTAG, -1);
        // The first currentTimeMillis call runs before the default argument, so a missing stop
        // time gives zero or a negative difference.
        long millisSinceStop = System.currentTimeMillis()
                - getSharedPreferences(mContext)
                .getLong(mTAG + TIME_LEFT, System.currentTimeMillis());

        // Example: 30000 ms were stored and the counter stopped 10000 ms ago, so 20000 ms remain
        // and the timer restarts with 20000. With 5000 stored and 10000 passed, the result is
        // -5000 and no timer starts.
        if (mMillisCurrent != -1 && millisSinceStop > 0) {
            mMillisCurrent -= millisSinceStop;
            if (mMillisCurrent > 1001) {
                startNewCounter();
            }
        } else {
            //接口定时器销毁
            onCountDestroy();
        }

    }

    private long getUnFinishedTimeByTag(String TAG) {
        // Ignores its parameter and reads only mMillisCurrent; values of 1001 ms or less map to 0.
        return mMillisCurrent < 1001 ? 0 : mMillisCurrent;
    }

    public void onCountStop(String TAG) {
        try {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        //记录停止时的剩余时间和时刻
        if (mMillisCurrent > 1001) {
            // Runs only when more than 1001 ms remain, so a stop near the end saves nothing. Two
            // separate commits write the remaining time and the stop moment.
            sp.edit().putLong(TAG, mMillisCurrent).commit();
            sp.edit().putLong(TAG + TIME_LEFT, System.currentTimeMillis()).commit();
        }
    }

    //停止倒计时的销毁缓存
    private void onCountDestroy() {
        // Resetting to 0 makes the next startNewCounter use the full total.
        mMillisCurrent = 0;
        sp.edit().remove(mTAG).commit();
        sp.edit().remove(mTAG + TIME_LEFT).commit();
    }

    private SharedPreferences getSharedPreferences(Context context) {
        if (sp == null) {
            // Built once from the application context and then reused by all instances.
            sp = mContext
                    .getApplicationContext()
                    .getSharedPreferences(SHARE_XML, Context.MODE_PRIVATE);
        }
        // Returns the shared static sp.
        return sp;
    }

    /**
     * Callbacks for start, each tick and the end of a countdown.
     */
    public interface CounterListener {

        /**
         * 开始
         */
        void onStart();

        /**
         * 每秒执行
         *
         * @param millis
         */
        void onCount(long millis);

        /**
         * 结束
         */
        void onFinish();
    }

}
