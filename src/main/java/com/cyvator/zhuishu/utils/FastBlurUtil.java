/*
 * Blurs a bitmap by running a horizontal and then a vertical sliding-window average three times,
 * which together approximate a Gaussian blur. Pixels are read into an int array and passed back
 * and forth between it and a scratch array. They are written back only once at the end.
 */
package com.cyvator.zhuishu.utils;

import android.graphics.Bitmap;

/**
 * 位图模糊：三遍盒式模糊（近似高斯模糊）
 */
public class FastBlurUtil {

    /**
     * @param radius 模糊半径（像素），小于 1 时原样返回
     * @param canReuseInBitmap true 时直接在原图（须可修改）上模糊，否则在副本上
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // Reuse needs both the flag and a mutable bitmap; otherwise a mutable ARGB_8888 copy is
        // made. The copy is made even when radius is below 1.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Two full-size int buffers are needed; a 1000x1000 bitmap costs about 8 MB beyond the
        // bitmap itself.
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            // The horizontal pass writes into temp and the vertical pass writes back into pixels,
            // so pixels holds the result after every loop.
            boxBlur(pixels, temp, w, h, radius, true);
            boxBlur(temp, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 一维滑动窗口平均：horizontal 为 true 时沿行，否则沿列；边缘像素向外延伸
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, g = 0, b = 0;
            // Seeds the window centred on index 0; negative indices are clamped to the first
            // pixel.
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, clamp(i, length), w, horizontal)];
                // Alpha uses >>> so the top byte is unsigned, while the other channels are masked
                // after a signed shift.
                a += p >>> 24; red += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                // Each channel sum is divided by the window with integer division. With r=2 the
                // window is 5, so reds 10, 10, 10, 20 and 30 give 16.
                out[index(line, i, w, horizontal)] = ((a / window) << 24) | ((red / window) << 16)
                        | ((g / window) << 8) | (b / window);
                // Slides the window by one: it adds the pixel at i+r+1 and drops the one at i-r,
                // both clamped, so edge pixels repeat.
                int add = in[index(line, clamp(i + r + 1, length), w, horizontal)];
                int remove = in[index(line, clamp(i - r, length), w, horizontal)];
                a += (add >>> 24) - (remove >>> 24);
                red += ((add >> 16) & 0xFF) - ((remove >> 16) & 0xFF);
                g += ((add >> 8) & 0xFF) - ((remove >> 8) & 0xFF);
                b += (add & 0xFF) - (remove & 0xFF);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
