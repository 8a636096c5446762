/*
 * Draws a fixed two-character text label in the grey colour resolved at construction. The label is
 * centred horizontally and placed just under the baseline, and the passed Paint is then put back
 * to its original colour and size.
 */
package com.cyvator.zhuishu.custom_views.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.style.LineBackgroundSpan;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.utils.DpiUtils;

public class CustomNotSignSpan implements LineBackgroundSpan{
  int color ;

  public CustomNotSignSpan(Context context) {
      color = ContextCompat.getColor(context,R.color.md_grey_400);
  }

  @SuppressLint("ResourceAsColor")
  @Override
  public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom,
                             CharSequence charSequence, int start, int end, int lineNum) {
    //绘制背景
    int defpaintcolor = p.getColor();
    float textsize = p.getTextSize();
    // Size and colour are changed on the Paint handed in, so both are saved first and restored at
    // the end.
    p.setTextSize(DpiUtils.dipTopx(7));
    p.setColor(color);
    Rect rt = new Rect();
    p.getTextBounds("未签",0,"未签".length(),rt);
    // The x value uses integer division on the measured right edge. For example, left 0, right 100
    // and a width of 20 give 40. The label is drawn 5 dp below the baseline.
    c.drawText("未签", (left + right - rt.right)/2, baseline + DpiUtils.dipTopx(5), p);
    p.setColor(defpaintcolor);
    p.setTextSize(textsize);
  }
}
