/*
 * A Glide 3 transformation that center-crops the source to the requested size, then draws it with
 * rounded corners, optionally keeping some corners square. The radius is converted from dp to px
 * once, in the constructor. getId folds the radius and the four corner flags into the id, so
 * differently shaped results are cached separately.
 */
package com.cyvator.zhuishu.utils.glideUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide 3 变换：居中裁剪后把角变圆。radius 以 dp 计；四个布尔值选择哪些角变圆（默认四角）。
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float mRadius;
    private final boolean mLeftTop, mRightTop, mLeftBottom, mRightBottom;

    public GlideRoundTransform(Context context, int radius) {
        this(context, radius, true, true, true, true);
    }

    public GlideRoundTransform(Context context, int radius, boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        super(context);
        // Example: a radius of 4 at density 2.75 gives 11 px.
        mRadius = radius * context.getResources().getDisplayMetrics().density;
        mLeftTop = leftTop;
        mRightTop = rightTop;
        mLeftBottom = leftBottom;
        mRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap recycled = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // centerCrop may draw into the pooled bitmap or return a different one. If it returns
        // another bitmap, the unused pooled one goes back to the pool, or is recycled if the pool
        // refuses it.
        Bitmap cropped = TransformationUtils.centerCrop(recycled, toTransform, outWidth, outHeight);
        if (recycled != null && recycled != cropped && !pool.put(recycled)) {
            recycled.recycle();
        }
        int width = cropped.getWidth();
        int height = cropped.getHeight();

        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Drawing through the shader paint fills the shape with the cropped image. The areas
        // outside the rounded corners stay untouched in the result bitmap.
        canvas.drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);
        // corners that stay square are painted over with plain squares
        if (!mLeftTop) {
            // Each square is mRadius on a side and sits in its corner, so it covers the area the
            // round rect cut away there. It uses the same shader paint, so it fills that area with
            // image pixels rather than a solid color.
            canvas.drawRect(0, 0, mRadius, mRadius, paint);
        }
        if (!mRightTop) {
            canvas.drawRect(width - mRadius, 0, width, mRadius, paint);
        }
        if (!mLeftBottom) {
            canvas.drawRect(0, height - mRadius, mRadius, height, paint);
        }
        if (!mRightBottom) {
            canvas.drawRect(width - mRadius, height - mRadius, width, height, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // Example: a radius of 11.0 px with only the top corners rounded gives
        // com.cyvator.zhuishu.utils.glideUtils.GlideRoundTransform11.0truetruefalsefalse.
        return getClass().getName() + mRadius + mLeftTop + mRightTop + mLeftBottom + mRightBottom;
    }
}
