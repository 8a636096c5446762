/*
 * Flips each RGB channel and keeps alpha; for example, 0xFF336699 becomes 0xFFCC9966.
 */
package com.cyvator.zhuishu.utils;

import android.graphics.Color;

/**
 * 颜色工具
 */
public class ColorUtils {

    /**
     * 反色（保留不透明度），用于在该颜色背景上显示标题和图标
     */
    public static int getFanColor(int color) {
        return Color.argb(Color.alpha(color), 255 - Color.red(color), 255 - Color.green(color), 255 - Color.blue(color));
    }
}
