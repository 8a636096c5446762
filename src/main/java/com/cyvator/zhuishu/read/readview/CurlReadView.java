/*
 * Draws a page curl by folding the page along the perpendicular bisector of the corner-to-touch
 * segment. calcPoints and calcPoints2 both run calcFold, which finds the fold point and normal,
 * clips the page rectangle into the part that stays flat, the corner part that reveals the page
 * beneath, and the mirrored flap, and builds mFlipMatrix. The draw1–draw4 hooks then paint those
 * regions through clip paths, in that order. Animation only moves mTouch through setAnimPosition,
 * so each frame recomputes the fold from the new touch point.
 */
package com.cyvator.zhuishu.read.readview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.cyvator.zhuishu.entity.BookChaptersEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿真翻页（设置里的“仿真翻页”，pageTurning 0）：把页角（BaseReadView 总取右上或右下角）拖到触点，
 * 页面沿角与触点连线的中垂线折起：折线靠角一侧露出底下的页，折起的部分翻到另一侧显出页背。
 * 向后翻时折起的是当前页、底下是下一页；向前翻时折起的是上一页（画在 mNextPageBitmap 上）、底下是当前页，
 * 动画把上一页展平盖住当前页。中间区域或向前翻时（isMiddleTouch）触点与页角同高，折线是竖直的。
 * 手势回调维护 off_move_x / off_move_y（按下点减当前点）和 move_left_or_right
 * （最后一次移动的方向：1 手指右移，-1 左移），BaseReadView 松手时据此决定完成还是取消翻页。
 */
public class CurlReadView extends PageTurnReadView {

    private static final int ANIM_DURATION = 400;
    private static final int FOLD_SHADOW_WIDTH = 30;
    private static final int FLAP_SHADOW_OFFSET = 8;

    /**
     * The corner being lifted, always one of the four screen corners; the fold is measured from
     * here.
     */
    private int mCornerX = 0;
    private int mCornerY = 0;

    /**
     * 本帧是否有折起的部分；没有时只画最上面的页
     */
    private boolean isFolded = false;
    /**
     * 折线上的一点（角与触点的中点）与折线的单位法向（指向页角）
     */
    private float mFoldX, mFoldY, mNormalX, mNormalY;
    /**
     * 页面在折线两侧的部分、折起部分翻过去后的位置，以及它投在页面上的阴影
     */
    private final Path mKeepPath = new Path();
    private final Path mCornerPath = new Path();
    private final Path mFlapPath = new Path();
    private final Path mFlapShadowPath = new Path();
    /**
     * 沿折线的镜像，把页面画成折过去的页背
     */
    private final Matrix mFlipMatrix = new Matrix();

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGradientPaint = new Paint();
    private final Paint mBackPaint = new Paint();
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CurlReadView(Context context, String bookId, String bookName,
                        List<BookChaptersEntity.BookChapterBean> chaptersList, OnReadStateChangeListener listener) {
        super(context, bookId, bookName, chaptersList, listener);
        setPageTurning(0);
        mShadowPaint.setColor(Color.argb(50, 0, 0, 0));
        mPointPaint.setColor(Color.RED);
    }

    /**
     * 折起的页：向前翻时是上一页（mNextPageBitmap），否则是当前页
     */
    private Bitmap getTopBitmap() {
        return leftOrRight == -1 ? mNextPageBitmap : mCurPageBitmap;
    }

    /**
     * 底下露出的页
     */
    private Bitmap getUnderBitmap() {
        return leftOrRight == -1 ? mCurPageBitmap : mNextPageBitmap;
    }

    @Override
    protected void calcCornerXY(float x, float y) {
        // Picks the corner of the quadrant that was touched; a point exactly on a midline goes to
        // the 0 side.
        mCornerX = x <= mScreenWidth / 2 ? 0 : mScreenWidth;
        mCornerY = y <= mScreenHeight / 2 ? 0 : mScreenHeight;
    }

    @Override
    protected void calcPoints() {
        calcFold(mTouch.x, mTouch.y);
    }

    /**
     * 中间区域：触点与页角同高，折线竖直
     */
    @Override
    protected void calcPoints2() {
        calcFold(mTouch.x, mCornerY);
    }

