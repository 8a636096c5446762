/*
 * Runs the Scroller-driven turn animation and shared bitmap and theme setup for the curl and cover
 * views. computeScroll, called each frame, passes mScroller's current point to setAnimPosition
 * until the Scroller stops. It then calls finishAnimation once, which repaints the current page
 * only when isTurnCompleted is set, clears leftOrRight and lets the subclass reset. setBitmaps has
 * to run before any drawing, because the canvases it creates are what pagefactory paints into.
 */
package com.cyvator.zhuishu.read.readview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.cyvator.zhuishu.entity.BookChaptersEntity;
import com.cyvator.zhuishu.read.manager.ThemeManager;

import java.util.List;

/**
 * 仿真翻页（CurlReadView）与覆盖翻页（CoverReadView）共用的部分：翻页动画的进行与收尾、
 * 换位图、换主题，以及两者都不用的 GestureDetector 回调。
 * 动画由 mScroller 推动，每一帧的坐标经 setAnimPosition 交给子类落到它自己的位置字段上；
 * 动画结束后由 resetAfterAnimation 让子类回到静止状态。
 */
public abstract class PageTurnReadView extends BaseReadView {

    /**
     * 动画进行中，以及动画结束后是停在新页（完成翻页）还是原页
     */
    protected boolean isAnimating = false;
    protected boolean isTurnCompleted = false;

    public PageTurnReadView(Context context, String bookId, String bookName,
                            List<BookChaptersEntity.BookChapterBean> chaptersList, OnReadStateChangeListener listener) {
        super(context, bookId, bookName, chaptersList, listener);
    }

    /**
     * 翻页区域（页面位图）的高度
     */
    public int getPageHeight() {
        return mScreenHeight;
    }

    /**
     * 把 mScroller 给出的坐标（动画中的当前点或终点）落到子类的位置字段上
     */
    protected abstract void setAnimPosition(int x, int y);

    /**
     * 动画结束后子类回到静止状态（leftOrRight 已清为 0）
     */
    protected abstract void resetAfterAnimation();

    @Override
    protected void startAnimation(int startAnimEventY) {
        // The event y is not used; both subclasses start their animation from their own stored
        // positions.
        startAnimation();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            setAnimPosition(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else if (isAnimating) {
            finishAnimation();
            postInvalidate();
        }
    }

    /**
     * 动画结束：完成翻页时把新页画到当前页画布上，然后回到静止状态（只画当前页）
     */
    protected void finishAnimation() {
        isAnimating = false;
        if (isTurnCompleted) {
            pagefactory.onDraw(mCurrentPageCanvas, payCurBitmap);
        }
        leftOrRight = 0;
        resetAfterAnimation();
    }

    @Override
    protected void abortAnimation() {
        if (!mScroller.isFinished()) {
            // Jumps the Scroller to its end point and applies it, but does not call
            // finishAnimation; since isAnimating becomes false, computeScroll will not call it
            // later either.
            mScroller.abortAnimation();
            setAnimPosition(mScroller.getFinalX(), mScroller.getFinalY());
        }
        isAnimating = false;
    }

    @Override
    protected void setBitmaps(Bitmap curPageBitmap, Bitmap nextPageBitmap) {
        mCurPageBitmap = curPageBitmap;
        mNextPageBitmap = nextPageBitmap;
        // The canvases wrap the given bitmaps, so anything drawn on them changes those bitmaps
        // directly.
        mCurrentPageCanvas = new Canvas(mCurPageBitmap);
        mNextPageCanvas = new Canvas(mNextPageBitmap);
    }

    @Override
    public synchronized void setTheme(int theme) {
        resetTouchPoint();
        pagefactory.setBgBitmap(ThemeManager.getThemeDrawable(theme));
        pagefactory.setTextColor(ThemeManager.getTextColor(theme), ThemeManager.getOtherColor(theme));
        // Before isPrepared, the new background and colours are only stored in pagefactory, and
        // nothing is repainted.
        if (isPrepared) {
            pagefactory.onDraw(mCurrentPageCanvas, payCurBitmap);
            pagefactory.onDraw(mNextPageCanvas, payNextBitmap);
            postInvalidate();
        }
    }

    // GestureDetector 回调：两种翻页都不用的几个；onDown、onScroll 由子类实现

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
