/*
 * Shows or hides the soft keyboard through InputMethodManager, and checks whether a navigation bar
 * takes screen height. The no-argument show uses the application context and toggles the keyboard,
 * so it acts on whichever view currently has focus. The two-argument show focuses the given view
 * first.
 */
package com.cyvator.zhuishu.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cyvator.zhuishu.MainApplication;

/**
 * 软键盘与导航栏
 */
public class SystemUtils {

    /**
     * 弹出软键盘（给当前获得焦点的输入框）
     */
    public static void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) MainApplication.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void showSoftInput(Context context, View view) {
        // The view must hold focus before showSoftInput, or the input method will not attach to
        // it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 屏幕底部是否显示了导航栏：屏幕实际高度大于应用可用高度
     */
    public static boolean isNavigationBarShow(Activity activity) {
        // getSize leaves out system decorations such as the navigation bar, while getRealSize
        // covers the whole display. For example, a real height of 1920 against a usable height of
        // 1794 returns true. In landscape with a side bar the heights match, so the result is
        // false.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        return realSize.y > size.y;
    }
}