    /**
     * 由触点算折线与三个区域。触点过远、会让折线越过页角对面那条竖边时，沿角到触点的方向把它拉近。
     */
    private void calcFold(float touchX, float touchY) {
        float dx = touchX - mCornerX;
        float dy = touchY - mCornerY;
        float farEdge = mCornerX == 0 ? mScreenWidth : 0;
        float toFar = farEdge - mCornerX;
        if (dx * toFar < 0) {
            // 触点在页角外侧：只能沿水平折线折起
            dx = 0;
        }
        float lengthSquare = dx * dx + dy * dy;
        // A touch on the corner, or one whose only offset was just zeroed, leaves nothing to fold.
        if (lengthSquare < 1) {
            isFolded = false;
            return;
        }
        if (dx != 0) {
            // 折线与页角所在横边的交点为 cornerX + |d|²/(2dx)，不能越过对面的竖边
            float limit = 2 * Math.abs(toFar) * Math.abs(dx) / lengthSquare;
            // Scaling d by limit makes |d|²/(2|dx|) equal |toFar| exactly. With width 1000 and
            // corner (1000, 1600), a touch at (800, 800) gives limit = 2·1000·200/680000 ≈ 0.59, d
            // shrinks to about (−118, −471), and the fold meets the bottom edge at x = 0.
            if (limit < 1) {
                dx *= limit;
                dy *= limit;
                lengthSquare = dx * dx + dy * dy;
            }
        }
        float length = (float) Math.sqrt(lengthSquare);
        // 法向取从触点指向页角的方向
        mNormalX = -dx / length;
        mNormalY = -dy / length;
        // The midpoint of corner and touch lies on the fold. side() of the corner is then |d|/2 >
        // 0, so the corner side is the positive side.
        mFoldX = mCornerX + dx / 2;
        mFoldY = mCornerY + dy / 2;

        float[] page = {0, 0, mScreenWidth, 0, mScreenWidth, mScreenHeight, 0, mScreenHeight};
        float[] cornerSide = clip(page, true);
        float[] keepSide = clip(page, false);
        // Fewer than three vertices means the fold misses the page, so the page is drawn flat.
        if (cornerSide.length < 6) {
            isFolded = false;
            return;
        }
        isFolded = true;

        // 沿折线（过折点、方向与法向垂直）的镜像
        float ux = -mNormalY;
        float uy = mNormalX;
        // Reflection across a line with unit direction (ux, uy) has the linear part [[a, b], [b,
        // −a]]; the third column adds p − R·p so the fold point maps onto itself.
        float a = ux * ux - uy * uy;
        float b = 2 * ux * uy;
        mFlipMatrix.setValues(new float[]{
                a, b, mFoldX - (a * mFoldX + b * mFoldY),
                b, -a, mFoldY - (b * mFoldX - a * mFoldY),
                0, 0, 1});
        // Cloned because mapPoints overwrites its array, and cornerSide is still needed for
        // mCornerPath.
        float[] flap = cornerSide.clone();
        mFlipMatrix.mapPoints(flap);

        toPath(keepSide, mKeepPath, 0, 0);
        toPath(cornerSide, mCornerPath, 0, 0);
        toPath(flap, mFlapPath, 0, 0);
        // The shadow copy of the flap is shifted 8 px against the normal, away from the corner, so
        // it shows past the flap's outer edge.
        toPath(flap, mFlapShadowPath, -mNormalX * FLAP_SHADOW_OFFSET, -mNormalY * FLAP_SHADOW_OFFSET);
    }

    /**
     * 点在折线哪一侧：大于 0 在页角一侧
     */
    private float side(float x, float y) {
        return (x - mFoldX) * mNormalX + (y - mFoldY) * mNormalY;
    }

