/*
 * Takes the flyco layout's place but ignores the XML attributes passed to its constructor.
 * Colours, sizes and the indicator therefore come only from the defaults and setters, where the
 * real layout reads its tl_ attributes.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Stand-in for the flyco tab layout library, which no registry serves: a row of tabs made from
 * CustomTabEntity titles and icons, not bound to any pager, written from the callers here.
 * <p>
 * Each tab is a TextView holding its title with its icon above it; the tabs share the width
 * equally. A tap on a tab selects it and then tells the listener; setCurrentTab selects without
 * telling it. A message dot is a small red circle at the top right of a tab's icon. Sizes given to
 * the setters are in dp, the text size in sp.
 */
public class CommonTabLayout extends LinearLayout {

    private final ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    private final SparseBooleanArray mDots = new SparseBooleanArray();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnTabSelectListener mListener;
    private int mCurrentTab;

    private int mTextSelectColor = 0xff333333;
    private int mTextUnselectColor = 0xff999999;
    private float mTextsize = 12;
    private float mIconWidth = 24;
    private float mIconHeight = 24;
    // drawn under the selected tab, in the selected text colour
    private float mIndicatorHeight = 2;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    /**
     * An empty list just leaves no tabs and a null one fails in addAll, where the flyco layout
     * throws IllegalStateException for both.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        mTabEntitys.clear();
        mTabEntitys.addAll(tabEntitys);
        mDots.clear();
        removeAllViews();
        int padding = dp2px(5);
        for (CustomTabEntity entity : mTabEntitys) {
            TextView tab = new TextView(getContext());
            tab.setText(entity.getTabTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(0, padding, 0, padding);
            tab.setCompoundDrawablePadding(dp2px(2));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = indexOfChild(v);
                    if (position == mCurrentTab) {
                        if (mListener != null) {
                            mListener.onTabReselect(position);
                        }
                        return;
                    }
                    mCurrentTab = position;
                    updateTabStyles();
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        updateTabStyles();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /** Selects the tab; the listener is not told. */
    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabStyles();
    }

    public int getTabCount() {
        return mTabEntitys.size();
    }

    /** Shows the dot on a tab; an index past the last tab means the last tab. */
    public void showDot(int position) {
        // Draws the dot itself on the next frame instead of showing the message view the flyco
        // layout puts in each tab.
        if (position >= getTabCount()) {
            position = getTabCount() - 1;
        }
        mDots.put(position, true);
        invalidate();
    }

    /** Hides the dot on a tab; an index past the last tab means the last tab. */
    public void hideMsg(int position) {
        if (position >= getTabCount()) {
            position = getTabCount() - 1;
        }
        mDots.delete(position);
        invalidate();
    }

    public void setIndicatorHeight(float indicatorHeight) {
        mIndicatorHeight = indicatorHeight;
        invalidate();
    }

    public void setTextSelectColor(int textSelectColor) {
        mTextSelectColor = textSelectColor;
        updateTabStyles();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        mTextUnselectColor = textUnselectColor;
        updateTabStyles();
    }

    public void setIconHeight(float iconHeight) {
        mIconHeight = iconHeight;
        updateTabStyles();
    }

    public void setIconWidth(float iconWidth) {
        mIconWidth = iconWidth;
        updateTabStyles();
    }

    public void setTextsize(float textsize) {
        mTextsize = textsize;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            CustomTabEntity entity = mTabEntitys.get(i);
            boolean selected = i == mCurrentTab;
            tab.setTextColor(selected ? mTextSelectColor : mTextUnselectColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextsize);
            Drawable icon = ContextCompat.getDrawable(getContext(),
                    selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            icon.setBounds(0, 0, dp2px(mIconWidth), dp2px(mIconHeight));
            tab.setCompoundDrawables(null, icon, null, null);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(mCurrentTab);
        if (tab != null && mIndicatorHeight > 0) {
            mPaint.setColor(mTextSelectColor);
            canvas.drawRect(tab.getLeft(), tab.getBottom() - dp2px(mIndicatorHeight), tab.getRight(), tab.getBottom(), mPaint);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float radius = dp2px(4);
        mPaint.setColor(0xfff43530);
        for (int i = 0; i < getChildCount(); i++) {
            if (mDots.get(i)) {
                View tab = getChildAt(i);
                float cx = tab.getLeft() + tab.getWidth() / 2f + dp2px(mIconWidth) / 2f;
                float cy = tab.getTop() + tab.getPaddingTop() + radius;
                canvas.drawCircle(cx, cy, radius, mPaint);
            }
        }
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
