/*
 * Slides whole pages instead of curling them. During a drag the gesture callbacks turn finger
 * travel into off_move_x or off_move_y, and onDraw adds a shadow strip along the moving page's
 * edge. On release, startAnimation or restoreAnimation hands a from/to pair to scroll, which
 * starts mScroller. PageTurnReadView feeds each Scroller frame back through setAnimPosition into
 * that same offset field, so dragging and animating share one coordinate, and resetAfterAnimation
 * zeroes it when the slide ends.
 */
package com.cyvator.zhuishu.read.readview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.cyvator.zhuishu.entity.BookChaptersEntity;

import java.util.List;

/**
 * 覆盖翻页（设置里的“覆盖翻页”，pageTurning 1）：向后翻时当前页随手指滑出、露出下一页；向前翻时上一页从左边滑入盖住当前页。
 * pageTurning 2 时同样的动作改为上下方向。
 * 手势回调维护 off_move_x / off_move_y（按下点减当前点，手指左移或上移为正）和 move_left_or_right
 * （最后一次移动的方向：1 向后即左移或上移，-1 向前），松手时 BaseReadView 据此决定完成还是取消翻页。
 */
public class CoverReadView extends PageTurnReadView {

    private static final int ANIM_DURATION = 300;

    /**
     * Translucent black (alpha 60 of 255) for the 6-pixel strip drawn along the sliding edge.
     */
    private final Paint mShadowPaint = new Paint();

    public CoverReadView(Context context, String bookId, String bookName,
                         List<BookChaptersEntity.BookChapterBean> chaptersList, OnReadStateChangeListener listener) {
        super(context, bookId, bookName, chaptersList, listener);
        setPageTurning(1);
        mShadowPaint.setColor(Color.argb(60, 0, 0, 0));
    }

    private boolean isVertical() {
        return pageTurning == 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 滑动中的页面边缘画一道窄阴影
        if (leftOrRight == 0) {
            // With no direction chosen yet no page is moving, so only the base drawing is shown.
            return;
        }
        if (isVertical()) {
            // Vertically the strip marks the bottom of the moving page: height − off_move_y while
            // the current page rises, and −off_move_y while the previous page drops in, since
            // off_move_y is negative while the finger moves down.
            float edge = leftOrRight == 1 ? mScreenHeight - off_move_y : -off_move_y;
            canvas.drawRect(0, edge, mScreenWidth, edge + 6, mShadowPaint);
        } else {
            // Going backward, the current page has shifted left by off_move_x, so its right edge
            // is at width − off_move_x. Going forward, the previous page's right edge is at
            // actionDownX − off_move_x: 0 while off_move_x equals actionDownX (page fully
            // outside), and width once it reaches actionDownX − width.
            float edge = leftOrRight == 1 ? mScreenWidth - off_move_x : actionDownX - off_move_x;
            canvas.drawRect(edge, 0, edge + 6, mScreenHeight, mShadowPaint);
        }
    }

    @Override
    protected void startAnimation() {
        int from;
        int to;
        if (isVertical()) {
            from = off_move_y;
            // 向后：当前页移出顶端；向前：上一页落到原位
            to = leftOrRight == 1 ? mScreenHeight : -mScreenHeight;
        } else {
            if (leftOrRight == -1 && off_move_x == 0) {
                // 点击向前翻：上一页从屏幕左侧外面开始滑入
                off_move_x = (int) actionDownX;
            }
            from = off_move_x;
            // The forward target actionDownX − width puts the previous page's edge at width,
            // covering the screen; the backward target width moves the current page fully off to
            // the left.
            to = leftOrRight == 1 ? mScreenWidth : (int) actionDownX - mScreenWidth;
        }
        // Set before scrolling so finishAnimation, run when the Scroller ends, repaints the
        // current-page canvas for a completed turn.
        isTurnCompleted = true;
        scroll(from, to);
    }

    @Override
    public void restoreAnimation() {
        int from;
        int to;
        if (isVertical()) {
            from = off_move_y;
            to = 0;
        } else {
            from = off_move_x;
            // 向后翻取消：当前页回到原位；向前翻取消：上一页退回屏幕左侧外面
            to = leftOrRight == 1 ? 0 : (int) actionDownX;
        }
        isTurnCompleted = false;
        scroll(from, to);
    }

    private void scroll(int from, int to) {
        int length = isVertical() ? mScreenHeight : mScreenWidth;
        // Duration scales with the distance along the active axis, with a floor of 100 ms: at
        // width 1080 a full slide takes 300 ms and half a slide 150 ms. Math.max(length, 1) keeps
        // a zero size from dividing by zero.
        int duration = Math.max(100, ANIM_DURATION * Math.abs(to - from) / Math.max(length, 1));
        if (isVertical()) {
            mScroller.startScroll(0, from, 0, to - from, duration);
        } else {
            mScroller.startScroll(from, 0, to - from, 0, duration);
        }
        isAnimating = true;
        postInvalidate();
    }

    /**
     * 动画中滑动的页随 Scroller 移动：上下翻页取 y，左右翻页取 x
     */
    @Override
    protected void setAnimPosition(int x, int y) {
        if (isVertical()) {
            off_move_y = y;
        } else {
            off_move_x = x;
        }
    }

    /**
     * 静止状态：页面回到原位
     */
    @Override
    protected void resetAfterAnimation() {
        off_move_x = 0;
        off_move_y = 0;
    }

    // 覆盖翻页没有卷角，以下卷角用的计算与绘制都不需要

    @Override
    protected void calcPoints2() {
    }

    @Override
    protected void draw1(Canvas canvas) {
    }

    @Override
    protected void draw2(Canvas canvas) {
    }

    @Override
    protected void draw3(Canvas canvas) {
    }

    @Override
    protected void draw4(Canvas canvas) {
    }

    @Override
    protected void calcCornerXY(float x, float y) {
    }

    @Override
    protected void calcPoints() {
    }

    @Override
    protected void drawCurrentPageArea(Canvas canvas) {
    }

    @Override
    protected void drawNextPageAreaAndShadow(Canvas canvas) {
    }

    @Override
    protected void drawCurrentPageShadow(Canvas canvas) {
    }

    @Override
    protected void drawCurrentBackArea(Canvas canvas) {
    }

    @Override
    protected void drawPoint(Canvas canvas) {
    }

    // GestureDetector 回调：在 BaseReadView 的触摸处理之前收到同一事件

    @Override
    public boolean onDown(MotionEvent e) {
        // Touching during a slide jumps it to its end state first, so the new gesture starts from
        // a still page.
        if (isAnimating) {
            finishAnimation();
        }
        off_move_x = 0;
        off_move_y = 0;
        move_left_or_right = 0;
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null) {
            // Without a press event there is no origin for the offset, so the scroll is not
            // consumed.
            return false;
        }
        if (isVertical()) {
            off_move_y = (int) (e1.getY() - e2.getY());
            if (distanceY > 0) {
                move_left_or_right = 1;
            } else if (distanceY < 0) {
                move_left_or_right = -1;
            }
        } else {
            off_move_x = (int) (e1.getX() - e2.getX());
            // 向后翻时当前页不能滑出右边
            if (leftOrRight == 1 && off_move_x < 0) {
                off_move_x = 0;
            }
            // distanceX is only the last scroll step, so the sign records the latest movement, and
            // a zero step keeps the previous direction.
            if (distanceX > 0) {
                move_left_or_right = 1;
            } else if (distanceX < 0) {
                move_left_or_right = -1;
            }
        }
        return true;
    }
}
