/*
 * Converts between dp and px and reports screen size from the application's display metrics.
 * Results follow the app's resources rather than any particular window.
 */
package com.cyvator.zhuishu.utils;

import android.util.DisplayMetrics;

import com.cyvator.zhuishu.MainApplication;

/**
 * 屏幕尺寸与 dp/px 换算，按应用的显示参数计算，无需传入 Context。
 */
public class DpiUtils {

    private static DisplayMetrics getMetrics() {
        return MainApplication.getContext().getResources().getDisplayMetrics();
    }

    /**
     * dp 转 px（四舍五入）
     */
    public static int dipTopx(float dp) {
        // Adding 0.5 before truncating rounds positive values; 10 dp at density 2.75 is 27.5+0.5,
        // which becomes 28.
        return (int) (dp * getMetrics().density + 0.5f);
    }

    /**
     * px 转 dp
     */
    public static float pxTodip(int px) {
        return px / getMetrics().density;
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getWidth() {
        return getMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getHeight() {
        return getMetrics().heightPixels;
    }
}
