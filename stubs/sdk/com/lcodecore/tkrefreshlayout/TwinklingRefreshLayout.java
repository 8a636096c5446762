package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the lcodecore refresh layout library, which no registry serves: a layout around the
 * one child given in XML that refreshes on a pull down and loads more on a pull up, written from the
 * callers here.
 * <p>
 * A drag down while the child cannot scroll up moves the child down (at half the finger's pace);
 * let go at 50dp or more and, with refresh enabled, the header view stays shown and
 * listener.onRefresh(this) is called, until finishRefreshing(). A drag up while the child cannot
 * scroll down does the same at the bottom with load-more enabled: the bottom view stays shown and
 * listener.onLoadMore(this) is called, until finishLoadmore(). With auto load-more (the default)
 * any pull up at the end loads more, however short. With refresh (or load-more) off, the pull still
 * shows the header (or bottom) view and springs back, if over-scroll is enabled and
 * setOverScrollRefreshShow (or setOverScrollBottomShow) is true; that is how a "no more" bottom
 * view gets seen. There is no fling over-scroll.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private View mChildView;
    private View mHeaderView;
    private View mBottomView;
    private RefreshListenerAdapter mListener;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mAutoLoadMore = true;
    private boolean mEnableOverScroll = true;
    private boolean mOverScrollRefreshShow = true;
    private boolean mOverScrollBottomShow = true;

    private boolean mRefreshing;
    private boolean mLoadingMore;

    private final int mTouchSlop;
    private final float mTriggerDistance;
    private float mDownX;
    private float mDownY;
    private float mPullStartY;
    private int mPullMode = PULL_NONE;
    private float mOffset;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 50 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mChildView = getChildAt(0);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    /** The view shown above the child while it is pulled down or refreshing; replaces the last one. */
    public void setHeaderView(View headerView) {
        // The library's setHeaderView takes an IHeaderView and tells it the pull progress and the
        // refresh states. This stub takes a plain View and only moves, shows and hides it.
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = headerView;
        mHeaderView.setVisibility(INVISIBLE);
        addView(mHeaderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /** The view shown under the child while it is pulled up or loading more; replaces the last one. */
    public void setBottomView(View bottomView) {
        if (mBottomView != null) {
            removeView(mBottomView);
        }
        mBottomView = bottomView;
        // As with the header, the library takes an IBottomView and drives its animations. Here the
        // view is only moved, shown and hidden.
        mBottomView.setVisibility(INVISIBLE);
        addView(mBottomView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Shows the header and calls onRefresh, as a pull down would. */
    public void startRefresh() {
        mRefreshing = true;
        settle();
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    public void finishRefreshing() {
        mRefreshing = false;
        settle();
    }

    public void finishLoadmore() {
        mLoadingMore = false;
        settle();
    }

    public void setEnableRefresh(boolean enableRefresh) {
        mEnableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        mEnableLoadmore = enableLoadmore;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public void setEnableOverScroll(boolean enableOverScroll) {
        mEnableOverScroll = enableOverScroll;
    }

    public void setOverScrollRefreshShow(boolean overScrollRefreshShow) {
        mOverScrollRefreshShow = overScrollRefreshShow;
    }

    public void setOverScrollBottomShow(boolean overScrollBottomShow) {
        mOverScrollBottomShow = overScrollBottomShow;
    }

    /**
     * Lists and scroll views ask for this as soon as they scroll; the pull at either end is still
     * decided here, so the request only goes on to the parents.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPullMode = PULL_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startPullIfNeeded(ev.getX(), ev.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch; keep it so that a pull can start here too.
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPullMode = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPullMode == PULL_NONE && !startPullIfNeeded(ev.getX(), ev.getY())) {
                    break;
                }
                float dy = (ev.getY() - mPullStartY) / 2;
                moveTo(mPullMode == PULL_DOWN ? Math.max(0, dy) : Math.min(0, dy));
                break;
            case MotionEvent.ACTION_UP:
                release(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                release(false);
                break;
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // the header and bottom views have their heights only now
        if (mPullMode == PULL_NONE) {
            settle();
        } else {
            moveTo(mOffset);
        }
    }

    private boolean startPullIfNeeded(float x, float y) {
        if (mRefreshing || mLoadingMore) {
            return false;
        }
        float dx = x - mDownX;
        float dy = y - mDownY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && !canChildScroll(-1) && (mEnableRefresh || (mEnableOverScroll && mOverScrollRefreshShow))) {
            mPullMode = PULL_DOWN;
        } else if (dy < 0 && !canChildScroll(1) && (mEnableLoadmore || (mEnableOverScroll && mOverScrollBottomShow))) {
            mPullMode = PULL_UP;
        } else {
            return false;
        }
        mPullStartY = y;
        return true;
    }

    private void release(boolean letGo) {
        int mode = mPullMode;
        mPullMode = PULL_NONE;
        if (letGo && mode == PULL_DOWN && mEnableRefresh && mOffset >= mTriggerDistance) {
            startRefresh();
        } else if (letGo && mode == PULL_UP && mEnableLoadmore && (mAutoLoadMore || -mOffset >= mTriggerDistance)) {
            mLoadingMore = true;
            settle();
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
        } else {
            settle();
        }
    }

    private boolean canChildScroll(int direction) {
        return mChildView != null && mChildView.canScrollVertically(direction);
    }

    /** Puts the child where the state says: under the header, over the bottom view, or back home. */
    private void settle() {
        if (mPullMode != PULL_NONE) {
            return;
        }
        if (mRefreshing) {
            moveTo(heightOf(mHeaderView));
        } else if (mLoadingMore) {
            moveTo(-heightOf(mBottomView));
        } else {
            moveTo(0);
        }
    }

    private float heightOf(View view) {
        if (view == null) {
            return 0;
        }
        return view.getHeight() > 0 ? view.getHeight() : mTriggerDistance;
    }

    private void moveTo(float offset) {
        // The child, header and bottom views jump straight to the new offset. The library animates
        // the move, so a release or a finish springs back rather than snapping.
        mOffset = offset;
        if (mChildView != null) {
            mChildView.setTranslationY(offset);
        }
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(offset - mHeaderView.getHeight());
            mHeaderView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        if (mBottomView != null) {
            mBottomView.setTranslationY(offset + mBottomView.getHeight());
            mBottomView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }
}
