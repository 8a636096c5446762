/*
 * Renders a paged book reader. Two full-screen off-screen bitmaps hold the current page and the
 * incoming page; PageFactory paints text, plus an optional pay bitmap, into them through their
 * canvases, and onDraw composites them according to pageTurning. onTouchEvent passes each touch to
 * one of three handlers: mode 0 is a curl driven by the abstract geometry and draw hooks, mode 1 a
 * horizontal slide and mode 2 a vertical slide. Each handler asks PageFactory for the previous or
 * next page, records the direction in leftOrRight and doMoveAction, then starts, restores or
 * aborts the animation that a subclass supplies. init has to succeed first, because most repaint
 * methods check isPrepared; state changes go to OnReadStateChangeListener, with AnimStop posted
 * scrollTime milliseconds after each flip.
 */
package com.cyvator.zhuishu.read.readview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.cyvator.zhuishu.entity.BookChaptersEntity;
import com.cyvator.zhuishu.read.manager.SettingManager;
import com.cyvator.zhuishu.read.manager.ThemeManager;
import com.cyvator.zhuishu.read.utils.ScreenUtils;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.SystemUtils;
import com.cyvator.zhuishu.utils.ToastUtils;

import java.util.List;

/**
 * Subclasses supply the flip animation and curl geometry through the abstract hooks at the end.
 * This base class owns gesture handling, both page bitmaps and the link to PageFactory, and it is
 * its own GestureDetector listener even though every touch is also handled directly.
 */
public abstract class BaseReadView extends AppCompatTextView implements GestureDetector.OnGestureListener {
    protected int mScreenWidth; //屏幕宽
    protected int mScreenHeight; //屏幕高

    /**
     * Selects the page-turn style: 0 is the curl path through the abstract draw methods, 1 a
     * horizontal slide, 2 a vertical slide. With any other value onTouchEvent consumes touches
     * without turning pages and onDraw draws nothing.
     */
    protected int pageTurning = 0;
    /**
     * Current drag point for the curl mode; y is clamped to 1..mScreenHeight, or pinned to the top
     * or bottom edge for middle drags.
     */
    protected PointF mTouch = new PointF();
    /**
     * Horizontal distance from the press point to mTouch.x, reset to 0 on every press and by
     * resetTouchPoint.
     */
    protected float touch_down = 0;

    protected Scroller mScroller;
    public PageFactory pagefactory;
    protected String bookId;
    protected String bookName;
    /**
     * Becomes true once init has run; setters such as setFontSize or setBattery only repaint after
     * that.
     */
    public boolean isPrepared = false;
    /**
     * Set when setBattery repaints the current page.
     */
    protected boolean isBatteryRefresh = false;

    /**
     * Also true for any backward drag in mode 0, which switches onDraw to the
     * calcPoints2/draw1/draw2/draw4 path.
     */
    protected boolean isMiddleTouch = false;//是否是中间触摸

    /**
     * Wall-clock time of the last press; measured against offsetTime to tell a tap from a hold.
     */
    protected long et = 0;
    protected boolean cancel = false;
    protected boolean center = false;
    protected View.OnClickListener mOnClickListener;

    /**
     * Optional overlays handed to PageFactory along with the current and next page; showPageNoPay
     * passes null in their place without discarding them.
     */
    protected Bitmap payCurBitmap;
    protected Bitmap payNextBitmap;

    /**
     * actionDownX/Y hold the press point in view coordinates; now_x/now_y hold the latest raw
     * screen coordinates in mode 0.
     */
    protected float now_x,now_y,actionDownX,actionDownY;
    /**
     * Press point as whole pixels, written only by the mode 0 press handler.
     */
    protected int dx, dy;

    protected float line_space;

    /**
     * The context must be an Activity, because it is cast for the navigation-bar check. Both page
     * bitmaps are created at full screen size, and PageFactory gets the same height so its layout
     * matches them.
     */
    public BaseReadView(Context context, String bookId, String bookName, List<BookChaptersEntity.BookChapterBean> mChaptersList, OnReadStateChangeListener listener) {
        super(context);

        this.listener=listener;
        this.bookId=bookId;
        this.bookName=bookName;


        mScreenWidth = ScreenUtils.getScreenWidth();
        // When a navigation bar is shown, the height comes from DpiUtils.getHeight instead of
        // ScreenUtils; the bitmaps, PageFactory and every hit zone below use this value.
        boolean navigationBarShow = SystemUtils.isNavigationBarShow((Activity) context);
        LogUtil.e(navigationBarShow);
        if (navigationBarShow) {
            mScreenHeight = DpiUtils.getHeight();
        } else {
            mScreenHeight = ScreenUtils.getScreenHeight();
        }
        LogUtil.e(mScreenHeight);

        // The text area is the screen width minus 30dp of total horizontal margin.
        mViewTextWidth = mScreenWidth - DpiUtils.dipTopx(30);


        // ARGB_4444 uses 2 bytes per pixel, so a 1080x1920 screen costs about 4 MB per page bitmap
        // instead of about 8 MB with ARGB_8888.
        if (mCurPageBitmap == null) {
            mCurPageBitmap = Bitmap.createBitmap(mScreenWidth,
                    mScreenHeight, Bitmap.Config.ARGB_4444);
        }
        if (mNextPageBitmap == null) {
            mNextPageBitmap = Bitmap.createBitmap(mScreenWidth,
                    mScreenHeight, Bitmap.Config.ARGB_4444);
        }
        // These canvases stay bound to the bitmaps and every PageFactory.onDraw call paints
        // through them, so replacing a bitmap also means recreating its canvas.
        mCurrentPageCanvas = new Canvas(mCurPageBitmap);
        mNextPageCanvas = new Canvas(mNextPageBitmap);
        mScroller = new Scroller(getContext());

        this.mChaptersList=mChaptersList;
        // The same listener goes both to this view and to PageFactory, so read-state callbacks can
        // come from either one.
        pagefactory = new PageFactory(getContext(), bookId,this.bookName,mChaptersList, mScreenHeight);
        pagefactory.setOnReadStateChangeListener(listener);

    }

