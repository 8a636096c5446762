/*
 * Turns drawables into bitmaps and draws the generated cover for local TXT books. drawableToBitmap
 * and decodeResourcesDrawable both end in drawToBitmap. It creates an ARGB_8888 bitmap, stretches
 * the drawable's bounds over it and draws, so vector and shape drawables are rasterised at the
 * size asked for.
 */
package com.cyvator.zhuishu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.cyvator.zhuishu.publics.Constants;

/**
 * 位图工具
 */
public class BitMapUtils {

    /**
     * Drawable 按其固有尺寸（没有时 1x1）画成位图
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The BitmapDrawable's own Bitmap object is returned, not a copy, so changes to it show
        // wherever that drawable is drawn.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Shape and colour drawables report an intrinsic size of -1. max(...,1) keeps createBitmap
        // from getting a non-positive size and yields a 1x1 bitmap instead.
        return drawToBitmap(drawable, Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1));
    }

    /**
     * 图片资源（位图或 XML 图形）画成 width x height 的位图
     */
    public static Bitmap decodeResourcesDrawable(Context context, int resId, int width, int height) {
        return drawToBitmap(ContextCompat.getDrawable(context, resId), width, height);
    }

    private static Bitmap drawToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable passed in, and the new bounds stay on it after this call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 本地 TXT 书籍的封面：书封大小（Constants.CoverWidth x CoverHeight）的色块，中间写书名
     */
    public static Bitmap getLocalBookCover(Context context, String title) {
        int width = Constants.CoverWidth;
        int height = Constants.CoverHeight;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#8D6E63"));

        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.parseColor("#D7CCC8"));
        border.setStrokeWidth(DpiUtils.dipTopx(1));
        // The border sits 6 dp in from each edge; at density 2 that is 12 px, so the rectangle
        // runs from 12 to width-12.
        int inset = DpiUtils.dipTopx(6);
        canvas.drawRect(inset, inset, width - inset, height - inset, border);

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DpiUtils.dipTopx(14));
        // Text width is the cover width minus two insets on each side, keeping text inside the
        // border. For example, width 300 and inset 12 give 252, and the text is shifted right by
        // 24. It never goes below 1 on tiny covers.
        int textWidth = Math.max(width - inset * 4, 1);
        StaticLayout layout = new StaticLayout(title == null ? "" : title, textPaint, textWidth,
                Layout.Alignment.ALIGN_CENTER, 1.1f, 0, false);
        canvas.save();
        // Centres the text block both ways. A title taller than the cover gets a negative y offset
        // and is clipped at the top and bottom.
        canvas.translate((width - textWidth) / 2f, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
        return bitmap;
    }
}
