/*
 * Draws the supplement_sign bitmap centred in the day cell, decoding it from application resources
 * each time the background is drawn.
 */
package com.cyvator.zhuishu.custom_views.calendar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

import com.cyvator.zhuishu.MainApplication;
import com.cyvator.zhuishu.R;

public class CustomSupplementSignSpan implements LineBackgroundSpan{
        @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom,
                               CharSequence charSequence, int start, int end, int lineNum) {

            Bitmap bitmap = BitmapFactory.decodeResource(MainApplication.getContext().getResources(), R.drawable.supplement_sign);
            // There is no extra vertical offset here. Left 0, right 100 and width 30 give x 35,
            // and bottom 100 with height 40 gives y 30.
            c.drawBitmap(bitmap, (left+right-bitmap.getWidth())/2, (bottom-bitmap.getHeight())/2, p);
    }
}
