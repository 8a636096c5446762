/*
 * Sends messages to android.util.Log under one tag. String.valueOf turns null into "null" and an
 * exception into its toString, without a stack trace.
 */
package com.cyvator.zhuishu.utils;

import android.util.Log;

/**
 * 日志工具：任意对象按 String.valueOf 输出到 logcat，标签统一为 zhuishu。
 */
public class LogUtil {

    private static final String TAG = "zhuishu";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
