/*
 * Sizes the pager to one page, rather than to its tallest page or to the space offered. Pages are
 * looked up in a position-to-view map filled by setObjectForPosition, and mCurrentPosition picks
 * which one onMeasure measures. resetHeight changes that position and asks for a new layout.
 */
package com.cyvator.zhuishu.custom_views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager inside a ScrollView that takes the height of the page on show. The adapter registers
 * each page with setObjectForPosition; resetHeight(position) switches to that page's height.
 */
public class CustomViewpager extends ViewPager {

    /**
     * A second view put for the same position replaces the first, and entries are never removed.
     */
    private Map<Integer, View> mChildrenViews = new HashMap<>();
    private int mCurrentPosition;

    public CustomViewpager(Context context) {
        super(context);
    }

    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectForPosition(View view, int position) {
        mChildrenViews.put(position, view);
    }

    public void resetHeight(int position) {
        mCurrentPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass lets the pager create its pages; then it is measured again to the
        // height of the page on show.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = mChildrenViews.get(mCurrentPosition);
        // With no view registered for the position, the first measure stands as it is.
        if (child != null) {
            int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            // The page is measured with an unbounded height so it reports its full content height;
            // content of 600px with 10px padding top and bottom gives 620px.
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
