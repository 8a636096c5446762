/*
 * Receives the view along with its new (x, y) and previous (oldx, oldy) scroll offsets.
 */
package com.cyvator.zhuishu.custom_views;

/**
 * Told about every scroll of an ObservableScrollView.
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
