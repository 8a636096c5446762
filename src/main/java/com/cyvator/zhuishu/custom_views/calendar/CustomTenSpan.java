/*
 * Draws a small accent-coloured x10 label under the baseline and the times_icon bitmap at the
 * bottom of the cell. It changes the passed Paint while drawing, then restores its colour and text
 * size. The colour is resolved once at construction, while the bitmap is decoded on every draw.
 */
package com.cyvator.zhuishu.custom_views.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.style.LineBackgroundSpan;

import com.cyvator.zhuishu.MainApplication;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.LogUtil;

public class CustomTenSpan implements LineBackgroundSpan{
  int color ;

  public CustomTenSpan(Context context) {
      color = ContextCompat.getColor(context,R.color.colorAccent);
  }

  @SuppressLint("ResourceAsColor")
  @Override
  public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom,
                             CharSequence charSequence, int start, int end, int lineNum) {
    //绘制背景
    int defpaintcolor = p.getColor();
    float textsize = p.getTextSize();
    p.setTextSize(DpiUtils.dipTopx(7));
    p.setColor(color);
    Rect rt = new Rect();
    // Bounds are measured after switching to the 7 dp size, so the centring uses the small label's
    // width.
    p.getTextBounds("x10",0,"x10".length(),rt);
    LogUtil.d("x10");
    c.drawText(("x10"), (left + right - rt.right)/2, baseline + DpiUtils.dipTopx(5), p);

    Bitmap bitmap = BitmapFactory.decodeResource(MainApplication.getContext().getResources(), R.drawable.times_icon);
    // The icon's bottom edge sits on the cell bottom, so bottom 100 and height 24 give y 76.
    c.drawBitmap(bitmap, (left+right-bitmap.getWidth())/2, bottom-bitmap.getHeight(), p);

    // The Paint belongs to the caller and may be used again after this call, so its colour and
    // size must be put back.
    p.setColor(defpaintcolor);
    p.setTextSize(textsize);
  }
}
