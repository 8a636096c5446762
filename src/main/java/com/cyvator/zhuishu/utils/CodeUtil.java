/*
 * Makes a local picture captcha. createBitmap picks CODE_LENGTH random characters, saves them in
 * mCode, and draws them rotated and in random colours over light grey with three random lines.
 * getCodeStr returns the code from the last createBitmap, so a check must happen after the draw
 * that is on screen. The single static instance is shared; getInstance(width, height) resizes it
 * for later draws and keeps the current code.
 */
package com.cyvator.zhuishu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 本地图形验证码：createBitmap() 生成新的 4 位码并画成图片，getCodeStr() 取当前的码（比较时不分大小写）。
 */
public class CodeUtil {

    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int CODE_LENGTH = 4;

    private static CodeUtil sInstance;

    private final Random mRandom = new Random();
    private int mWidth;
    private int mHeight;
    /**
     * Stays "" until the first createBitmap.
     */
    private String mCode = "";

    private CodeUtil(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * 取单例并设定图片大小（px）
     */
    public static CodeUtil getInstance(int width, int height) {
        if (sInstance == null) {
            sInstance = new CodeUtil(width, height);
        } else {
            sInstance.mWidth = width;
            sInstance.mHeight = height;
        }
        return sInstance;
    }

    public static CodeUtil getInstance() {
        if (sInstance == null) {
            sInstance = new CodeUtil(DpiUtils.dipTopx(100), DpiUtils.dipTopx(40));
        }
        return sInstance;
    }

    public Bitmap createBitmap() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            code.append(CHARS[mRandom.nextInt(CHARS.length)]);
        }
        mCode = code.toString();

        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text is 60% of the height with its baseline at 70%; at 80 px high that is 48 px text on
        // baseline 56.
        paint.setTextSize(mHeight * 0.6f);
        paint.setFakeBoldText(true);
        // The width is split into CODE_LENGTH+1 steps and character i starts at step*(i+0.6). At
        // 200 px the step is 40, so x is 24, 64, 104 and 144, leaving room for the last glyph.
        float step = mWidth / (float) (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            canvas.save();
            float x = step * (i + 0.6f);
            float y = mHeight * 0.7f;
            // nextInt(31)-15 gives a tilt of -15..15 degrees around each glyph's start point.
            // save/restore stops the rotations from piling up.
            canvas.rotate(mRandom.nextInt(31) - 15, x, y);
            canvas.drawText(String.valueOf(mCode.charAt(i)), x, y, paint);
            canvas.restore();
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 3; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(mRandom.nextInt(mWidth), mRandom.nextInt(mHeight),
                    mRandom.nextInt(mWidth), mRandom.nextInt(mHeight), paint);
        }
        return bitmap;
    }

    public String getCodeStr() {
        return mCode;
    }

    private int randomColor() {
        // Each channel stays below 160, keeping characters and lines darker than the 238 grey
        // background.
        return Color.rgb(mRandom.nextInt(160), mRandom.nextInt(160), mRandom.nextInt(160));
    }
}
