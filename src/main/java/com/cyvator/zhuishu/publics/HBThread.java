/*
 * Single shared ticker that posts MessageEvent(100) on the default EventBus once at start and then
 * every 1000 ms while it runs. startThread() clears pending callbacks and schedules the first tick
 * only when the ticker is not already running. stopThread() clears them and drops the flag, so a
 * tick already in progress does not reschedule.
 */
package com.cyvator.zhuishu.publics;

import android.os.Handler;

import org.greenrobot.eventbus.EventBus;

public class HBThread {

    private static HBThread mHBThread;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the instance, so
     * ticks run on that thread.
     */
    private Handler mTimeHandler = new Handler();
    private boolean isStart = false;

    public static HBThread newInstance() {
        if (mHBThread == null)
            mHBThread = new HBThread();
        return mHBThread;
    }

    // 每秒发送一次计时事件
    private Runnable mHBTimeRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new MessageEvent(100));
            if (isStart)
                mTimeHandler.postDelayed(mHBTimeRunnable, 1000);
        }
    };

    public void startThread() {
        if (!isStart) {
            if(mTimeHandler == null){
                mTimeHandler = new Handler();
            }
            mTimeHandler.removeCallbacksAndMessages(null);
            mTimeHandler.post(mHBTimeRunnable);
            isStart = true;
        }
    }

    public void stopThread() {
        mTimeHandler.removeCallbacksAndMessages(null);
        isStart = false;
    }

}
