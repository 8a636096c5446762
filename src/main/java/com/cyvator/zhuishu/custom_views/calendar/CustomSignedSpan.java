/*
 * Draws the icon_had_sign bitmap centred horizontally in the day cell. The bitmap is decoded from
 * application resources on every drawBackground call.
 */
package com.cyvator.zhuishu.custom_views.calendar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

import com.cyvator.zhuishu.MainApplication;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.utils.DpiUtils;

/**
 * Draw the signed icon over the date.
 */
public class CustomSignedSpan implements LineBackgroundSpan{
        @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom,
                               CharSequence charSequence, int start, int end, int lineNum) {
        //绘制背景
            Bitmap bitmap = BitmapFactory.decodeResource(MainApplication.getContext().getResources(), R.drawable.icon_had_sign);
            // x centres the bitmap between left and right. y is half of bottom minus the bitmap
            // height, plus 2 dp, so bottom 100 and height 40 give 30 plus 2 dp.
            c.drawBitmap(bitmap, (left+right-bitmap.getWidth())/2, (bottom-bitmap.getHeight())/2+DpiUtils.dipTopx(2), p);
    }
}