    /**
     * Takes effect on the next touch and the next onDraw; no redraw is requested here.
     */
    public void setPageTurning(int pageTurning) {
        this.pageTurning = pageTurning;
    }

    /**
     * Line spacing reaches PageFactory even before init, but both canvases are re-rendered only
     * once prepared.
     */
    public void setLine_space(float line_space) {
        this.line_space = line_space;
        if(pagefactory!=null)
        pagefactory.setLine_space(line_space);
        if (isPrepared) {
            pagefactory.onDraw(mCurrentPageCanvas,payCurBitmap);
            pagefactory.onDraw(mNextPageCanvas,payNextBitmap);
            postInvalidate();
        }
    }

    /**
     * Repaints both pages without their pay overlays while keeping the overlay fields, so
     * showPagePay can draw them again.
     */
    public void showPageNoPay(){
        if (isPrepared) {
            pagefactory.onDraw(mCurrentPageCanvas,null);
            pagefactory.onDraw(mNextPageCanvas,null);
            postInvalidate();
        }
    }

    public void showPagePay(){
        if (isPrepared) {
            pagefactory.onDraw(mCurrentPageCanvas,payCurBitmap);
            pagefactory.onDraw(mNextPageCanvas,payNextBitmap);
            postInvalidate();
        }
    }

    /**
     * Unlike setPayNextBitmap, this ignores isPrepared and catches any exception from rendering,
     * logging only a fixed message.
     */
    public void setPayCurBitmap(Bitmap bitmap) {
        try {
            this.payCurBitmap = bitmap;
            pagefactory.onDraw(mCurrentPageCanvas,payCurBitmap);
            postInvalidate();
        }catch (Exception e){
            LogUtil.i("setPayCurBitmap error");
        }

    }

    /**
     * Repaints the incoming-page canvas at once, with no isPrepared check and no exception
     * handling.
     */
    public void setPayNextBitmap(Bitmap bitmap) {
        this.payNextBitmap = bitmap;
        pagefactory.onDraw(mNextPageCanvas,payNextBitmap);
        postInvalidate();
    }

