/*
 * Draws num circles in a row, sized from density-scaled dp values. It paints the one at
 * selector_point solid white and the rest half-transparent white. setNum changes the count and so
 * the size; setSelector_point changes only the highlight.
 */
package com.cyvator.zhuishu.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a banner pager, one per real page, with the dot of the page on show
 * highlighted. The dots are drawn centred in the view.
 */
public class VpIndicator extends View {

    private int num;
    private int selector_point;
    private float radius;
    private float space;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VpIndicator(Context context) {
        this(context, null);
    }

    public VpIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VpIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // A 3 dp radius and a 6 dp gap, converted to pixels once at construction.
        radius = 3 * density;
        space = 6 * density;
    }

    /**
     * Sets how many dots there are and highlights the first.
     */
    public void setNum(int num) {
        this.num = num;
        this.selector_point = 0;
        // The measured width depends on num, so a new layout pass is needed, not only a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Highlights the dot at this 0-based index.
     */
    public void setSelector_point(int selector_point) {
        this.selector_point = selector_point;
        // The size does not change here, so a redraw is enough; an index outside 0..num-1 leaves
        // every dot dim.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2 with four dots: radius 6 and gap 12 give a width of 4*12 + 3*12 =
        // 84 px plus padding and a height of 12 + 12 = 24 px plus padding. The max keeps zero dots
        // from giving a negative gap.
        int width = (int) (num * radius * 2 + Math.max(num - 1, 0) * space) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2 + space) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (num <= 0) return;
        float total = num * radius * 2 + (num - 1) * space;
        // Starts at the centre of the first dot, so the row, total wide, sits in the middle.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < num; i++) {
            mPaint.setColor(i == selector_point ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, mPaint);
            x += radius * 2 + space;
        }
    }
}
