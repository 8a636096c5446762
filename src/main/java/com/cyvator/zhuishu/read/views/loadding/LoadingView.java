/*
 * Spins a 270° arc. start posts mTick, which advances the start angle 8° per 16 ms frame,
 * invalidates and reposts itself while isRunning holds; stop clears the flag and the pending post.
 * onDraw fits the arc to the padded content square, and onMeasure supplies a default size.
 */
package com.cyvator.zhuishu.read.views.loadding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 阅读页的加载动画：一段转动的圆弧。setColor 设颜色，start 开始转动，stop 停止；离开窗口时自动停止。
 */
public class LoadingView extends View {

    private static final int FRAME_DELAY = 16;
    private static final int DEGREES_PER_FRAME = 8;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private int mStartAngle = 0;
    private boolean isRunning = false;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!isRunning) {
                return;
            }
            // At 8° every 16 ms the arc turns about 500° per second; the modulo keeps the angle
            // within 0–359.
            mStartAngle = (mStartAngle + DEGREES_PER_FRAME) % 360;
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void start() {
        if (isRunning) {
            return;
        }
        isRunning = true;
        // Removing first ensures only one tick chain runs, even if one was still queued.
        removeCallbacks(mTick);
        post(mTick);
    }

    public void stop() {
        isRunning = false;
        removeCallbacks(mTick);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 未指定大小时取 48dp 见方
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        // resolveSize keeps 48 dp unless the parent demands an exact size or allows less.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mPaint.getStrokeWidth();
        // Subtracting the stroke width keeps the stroke, which is centred on the arc's path,
        // inside the padded area; e.g. a 48 px content box with a 4 px stroke gives a 44 px
        // circle.
        float diameter = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        if (diameter <= 0) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - diameter) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - diameter) / 2f;
        mArcRect.set(left, top, left + diameter, top + diameter);
        canvas.drawArc(mArcRect, mStartAngle, 270, false, mPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach keeps mTick from reposting itself for a view that is no longer shown.
        stop();
    }
}