    /**
     * 用折线切多边形（顶点 x,y 交替），留下页角一侧或另一侧
     */
    private float[] clip(float[] polygon, boolean cornerSide) {
        List<Float> out = new ArrayList<>();
        int count = polygon.length / 2;
        for (int i = 0; i < count; i++) {
            float sx = polygon[2 * i];
            float sy = polygon[2 * i + 1];
            float ex = polygon[2 * ((i + 1) % count)];
            float ey = polygon[2 * ((i + 1) % count) + 1];
            float fs = cornerSide ? side(sx, sy) : -side(sx, sy);
            float fe = cornerSide ? side(ex, ey) : -side(ex, ey);
            // Single-plane Sutherland–Hodgman step: keep the start vertex when it is inside
            // (points on the fold count as inside). When an edge crosses the fold, add the
            // crossing at the t where the interpolated side value is zero.
            if (fs >= 0) {
                out.add(sx);
                out.add(sy);
            }
            if ((fs >= 0) != (fe >= 0)) {
                float t = fs / (fs - fe);
                out.add(sx + t * (ex - sx));
                out.add(sy + t * (ey - sy));
            }
        }
        float[] result = new float[out.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = out.get(i);
        }
        return result;
    }

    private static void toPath(float[] polygon, Path path, float offsetX, float offsetY) {
        path.reset();
        for (int i = 0; i + 1 < polygon.length; i += 2) {
            if (i == 0) {
                path.moveTo(polygon[i] + offsetX, polygon[i + 1] + offsetY);
            } else {
                path.lineTo(polygon[i] + offsetX, polygon[i + 1] + offsetY);
            }
        }
        path.close();
    }

    /**
     * 折起的页留在原处的部分
     */
    @Override
    protected void drawCurrentPageArea(Canvas canvas) {
        Bitmap top = getTopBitmap();
        if (!isFolded) {
            // Without a fold, the top page drawn whole covers the screen on its own.
            canvas.drawBitmap(top, 0, 0, null);
            return;
        }
        canvas.save();
        canvas.clipPath(mKeepPath);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.restore();
    }

