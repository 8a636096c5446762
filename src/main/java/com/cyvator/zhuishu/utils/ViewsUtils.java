/*
 * Small view helpers. They include a click debounce that restores clickability after a delay, tip
 * TextViews for the header and footer of a TwinklingRefreshLayout, and bitmap snapshots of views.
 * They also tint drawables, remove ListView footers and check whether a view is fully visible. The
 * refresh helpers share createTipView, so all tips look alike. The two snapshot helpers differ in
 * who measures and lays out the view: the view's own parent, or the helper itself.
 */
package com.cyvator.zhuishu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * 视图相关的小工具：防连点、刷新控件的头尾、视图截图、图标着色等。
 */
public class ViewsUtils {

    /** 防连点：点击后这段时间内视图不再响应触摸点击 */
    private static final long CLICK_INTERVAL = 500;

    /**
     * 在 onClick 开头调用：视图暂时不可点击，CLICK_INTERVAL 毫秒后恢复原来的状态。
     */
    public static void setViewNotDoubleClick(final View view) {
        // The earlier state is captured, so a view that was not clickable stays that way. The
        // Runnable runs through the view's handler after CLICK_INTERVAL ms.
        final boolean clickable = view.isClickable();
        view.setClickable(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(clickable);
            }
        }, CLICK_INTERVAL);
    }

    /**
     * 下拉刷新的头部
     */
    public static void setRefreshLayoutHead(Context context, TwinklingRefreshLayout refreshLayout) {
        refreshLayout.setHeaderView(createTipView(context, "下拉刷新"));
    }

    /**
     * 上拉加载更多的底部（还有下一页时）
     */
    public static void initRefreshLayoutFoot(Context context, TwinklingRefreshLayout refreshLayout) {
        // initRefreshLayoutFoot and setRefreshLayoutFoot both replace the bottom view, so
        // whichever runs last decides the tip shown.
        refreshLayout.setBottomView(createTipView(context, "正在加载更多…"));
    }

    /**
     * 没有更多数据时的底部
     */
    public static void setRefreshLayoutFoot(Context context, TwinklingRefreshLayout refreshLayout) {
        refreshLayout.setBottomView(createTipView(context, "没有更多了"));
    }

    /**
     * A new TextView is built each time, because a view can have only one parent and each layout
     * needs its own.
     */
    private static TextView createTipView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(13);
        textView.setTextColor(ContextCompat.getColor(context, R.color.gray));
        textView.setGravity(Gravity.CENTER);
        int padding = DpiUtils.dipTopx(12);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }

    /**
     * 已显示视图的截图（按其当前宽高）
     */
    public static Bitmap getBitmapByView(View view) {
        // Width and height are clamped to at least 1, because createBitmap throws for zero sizes.
        // A view that has not been laid out reports zero, so it yields a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 未添加到界面的视图：按给定宽高测量、布局后截图
     */
    public static Bitmap getDialogBitmapFromView(View view, int width, int height) {
        // EXACTLY specs force the given size whatever the view's layout params say. The layout
        // call at 0,0 then gives the view bounds. Without both steps a detached view has zero size
        // and draws nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 把图标染成 color（颜色值），返回染色后的 Drawable
     */
    public static Drawable changeDrawableColor(Drawable drawable, int color) {
        // mutate comes first so the tint does not change the constant state shared with other
        // drawables from the same resource. wrap lets setTint work on older platform versions.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /**
     * 把各 ImageView 的图标染成颜色资源 colorRes
     */
    public static void changeViewDrawableColor(int colorRes, ImageView... imageViews) {
        for (ImageView imageView : imageViews) {
            // The color resource is resolved with each view's own context.
            int color = ContextCompat.getColor(imageView.getContext(), colorRes);
            imageView.setImageDrawable(changeDrawableColor(imageView.getDrawable(), color));
        }
    }

    /**
     * 去掉 RadioButton 左侧的圆圈
     */
    public static void RadioButtonNullDrawable(RadioButton radioButton) {
        radioButton.setButtonDrawable(null);
    }

    /**
     * 移除 ListView 的底部视图
     */
    public static void removeFootViewForListView(ListView listView, View footView) {
        // A footer must exist before removeFooterView is called. If the footers present do not
        // include footView, the call removes nothing.
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footView);
        }
    }

    /**
     * 视图是否被遮住（没有完整显示在屏幕上，例如已滚出可见区域）
     */
    public static boolean isViewCovered(View view) {
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible. Otherwise the
        // clipped rect is compared with the measured size, so a view partly scrolled off or
        // clipped by a parent counts as covered. Example: a measured height of 200 with 120
        // visible returns true.
        boolean visible = view.getGlobalVisibleRect(rect);
        return !visible || rect.height() < view.getMeasuredHeight() || rect.width() < view.getMeasuredWidth();
    }
}
