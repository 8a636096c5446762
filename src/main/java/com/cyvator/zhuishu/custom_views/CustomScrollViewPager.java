/*
 * Both touch hooks return false while isScroll is off, so the pager neither intercepts a drag from
 * its children nor pages on one. When it is on, both defer to ViewPager unchanged.
 */
package com.cyvator.zhuishu.custom_views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose paging by swipe can be switched off with setScroll(false); setCurrentItem still
 * changes the page.
 */
public class CustomScrollViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes normally until setScroll(false) is called.
     */
    private boolean isScroll = true;

    public CustomScrollViewPager(Context context) {
        super(context);
    }

    public CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.isScroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScroll && super.onTouchEvent(ev);
    }
}