    /**
     * 折线页角一侧露出的底页，靠折线处加一道阴影
     */
    @Override
    protected void drawNextPageAreaAndShadow(Canvas canvas) {
        if (!isFolded) {
            return;
        }
        canvas.save();
        canvas.clipPath(mCornerPath);
        canvas.drawBitmap(getUnderBitmap(), 0, 0, null);
        // The gradient runs 30 px from the fold toward the corner, from alpha-90 black to
        // transparent; CLAMP keeps everything farther out transparent.
        mGradientPaint.setShader(new LinearGradient(mFoldX, mFoldY,
                mFoldX + mNormalX * FOLD_SHADOW_WIDTH, mFoldY + mNormalY * FOLD_SHADOW_WIDTH,
                Color.argb(90, 0, 0, 0), Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawPaint(mGradientPaint);
        canvas.restore();
    }

    /**
     * 折过去的页背投在页面上的阴影
     */
    @Override
    protected void drawCurrentPageShadow(Canvas canvas) {
        if (!isFolded) {
            return;
        }
        canvas.save();
        canvas.clipPath(mKeepPath);
        // Clipping to mKeepPath keeps the shadow on the part of the top page still lying flat.
        canvas.drawPath(mFlapShadowPath, mShadowPaint);
        canvas.restore();
    }

    /**
     * 页背：折起部分的镜像，蒙上一层页面底色，显出淡淡的反字；靠折线处稍暗
     */
    @Override
    protected void drawCurrentBackArea(Canvas canvas) {
        if (!isFolded) {
            return;
        }
        Bitmap top = getTopBitmap();
        canvas.save();
        canvas.clipPath(mFlapPath);
        canvas.drawBitmap(top, mFlipMatrix, mBitmapPaint);
        // The paper colour is sampled at (5, 5), clamped for bitmaps smaller than 6 px, and laid
        // over the mirrored page at alpha 210, so the reversed text shows only faintly.
        int paper = top.getPixel(Math.min(5, top.getWidth() - 1), Math.min(5, top.getHeight() - 1));
        mBackPaint.setColor(Color.argb(210, Color.red(paper), Color.green(paper), Color.blue(paper)));
        canvas.drawPaint(mBackPaint);
        // This gradient points along −normal, into the flap, darkening it next to the fold.
        mGradientPaint.setShader(new LinearGradient(mFoldX, mFoldY,
                mFoldX - mNormalX * FOLD_SHADOW_WIDTH, mFoldY - mNormalY * FOLD_SHADOW_WIDTH,
                Color.argb(60, 0, 0, 0), Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawPaint(mGradientPaint);
        canvas.restore();
    }

    @Override
    protected void draw1(Canvas canvas) {
        drawCurrentPageArea(canvas);
    }

    @Override
    protected void draw2(Canvas canvas) {
        drawNextPageAreaAndShadow(canvas);
    }

    @Override
    protected void draw3(Canvas canvas) {
        drawCurrentPageShadow(canvas);
    }

    @Override
    protected void draw4(Canvas canvas) {
        // The flap's shadow is painted before the flap, so the flap covers the shadow where they
        // overlap.
        draw3(canvas);
        drawCurrentBackArea(canvas);
    }

    /**
     * 调试用：标出触点与页角
     */
    @Override
    protected void drawPoint(Canvas canvas) {
        canvas.drawCircle(mTouch.x, mTouch.y, 6, mPointPaint);
        canvas.drawCircle(mCornerX, mCornerY, 6, mPointPaint);
    }

    /**
     * 页面完全翻过去时触点的横坐标（折线到达对面的竖边）
     */
    private int getTurnedAwayX() {
        // With dy = 0 the fold sits midway between touch and corner, so a touch 2·width past the
        // corner puts the fold on the far edge: corner 0 gives 2·width, and corner width gives
        // −width.
        return mCornerX == 0 ? 2 * mScreenWidth : mCornerX - 2 * mScreenWidth;
    }

    @Override
    protected void startAnimation() {
        // 向后翻：当前页完全翻过去；向前翻：上一页展平
        int targetX = leftOrRight == -1 ? mCornerX : getTurnedAwayX();
        isTurnCompleted = true;
        // Aiming at the corner makes calcFold see a length below 1 on the last frame, so the
        // previous page ends lying flat over the current one.
        scrollTouchTo(targetX, mCornerY);
    }

    @Override
    public void restoreAnimation() {
        int targetX = leftOrRight == -1 ? getTurnedAwayX() : mCornerX;
        isTurnCompleted = false;
        scrollTouchTo(targetX, mCornerY);
    }

    private void scrollTouchTo(int targetX, int targetY) {
        int startX = (int) mTouch.x;
        int startY = (int) mTouch.y;
        // A full 2·width travel takes 400 ms, and never less than 150 ms; e.g. width 1080 from x
        // 540 to −1080 gives 400·1620/2160 = 300 ms.
        int duration = Math.max(150, ANIM_DURATION * Math.abs(targetX - startX) / Math.max(2 * mScreenWidth, 1));
        mScroller.startScroll(startX, startY, targetX - startX, targetY - startY, duration);
        isAnimating = true;
        postInvalidate();
    }

    /**
     * 动画中触点随 Scroller 移动
     */
    @Override
    protected void setAnimPosition(int x, int y) {
        mTouch.x = x;
        mTouch.y = y;
    }

    /**
     * 静止状态：触点回到页角，不再折起
     */
    @Override
    protected void resetAfterAnimation() {
        isMiddleTouch = false;
        // With the touch on the corner, a calcFold from this point sees zero length, so nothing
        // folds until the touch moves.
        mTouch.x = mCornerX;
        mTouch.y = mCornerY;
        isFolded = false;
    }

    // GestureDetector 回调：在 BaseReadView 的触摸处理之前收到同一事件

    @Override
    public boolean onDown(MotionEvent e) {
        if (isAnimating) {
            finishAnimation();
        }
        // 仿真模式下 BaseReadView 按下时不清翻页方向，这里清掉，点击翻页才能再次触发
        leftOrRight = 0;
        move_left_or_right = 0;
        off_move_x = 0;
        off_move_y = 0;
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null) {
            return false;
        }
        // The offsets are press point minus current point, while move_left_or_right follows only
        // the sign of the last step.
        off_move_x = (int) (e1.getX() - e2.getX());
        off_move_y = (int) (e1.getY() - e2.getY());
        if (distanceX < 0) {
            move_left_or_right = 1;
        } else if (distanceX > 0) {
            move_left_or_right = -1;
        }
        return true;
    }
}
