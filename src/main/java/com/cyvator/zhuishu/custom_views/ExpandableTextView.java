/*
 * Folds text to three lines ending in an ellipsis and lets a tap flip between folded and full.
 * mCollapsed holds the current state, the click listener inverts it, and setCollapsed applies it
 * by changing the line limit.
 */
package com.cyvator.zhuishu.custom_views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text that can be folded to a few lines and unfolded by a tap (the book's introduction on the
 * detail page).
 */
public class ExpandableTextView extends TextView {

    private static final int COLLAPSED_LINES = 3;

    /**
     * False after construction, so the first tap folds the text unless setText(text, true) ran
     * first.
     */
    private boolean mCollapsed;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without end ellipsizing, the folded text would be cut at the third line with no sign
        // that more follows.
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCollapsed(!mCollapsed);
            }
        });
    }

    /**
     * Shows the text, folded to a few lines when collapsed is true, in full otherwise.
     */
    public void setText(String text, boolean collapsed) {
        setText(text);
        setCollapsed(collapsed);
    }

    private void setCollapsed(boolean collapsed) {
        mCollapsed = collapsed;
        // Integer.MAX_VALUE lifts the line limit, so the whole text shows.
        setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
    }
}
