/*
 * Reads screen size and density from the application context's display metrics on every call, so
 * the values follow the current configuration.
 */
package com.cyvator.zhuishu.read.utils;

import android.util.DisplayMetrics;

import com.cyvator.zhuishu.MainApplication;

/**
 * 阅读器用的屏幕尺寸与 dp 换算
 */
public class ScreenUtils {

    private static DisplayMetrics getMetrics() {
        return MainApplication.getContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    public static int dpToPxInt(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 28 px.
        return (int) (dp * getMetrics().density + 0.5f);
    }
}
