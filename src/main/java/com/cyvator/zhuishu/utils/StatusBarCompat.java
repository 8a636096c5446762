/*
 * Looks up the platform's status_bar_height dimension by name at runtime and returns its pixel
 * size, or 0 when getIdentifier finds no such resource.
 */
package com.cyvator.zhuishu.utils;

import android.content.Context;

/**
 * 状态栏相关
 */
public class StatusBarCompat {

    /**
     * 系统状态栏高度（px），取系统资源 status_bar_height；取不到时为 0。
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
