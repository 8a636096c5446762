/*
 * Draws an accent-coloured x20 label under the baseline and the times_icon bitmap at the bottom of
 * the day cell. It then restores the original colour and text size of the Paint it was handed. The
 * layout follows CustomTenSpan apart from the label text.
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

public class CustomTwrSpan implements LineBackgroundSpan{
  int color ;
  public CustomTwrSpan(Context context) {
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
    p.getTextBounds("x20",0,"x20".length(),rt);
    // The label x is (left + right - measured right) / 2 in integer maths, so left 0, right 101
    // and width 20 give 40. The label is drawn 5 dp below the baseline.
    c.drawText(("x20"), (left + right - rt.right)/2, baseline + DpiUtils.dipTopx(5), p);

    Bitmap bitmap = BitmapFactory.decodeResource(MainApplication.getContext().getResources(), R.drawable.times_icon);
    // The bitmap is decoded from resources on every draw, and its bottom edge is anchored to the
    // cell bottom.
    c.drawBitmap(bitmap, (left+right-bitmap.getWidth())/2, bottom-bitmap.getHeight(), p);

    p.setColor(defpaintcolor);
    p.setTextSize(textsize);
  }
}