    /**
     * A null listener clears the framework's listener but leaves the previously stored
     * mOnClickListener in place.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        if (null != l) {
            mOnClickListener = l;
        }
    }

    /**
     * Runs its body once. isPrepared becomes true on success and also after a caught exception.
     * Only a failed chapter load (pretreatment returning 0) returns early and leaves it false, so
     * a later call tries again. A theme of -2 keeps the current background.
     */
    public synchronized void init(int theme) {
        if (!isPrepared) {
            try {
                if (theme != -2) {
                    pagefactory.setBgBitmap(ThemeManager.getThemeDrawable(theme));
                }

                // Saved progress is read as {chapter, startPos, endPos}; the two positions locate
                // the page inside the chapter.
                int[] progress = SettingManager.getInstance().getReadProgress(bookId);
                int canread = pagefactory.pretreatment(0, progress[0], new int[]{progress[1], progress[2]});
                LogUtil.i("上次阅读位置：chapter=" + progress[0] + " startPos=" + progress[1] + " endPos=" + progress[2]);
                if (canread == 0) {
                    // The failure is reported with the saved chapter index, and nothing is drawn.
                    listener.onLoadChapterFailure(progress[0]);
                    return;
                } else {
                    pagefactory.onDraw(mCurrentPageCanvas,payCurBitmap);
                    postInvalidate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            isPrepared = true;
        }

    }

   /**
    * Fields reused by clickView for its synthetic events; both are recycled right after dispatch,
    * so they must not be read later.
    */
   MotionEvent downEvent ;
   MotionEvent upEvent ;
    /**
     * Simulates a tap: a down event, then an up event 150 ms later in event time and 10 px to the
     * left, both sent through onTouchEvent. The handlers time taps with System.currentTimeMillis
     * rather than event timestamps, so the pair counts as a tap when both calls finish within
     * offsetTime. Example in mode 1 with width 1080 and x=900: the up lands at 890, |890-900| = 10
     * < 50, and 900 > 720, so the next page turns.
     */
    public void clickView(float x, float y) {

        long downTime = SystemClock.uptimeMillis();

        downEvent = MotionEvent.obtain(downTime,downTime,MotionEvent.ACTION_DOWN, x, y,0);
        onTouchEvent(downEvent);

        upEvent = MotionEvent.obtain(downTime+150,downTime+150, MotionEvent.ACTION_UP, x-10, y,0);
        onTouchEvent(upEvent);
        upEvent.recycle();
        downEvent.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // While a scroll is still running the event is rejected with false; returning false for a
        // down also stops Android from delivering the rest of that gesture.
        if (!mScroller.isFinished()) {
            return false;
        }

        // The GestureDetector sees every accepted event, including clickView's synthetic ones,
        // before the mode handler does.
        detector.onTouchEvent(event);

        // A non-null handler result is returned as it is; null, or an unknown mode, falls through
        // to true.
        if (pageTurning==0){
            Boolean handled = doTouchAction0(event);
            if (handled != null) return handled;
        } else if (pageTurning==1){
            Boolean handled = doTouchAction1(event);
            if (handled != null) return handled;
        } else if (pageTurning==2){
            Boolean handled = doTouchAction2(event);
            if (handled != null) return handled;
        }

        return true;
    }


    /**
     * Direction of the flip in progress: -1 for the previous page, 1 for the next, 0 for none;
     * onDraw uses it to choose what to composite.
     */
    protected int leftOrRight = 0;//是否左右翻页
    @Nullable
    private Boolean doTouchAction0(MotionEvent event) {
        now_x = event.getRawX();
        now_y = event.getRawY();
        long upTime;
        long spaceTime;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMiddleTouch = false;
                isTouch=true;
                et = System.currentTimeMillis();
                dx = (int) event.getX();
                dy = (int) event.getY();
                actionDownX = dx;
                actionDownY = dy;
                touch_down = 0;
                // Renders the current page into its bitmap on every press, so the curl starts from
                // up-to-date content.
                pagefactory.onDraw(mCurrentPageCanvas,payCurBitmap);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX();
                float y = event.getRawY();
                // The direction is fixed once per gesture. The first move more than 50 px from the
                // press sets leftOrRight and loads the other page; later moves only update mTouch.
                if (!doMoveAction) {
                    // Example: a press at x=100 and a move to x=160 give 60 > 50, so the previous
                    // page is requested.
                    if (x - actionDownX > 50 && mScroller.isFinished()) {//防止多次调用
                        BookStatus prePageStatus = pagefactory.prePage();
                        if (prePageStatus == BookStatus.NO_PRE_PAGE) {
                            ToastUtils.showToast("没有上一页啦");
                            return true;
                        }
                        // For any status other than success, doMoveAction stays false, so the next
                        // move event asks PageFactory again.
                        if (prePageStatus != BookStatus.LOAD_SUCCESS) {
                            return true;
                        }
                        doMoveAction = true;
                        if(listener!=null)
                        listener.AnimStart(-1);

                        leftOrRight = -1;
                        // For both directions, the curl corner is taken from the right edge at the
                        // press height.
                        calcCornerXY(mScreenWidth - 1, actionDownY);
                        abortAnimation();
                        // Paints the page that prePage just loaded into the second bitmap, which
                        // onDraw shows beneath the curl.
                        pagefactory.onDraw(mNextPageCanvas,payNextBitmap);
                    } else if (x - actionDownX < -50) {
                        BookStatus nextPageStatus = pagefactory.nextPage();
                        if (nextPageStatus == BookStatus.NO_NEXT_PAGE) {
                            //没有下一页
                            return true;
                        }
                        if (nextPageStatus != BookStatus.LOAD_SUCCESS) {
                            //下一页未加载出来
                            return true;
                        }

                        doMoveAction = true;
                        if(listener!=null)
                        listener.AnimStart(1);

                        leftOrRight = 1;
                        calcCornerXY(mScreenWidth - 1, actionDownY);
                        abortAnimation();
                        pagefactory.onDraw(mNextPageCanvas,payNextBitmap);
                    }
                    // Recomputed on each move until a direction is fixed. With height 1920 the
                    // middle band is 640..1280, so a press at y=800 is a middle touch; every
                    // backward drag also counts as one.
                    isMiddleTouch = actionDownY > mScreenHeight / 3 && actionDownY < mScreenHeight * 2 / 3 || leftOrRight == -1;
                }

                if (doMoveAction) {
                    if (isMiddleTouch) {
                        // A middle drag pins y to the top (1) or the bottom edge, depending on
                        // which half the press was in; other drags clamp y to 1..mScreenHeight.
                        y = actionDownY < mScreenHeight / 2 ? 1 : mScreenHeight;
                    } else {
                        y = y > mScreenHeight ? mScreenHeight : (y <= 1 ? 1 : y);
                    }
                    mTouch.x = x;
                    mTouch.y = y;
                    touch_down = mTouch.x - actionDownX;
                    postInvalidate();
                }
                break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                upTime = System.currentTimeMillis();
                int nowX=(int)event.getX();
                // A drag commits when move_left_or_right does not point against the flip (>= 0
                // going back, <= 0 going forward). Otherwise PageFactory rolls back with
                // cancelPage and restoreAnimation returns to the old page.
                if (doMoveAction&&leftOrRight!=0) {
                    if (leftOrRight == -1 && move_left_or_right >= 0 ||
                            leftOrRight == 1 && move_left_or_right <= 0) {
                        startAnimation();
                        postInvalidate();
                    } else {
                        pagefactory.cancelPage();
                        restoreAnimation();
                        postInvalidate();
                    }
                    // The listener callbacks, the delayed AnimStop and the resets below run
                    // whether the flip committed or was cancelled.
                    if (listener != null) {
                        listener.onChapterChanged(pagefactory.currentChapter);
                        listener.onFlip();
                        animStop();
                    }
                    pagefactory.setChapterChange(false);
                    doMoveAction = false;
                    // Clearing isTouch lets setBattery and setTime repaint again.
                    isTouch=false;
                    break;
                }
                // A tap needs under 50 px of travel, less than offsetTime (200 ms) between press
                // and release, and leftOrRight at 0. Thirds of the width pick the action: with
                // width 1080, x strictly between 360 and 720 opens the menu, below 360 goes back,
                // above 720 goes forward, and exactly 360 or 720 does nothing.
                spaceTime = upTime - et;
                //判断true后如果是中间触摸则显示菜单，如果不是中间触摸 则直接开启动画翻页。
                if (Math.abs(nowX - actionDownX) < 50 && spaceTime < offsetTime && leftOrRight == 0) {
                    if (actionDownX > mScreenWidth / 3 && actionDownX < mScreenWidth * 2 / 3) {
                        resetTouchPoint();
                        listener.onCenterClick();
                        //弹出菜单
                        break;
                    } else if (actionDownX < mScreenWidth / 3 &&
                            mScroller.isFinished()) {
                        //上一页
                        BookStatus prePageStatus = pagefactory.prePage();
                        if (prePageStatus == BookStatus.NO_PRE_PAGE) {
                            ToastUtils.showToast("没有上一页啦");
                            break;
                        }
                        if (prePageStatus != BookStatus.LOAD_SUCCESS) {
                            break;
                        }
                        doMoveAction = true;
                        leftOrRight = -1;
                        calcCornerXY(mScreenWidth - 1, actionDownY);
                        abortAnimation();
                        pagefactory.onDraw(mNextPageCanvas,payNextBitmap);
                        // A tap flip starts from the top or bottom edge, depending on the press
                        // half; a backward tap starts the drag point at x=1.
                        float touchY = actionDownY < mScreenHeight / 2 ? 1 : mScreenHeight;
                        mTouch.x = 1;
                        mTouch.y = touchY;
                        touch_down = mTouch.x - actionDownX;
                        startAnimation(1);
                        if(listener!=null)
                        listener.AnimStart(-1);
                        // A tap flip can deliver onChapterChanged twice: once here if the chapter
                        // changed, and again in the unconditional block below.
                        if (listener != null && pagefactory.isChapterChange) {
                            listener.onChapterChanged(pagefactory.currentChapter);
                            pagefactory.setChapterChange(false);
                        }
                        postInvalidate();

                        //监听结束
                        if (listener != null) {
                            listener.onChapterChanged(pagefactory.currentChapter);
                            listener.onFlip();
                            animStop();
                        }
                        // A tap flip clears doMoveAction immediately after starting its animation
                        // instead of waiting for another release.
                        pagefactory.setChapterChange(false);
                        doMoveAction = false;
                        isTouch=false;
                        break;
                    } else if (actionDownX > mScreenWidth * 2 / 3 &&
                            mScroller.isFinished()) {
                        BookStatus nextPageStatus = pagefactory.nextPage();
                        // A forward tap checks only for success; NO_NEXT_PAGE and every other
                        // status end the event without a toast.
                        if (nextPageStatus != BookStatus.LOAD_SUCCESS) {
                            break;
                        }
                        doMoveAction = true;
                        leftOrRight = 1;
                        calcCornerXY(mScreenWidth - 1, actionDownY);
                        abortAnimation();
                        pagefactory.onDraw(mNextPageCanvas,payNextBitmap);
                        float touchY = actionDownY < mScreenHeight / 2 ? 1 : mScreenHeight;
                        // A forward tap starts the drag point at the press x instead of at an
                        // edge.
                        mTouch.x = actionDownX;
                        mTouch.y = touchY;
                        touch_down = mTouch.x - actionDownX;
                        startAnimation(1);
                        if(listener!=null)
                        listener.AnimStart(1);

                        if (listener != null && pagefactory.isChapterChange) {
                            listener.onChapterChanged(pagefactory.currentChapter);
                            pagefactory.setChapterChange(false);
                        }
                        postInvalidate();//刷新
                        //监听结束
                        if (listener != null) {
                            listener.onChapterChanged(pagefactory.currentChapter);
                            listener.onFlip();
                            animStop();
                        }
                        pagefactory.setChapterChange(false);
                        doMoveAction = false;
                        isTouch=false;
                    }

                }
                break;
        }
        return true;
    }

    /**
     * Posts AnimStop on mHandler scrollTime (500 ms) after the flip callbacks; the runnable reads
     * listener when it runs, not when it is posted.
     */
    private void animStop() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.AnimStop();
            }

        }, scrollTime);
    }

    @Nullable
    private Boolean doTouchAction1(MotionEvent event) {
        long upTime;
        long spaceTime;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                et = System.currentTimeMillis();
                // Stops any animation the subclass still has running and moves the curl point to
                // the origin before recording the press.
                abortAnimation();
                resetTouchPoint();
                actionDownX = (int) event.getX();
                actionDownY = (int) event.getY();
                off_move_x = 0;
                move_left_or_right = 0;
                leftOrRight = 0;
                pagefactory.onDraw(mCurrentPageCanvas,payCurBitmap);
                break;
            case MotionEvent.ACTION_MOVE:
                //获取最终移动到的位置
                float x = event.getX();
                // As in mode 0, the first move beyond 50 px fixes the direction: dragging right
                // asks for the previous page, dragging left for the next.
                if (!doMoveAction) {
                    if (x - actionDownX > 50) {
                        BookStatus prePageStatus = pagefactory.prePage();
                        if (prePageStatus == BookStatus.NO_PRE_PAGE) {
                            ToastUtils.showToast("没有上一页啦");
                            return true;
                        }
                        if (prePageStatus != BookStatus.LOAD_SUCCESS) {
                            return true;
                        }
                        doMoveAction = true;
                        leftOrRight = -1;
                        if(listener!=null)
                        listener.AnimStart(-1);

                        pagefactory.onDraw(mNextPageCanvas,payNextBitmap);
                    } else if (x - actionDownX < -50) {
                        BookStatus nextPageStatus = pagefactory.nextPage();
                        if (nextPageStatus == BookStatus.NO_NEXT_PAGE) {
                            //没有下一页
                            return true;
                        }
                        if (nextPageStatus != BookStatus.LOAD_SUCCESS) {
                            //下一页未加载出来
                            return true;
                        }
                        doMoveAction = true;
                        leftOrRight = 1;
                        if(listener!=null)
                        listener.AnimStart(1);

                        pagefactory.onDraw(mNextPageCanvas,payNextBitmap);
                    }
                }

                if (doMoveAction) {
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                upTime = System.currentTimeMillis();
                if (doMoveAction) {
                    // Commits only when move_left_or_right equals the flip direction exactly;
                    // because leftOrRight is ±1 here, a move_left_or_right of 0 cancels.
                    if (leftOrRight != move_left_or_right) {
                        pagefactory.cancelPage();
                        restoreAnimation();
                    } else {
                        startAnimation();
                        if (listener != null && pagefactory.isChapterChange) {
                            listener.onChapterChanged(pagefactory.currentChapter);
                        }
                    }
                    postInvalidate();
                } else {
                    spaceTime = upTime - et;
                    //判断true后如果是中间触摸则显示菜单，如果不是中间触摸 则直接开启动画翻页。
                    if (Math.abs((int) event.getX() - actionDownX) < 50 && spaceTime < offsetTime && leftOrRight == 0) {
                        if (actionDownX > mScreenWidth / 3 && actionDownX < mScreenWidth * 2 / 3) {
                            resetTouchPoint();
                            //弹出菜单
                            if (listener != null) {
                                listener.onCenterClick();
                            }
                            break;
                        } else if (actionDownX < mScreenWidth / 3) {
                            //上一页
                            BookStatus prePageStatus = pagefactory.prePage();
                            if (prePageStatus == BookStatus.NO_PRE_PAGE) {
                                ToastUtils.showToast("没有上一页啦");
                            } else if (prePageStatus == BookStatus.LOAD_SUCCESS) {
                                // A tap flip reuses the drag state: doMoveAction is set here and
                                // cleared by the shared block below.
                                doMoveAction = true;
                                leftOrRight = -1;
                                pagefactory.onDraw(mNextPageCanvas,payNextBitmap);
                                startAnimation();
                                if (listener != null) {
                                    listener.AnimStart(-1);
                                }
                                if (listener != null && pagefactory != null && pagefactory.isChapterChange) {
                                    listener.onChapterChanged(pagefactory.currentChapter);
                                    pagefactory.setChapterChange(false);
                                }
                                postInvalidate();
                            }
                        } else if (actionDownX > mScreenWidth * 2 / 3) {
                            //下一页
                            BookStatus nextPageStatus = pagefactory.nextPage();
                            if (nextPageStatus == BookStatus.LOAD_SUCCESS) {
                                doMoveAction = true;
                                leftOrRight = 1;
                                pagefactory.onDraw(mNextPageCanvas,payNextBitmap);
                                startAnimation();
                                if (listener != null) {
                                    listener.AnimStart(1);
                                }
                                if (listener != null && pagefactory.isChapterChange) {
                                    listener.onChapterChanged(pagefactory.currentChapter);
                                    pagefactory.setChapterChange(false);
                                }
                                postInvalidate();
                            }
                        }
                    }
                }

                // Runs for drag releases and for every release except a center tap, including
                // releases that turned no page, so onFlip and a delayed AnimStop still fire in
                // those cases.
                if (listener != null) {
                    listener.onChapterChanged(pagefactory.currentChapter);
                    listener.onFlip();
                    animStop();
                }
                pagefactory.setChapterChange(false);
                doMoveAction = false;
                break;
        }
        return true;
    }

    @Nullable
    private Boolean doTouchAction2(MotionEvent event) {
        long upTime;
        long spaceTime;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                et = System.currentTimeMillis();
                abortAnimation();
                resetTouchPoint();
                actionDownX = (int) event.getX();
                actionDownY = (int) event.getY();
                off_move_y = 0;
                move_left_or_right = 0;
                leftOrRight = 0;
                pagefactory.onDraw(mCurrentPageCanvas,payCurBitmap);
                break;
            case MotionEvent.ACTION_MOVE:
                //获取最终移动到的位置
                float y= event.getY();
                if (!doMoveAction) {
                    // Example: a press at y=1000 and a move to y=1060 give 60 > 50, so dragging
                    // down asks for the previous page.
                    if (y - actionDownY > 50) {
                        BookStatus prePageStatus = pagefactory.prePage();
                        if (prePageStatus == BookStatus.NO_PRE_PAGE) {
                            ToastUtils.showToast("没有上一页啦");
                            return true;
                        }
                        if (prePageStatus != BookStatus.LOAD_SUCCESS) {
                            return true;
                        }
                        LogUtil.e("上一页");
                        doMoveAction = true;
                        leftOrRight = -1;
                        if(listener!=null)
                        listener.AnimStart(1);

                        pagefactory.onDraw(mNextPageCanvas,payNextBitmap);
                    } else if (y - actionDownY < -50) {
                        BookStatus nextPageStatus = pagefactory.nextPage();
                        if (nextPageStatus == BookStatus.NO_NEXT_PAGE) {
                            //没有下一页
                            return true;
                        }
                        if (nextPageStatus != BookStatus.LOAD_SUCCESS) {
                            //下一页未加载出来
                            return true;
                        }
                        LogUtil.e("下一页");
                        doMoveAction = true;
                        leftOrRight = 1;
                        if(listener!=null)
                        listener.AnimStart(1);

                        pagefactory.onDraw(mNextPageCanvas,payNextBitmap);
                    }
                }
                LogUtil.e(doMoveAction);
                if (doMoveAction) {
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                upTime = System.currentTimeMillis();
                if (doMoveAction) {
                    // As in mode 1, the flip commits only when move_left_or_right matches
                    // leftOrRight; otherwise the page is rolled back and restored.
                    if (leftOrRight != move_left_or_right) {
                        pagefactory.cancelPage();
                        restoreAnimation();
                    } else {
                        startAnimation();
                        if (listener != null && pagefactory.isChapterChange) {
                            listener.onChapterChanged(pagefactory.currentChapter);
                        }
                    }
                    postInvalidate();
                } else {
                    spaceTime = upTime - et;
                    //判断true后如果是中间触摸则显示菜单，如果不是中间触摸 则直接开启动画翻页。
                    if (Math.abs((int) event.getY() - actionDownY) < 50 && spaceTime < offsetTime && leftOrRight == 0) {
                        // Example with height 1920: a press strictly between 640 and 1280 opens
                        // the menu, below 640 turns back, and above 1280 turns forward.
                        if (actionDownY > mScreenHeight / 3 && actionDownY < mScreenHeight * 2 / 3) {
                            resetTouchPoint();
                            //弹出菜单
                            if (listener != null) {
                                listener.onCenterClick();
                            }
                            break;
                        } else if (actionDownY < mScreenHeight / 3) {
                            //上一页
                            BookStatus prePageStatus = pagefactory.prePage();
                            if (prePageStatus == BookStatus.NO_PRE_PAGE) {
                                ToastUtils.showToast("没有上一页啦");
                            } else if (prePageStatus == BookStatus.LOAD_SUCCESS) {
                                doMoveAction = true;
                                leftOrRight = -1;
                                pagefactory.onDraw(mNextPageCanvas,payNextBitmap);
                                startAnimation();
                                if (listener != null) {
                                    listener.AnimStart(-1);
                                }
                                if (listener != null && pagefactory.isChapterChange) {
                                    listener.onChapterChanged(pagefactory.currentChapter);
                                    pagefactory.setChapterChange(false);
                                }
                                postInvalidate();
                            }
                        } else if (actionDownY > mScreenHeight * 2 / 3) {
                            //下一页
                            BookStatus nextPageStatus = pagefactory.nextPage();
                            if (nextPageStatus == BookStatus.LOAD_SUCCESS) {
                                doMoveAction = true;
                                leftOrRight = 1;
                                pagefactory.onDraw(mNextPageCanvas,payNextBitmap);
                                startAnimation();
                                if (listener != null) {
                                    listener.AnimStart(1);
                                }
                                if (listener != null && pagefactory.isChapterChange) {
                                    listener.onChapterChanged(pagefactory.currentChapter);
                                    pagefactory.setChapterChange(false);
                                }
                                postInvalidate();
                            }
                        }
                    }
                }

                // Shared release tail: runs after drags and after non-center releases, then resets
                // doMoveAction for the next gesture.
                if (listener != null) {
                    listener.onChapterChanged(pagefactory.currentChapter);
                    listener.onFlip();
                    animStop();
                }
                pagefactory.setChapterChange(false);
                doMoveAction = false;
                break;
        }
        return true;
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // Only composites the two prepared bitmaps at offsets; page content is rendered earlier
        // into the canvases, so this is cheap to run every frame.
        if (pageTurning==0){
            if (isMiddleTouch) {
                calcPoints2();
                draw1(canvas);
                draw2(canvas);
                draw4(canvas);
            } else {
                calcPoints();
                drawCurrentPageArea(canvas);
                drawNextPageAreaAndShadow(canvas);
                drawCurrentPageShadow(canvas);
                drawCurrentBackArea(canvas);
            }
        } else if (pageTurning==1){
            // Mode 1 forward: the next page stays still underneath while the current page slides
            // left by off_move_x. Backward: the previous page comes in from the left; when
            // off_move_x equals actionDownX it sits at -mScreenWidth, fully off screen.
            if (leftOrRight==1) {
                canvas.drawBitmap(mNextPageBitmap, 0, 0, null);
                canvas.drawBitmap(mCurPageBitmap, -off_move_x, 0, null);
            } else if (leftOrRight==-1){
                canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
                canvas.drawBitmap(mNextPageBitmap, 0 - mScreenWidth-off_move_x + actionDownX, 0, null);
            }else {
                canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
            }
        }else if(pageTurning==2){
            // Mode 2 stacks the pages vertically. Going forward, the next page sits directly below
            // the current one and both shift up by off_move_y; with height 1920 and off_move_y
            // 960, the lower half of the current page appears above the upper half of the next.
            if(leftOrRight==0){
                canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
            } else if (leftOrRight==1){
                canvas.drawBitmap(mCurPageBitmap, 0, -off_move_y, null);
                canvas.drawBitmap(mNextPageBitmap, 0, mScreenHeight-off_move_y, null);
            } else if (leftOrRight==-1){
                // Going backward, the previous page sits directly above the current page, and both
                // shift by off_move_y.
                canvas.drawBitmap(mNextPageBitmap, 0, -mScreenHeight-off_move_y, null);
                canvas.drawBitmap(mCurPageBitmap, 0, -off_move_y, null);
            }
        }
    }

    /**
     * Moves the drag point to the origin and recomputes the curl corner from it; leftOrRight and
     * doMoveAction are left unchanged.
     */
    protected void resetTouchPoint() {
        isMiddleTouch = false;
        mTouch.x = 0;
        mTouch.y = 0;
        touch_down = 0;
        calcCornerXY(mTouch.x, mTouch.y);
    }

    /**
     * 章节跳转
     */
    public void jumpToChapter(int chapter){
        // Lays out the chapter from its start and repaints both canvases without checking
        // isPrepared.
        LogUtil.e(" jumpToChapter currentChapter="+chapter);
        resetTouchPoint();
        pagefactory.pretreatment(0,chapter);
        pagefactory.onDraw(mCurrentPageCanvas,payCurBitmap);
        pagefactory.onDraw(mNextPageCanvas,payNextBitmap);
        postInvalidate();
    }

    /**
     * 下一页
     */
    public void nextPage(){
        // Turns forward with no animation; any status except success leaves the canvases
        // untouched, and unlike prePage no toast is shown at the end of the book.
        BookStatus nextPageStatus = pagefactory.nextPage();
        if (nextPageStatus == BookStatus.NO_NEXT_PAGE) {
            //没有下一页
            return;
        }
        if (nextPageStatus==BookStatus.LOAD_SUCCESS&&isPrepared) {
            LogUtil.i("pagefactory.onDraw nextPage");
            pagefactory.onDraw(mCurrentPageCanvas,payCurBitmap);
            pagefactory.onDraw(mNextPageCanvas,payNextBitmap);
            postInvalidate();
        }
    }

    /**
     * 上一页
     * */
    public void prePage(){
        // Turns back with no animation; only success with isPrepared set repaints both canvases.
        BookStatus prePageStatus = pagefactory.prePage();
        if (prePageStatus == BookStatus.NO_PRE_PAGE) {
            ToastUtils.showToast("没有上一页啦");
            return;
        }
        if (prePageStatus==BookStatus.LOAD_SUCCESS&&isPrepared) {
            LogUtil.i("pagefactory.onDraw prePage");
            pagefactory.onDraw(mCurrentPageCanvas,payCurBitmap);
            pagefactory.onDraw(mNextPageCanvas,payNextBitmap);
            postInvalidate();
        }
    }

    /**
     * 设置字体大小
     */
    public synchronized void setFontSize(int fontSize){
        // Resets the curl point before PageFactory lays out the text again at the new size, then
        // re-renders both canvases once prepared.
        resetTouchPoint();
        pagefactory.setTextFont((int)fontSize);

        if (isPrepared) {
            LogUtil.i("pagefactory.onDraw setFontSize");
            pagefactory.onDraw(mCurrentPageCanvas,payCurBitmap);
            pagefactory.onDraw(mNextPageCanvas,payNextBitmap);
            postInvalidate();
        }
    }

    /**
     * 设置字体颜色、背景颜色
     */
    public synchronized void setTextColor(int bgMode, int bgColor){
        // Passes the mode and colour straight to PageFactory and re-renders both pages once
        // prepared.
        resetTouchPoint();
        pagefactory.setTextColor(bgMode,bgColor);

        if (isPrepared) {
            LogUtil.i("pagefactory.onDraw setTextColor");
            pagefactory.onDraw(mCurrentPageCanvas,payCurBitmap);
            pagefactory.onDraw(mNextPageCanvas,payNextBitmap);
            postInvalidate();
        }
    }

    /**
     * Theme switching is left to subclasses.
     */
    public abstract void setTheme(int index);

    public void setBattery(int battery) {

        // During a mode 0 gesture the battery value is dropped rather than queued; otherwise only
        // the current page canvas is repainted.
        if (isTouch){
            return;
        }

        pagefactory.setBattery(battery);

        if (isPrepared)
        {LogUtil.i("pagefactory.onDraw setBattery");
            pagefactory.onDraw(mCurrentPageCanvas,payCurBitmap);
            isBatteryRefresh = true;
            postInvalidate();
        }
    }

    public void setTime(String time) {
        // Like setBattery, this is skipped during a mode 0 gesture and repaints only the current
        // page canvas.
        if (isTouch){
            return;
        }
        if (isPrepared) {
            pagefactory.onDraw(mCurrentPageCanvas,payCurBitmap);
            postInvalidate();
        }
    }

    public void setPosition(int[] position){
        // Uses the same layout rule as init, with position read as {chapter, startPos, endPos}, so
        // the array needs at least three elements. A result of 0 reports the chapter as failed and
        // leaves the canvases unchanged.
        if(pagefactory.pretreatment(0,position[0],new int[]{position[1],position[2]})==0){
            listener.onLoadChapterFailure(position[0]);
            return;
        }
        pagefactory.onDraw(mCurrentPageCanvas,payCurBitmap);
        postInvalidate();
    }

    public int[] getReadPos(){
       // Returns whatever position array PageFactory reports for the page on screen.
       return pagefactory.getPosition();
    }

    public String getHeadLine(){
        // Removes every '@' from the headline that PageFactory builds.
        return pagefactory.getHeadLineStr().replaceAll("@","");
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pagefactory!=null)
        pagefactory.recycle();
        if (payCurBitmap != null && !payCurBitmap.isRecycled()) {
            payCurBitmap.recycle();
            payCurBitmap = null;
        }
        if (payNextBitmap != null && !payNextBitmap.isRecycled()) {
            payNextBitmap.recycle();
            payNextBitmap = null;
        }
    }

    /**
     * Animation hooks. Mode 0 tap flips use startAnimation(int) with 1; drag releases, and tap
     * flips in modes 1 and 2, use the no-argument form.
     */
    protected abstract void startAnimation();
    protected abstract void startAnimation(int startAnimEventY);
    public abstract void restoreAnimation();
    protected abstract void abortAnimation();
    protected abstract void calcPoints2();
    protected abstract void draw1(Canvas canvas);
    protected abstract void draw2(Canvas canvas);
    protected abstract void draw3(Canvas canvas);
    protected abstract void draw4(Canvas canvas);
    /**
     * Called with the right edge and the press height before a curl, and with (0,0) from
     * resetTouchPoint.
     */
    protected abstract void calcCornerXY(float x, float y);
    protected abstract void calcPoints();
    protected abstract void drawCurrentPageArea(Canvas canvas);
    protected abstract void drawNextPageAreaAndShadow(Canvas canvas);
    protected abstract void drawCurrentPageShadow(Canvas canvas);
    protected abstract void drawCurrentBackArea(Canvas canvas);
    protected abstract void drawPoint(Canvas canvas);
    protected abstract void setBitmaps(Bitmap mCurPageBitmap, Bitmap mNextPageBitmap);

    /**
     * Full-screen page bitmaps, drawn into through mCurrentPageCanvas and mNextPageCanvas;
     * setBitmaps lets subclasses receive them.
     */
    protected Bitmap mCurPageBitmap, mNextPageBitmap;
    protected float mViewTextWidth;
    protected Canvas mCurrentPageCanvas, mNextPageCanvas;
    protected OnReadStateChangeListener listener;
    /**
     * Created with the no-argument Handler, so it is bound to the looper of the thread that
     * constructs the view; animStop posts to it.
     */
    private Handler mHandler = new Handler();
    /**
     * Slide offsets that onDraw reads in modes 1 and 2; this class only zeroes them on a press.
     */
    protected int off_move_x,off_move_y;
    List<BookChaptersEntity.BookChapterBean> mChaptersList;
    /**
     * Initialised before the constructor body runs, with this view as its gesture listener.
     */
    protected GestureDetector detector = new GestureDetector(this);
    private static final int offset = 50;
    /**
     * Longest press, in milliseconds, that still counts as a tap.
     */
    private static final int offsetTime = 200;
    /**
     * True once a drag or tap has loaded the other page and fixed a direction; cleared when the
     * release handling finishes.
     */
    private boolean doMoveAction = false;
    /**
     * Compared with leftOrRight on release to decide between commit and cancel; zeroed on press in
     * modes 1 and 2 only.
     */
    protected int move_left_or_right = 0;
    /**
     * Delay, in milliseconds, before AnimStop is sent after a flip.
     */
    protected static final int scrollTime = 500;
    /**
     * Set by a mode 0 press, and cleared when a mode 0 release ends in a drag or a tap flip;
     * blocks repaints from setBattery and setTime.
     */
    boolean isTouch =false;
}
