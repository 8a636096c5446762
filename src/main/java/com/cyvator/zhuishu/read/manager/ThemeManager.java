/*
 * Turns a theme number into resources and colors through indexOf, which subtracts THEME_START and
 * sends any out-of-range number to index 0, so every array lookup stays in range. getThemeDrawable
 * draws the background drawable into a new bitmap at the drawable's own size, and the two color
 * getters read the entry at the same index.
 */
package com.cyvator.zhuishu.read.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.cyvator.zhuishu.MainApplication;
import com.cyvator.zhuishu.R;

/**
 * 阅读主题：主题编号 = 主题选择网格（ThemeChoiceGvAdapter）的位置 + 4，即 4 到 13。
 * 下面五个数组按网格位置对应：icon_1 未选中图标，icon_2 选中图标，icon_3 页面背景，
 * text_colors 正文颜色，other_colors 页眉页脚（书名、页码、时间、电量）颜色；颜色是颜色值。
 */
public class ThemeManager {

    /**
     * 网格位置 0 对应的主题编号
     */
    public static final int THEME_START = 4;

    /**
     * 未选过主题时用的主题（白底）
     */
    public static final int DEFAULT_THEME = THEME_START;

    /**
     * All five arrays must keep the same length and order, because one index from indexOf is used
     * in each of them, while indexOf checks only against icon_3's length.
     */
    public static final int[] icon_1 = {
            R.drawable.read_theme_icon_0, R.drawable.read_theme_icon_1, R.drawable.read_theme_icon_2, R.drawable.read_theme_icon_3, R.drawable.read_theme_icon_4,
            R.drawable.read_theme_icon_5, R.drawable.read_theme_icon_6, R.drawable.read_theme_icon_7, R.drawable.read_theme_icon_8, R.drawable.read_theme_icon_9};

    public static final int[] icon_2 = {
            R.drawable.read_theme_icon_sel_0, R.drawable.read_theme_icon_sel_1, R.drawable.read_theme_icon_sel_2, R.drawable.read_theme_icon_sel_3, R.drawable.read_theme_icon_sel_4,
            R.drawable.read_theme_icon_sel_5, R.drawable.read_theme_icon_sel_6, R.drawable.read_theme_icon_sel_7, R.drawable.read_theme_icon_sel_8, R.drawable.read_theme_icon_sel_9};

    public static final int[] icon_3 = {
            R.drawable.read_theme_bg_0, R.drawable.read_theme_bg_1, R.drawable.read_theme_bg_2, R.drawable.read_theme_bg_3, R.drawable.read_theme_bg_4,
            R.drawable.read_theme_bg_5, R.drawable.read_theme_bg_6, R.drawable.read_theme_bg_7, R.drawable.read_theme_bg_8, R.drawable.read_theme_bg_9};

    /**
     * Packed ARGB ints, passed straight to text and paint color setters.
     */
    public static final int[] text_colors = {
            0xFF333333, 0xFF3B3022, 0xFF2E3B2F, 0xFF22313F, 0xFF3F2A2F,
            0xFF2B2B2B, 0xFF3A3620, 0xFFE8DCC8, 0xFFB8C4D0, 0xFF8F8F8F};

    public static final int[] other_colors = {
            0xFF999999, 0xFF8C7B62, 0xFF6F8A72, 0xFF6A7F93, 0xFF94737B,
            0xFF7D7D7D, 0xFF8A845A, 0xFFB3A48E, 0xFF6F7F8F, 0xFF5E5E5E};

    /**
     * 主题编号在数组中的位置；不认识的编号按默认主题
     */
    private static int indexOf(int theme) {
        // Example: theme 7 gives index 3; theme 2 gives -2 and theme 14 gives 10, and both are out
        // of range and map to 0, the default theme.
        int index = theme - THEME_START;
        if (index < 0 || index >= icon_3.length) {
            return 0;
        }
        return index;
    }

    /**
     * 主题的页面背景图。每次新建一张（PageFactory 换背景或退出时会回收它），绘制时拉伸到整页。
     */
    public static Bitmap getThemeDrawable(int theme) {
        Drawable drawable = ContextCompat.getDrawable(MainApplication.getContext(), icon_3[indexOf(theme)]);
        // Intrinsic sizes are -1 for a drawable with no size, such as a plain color; Math.max
        // raises that to 1, because createBitmap rejects sizes below 1, giving a 1x1 bitmap that
        // is stretched when drawn.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Bounds must be set before draw; a drawable with empty bounds draws nothing into the
        // bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 主题的正文颜色
     */
    public static int getTextColor(int theme) {
        // Uses the same index rule as the background, so an unknown theme gets the default text
        // color.
        return text_colors[indexOf(theme)];
    }

    /**
     * 主题的页眉页脚颜色
     */
    public static int getOtherColor(int theme) {
        return other_colors[indexOf(theme)];
    }
}
