package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Stand-in for the flyco tab layout library, which no registry serves: a horizontal strip of title
 * tabs bound to a ViewPager, written from the callers here.
 * <p>
 * Each tab is a TextView holding its title. A tap on a tab shows that page and then tells the
 * listener; a page change of the pager (a swipe, or setCurrentItem) selects the tab without telling
 * the listener. The indicator is drawn under the selected tab's title (Gravity.BOTTOM, the default),
 * or as a rounded block behind it (Gravity.CENTER). Sizes given to the setters are in dp.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mIndicatorRect = new RectF();

    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    private int mCurrentTab;

    private int mTextSelectColor = 0xff333333;
    private int mTextUnselectColor = 0xff999999;
    private int mIndicatorColor = 0xff333333;
    private int mIndicatorGravity = Gravity.BOTTOM;
    private float mIndicatorHeight = 2;
    private float mIndicatorCornerRadius = 0;
    private float mTabPadding = 10;
    // A width of 0 or less shares the strip's width equally between the tabs.
    private float mTabWidth = -1;

    /**
     * Only page selection is handled, so the indicator jumps to the new tab once the page is
     * selected. The library also listens to page scrolling and slides the indicator along with the
     * swipe.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mCurrentTab = position;
            updateTabStyles();
            scrollToCurrentTab();
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new TabStrip(context);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * One tab per title, in order; the pager's adapter is expected to have as many pages. The
     * pager's current page becomes the selected tab.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        // Nothing here checks the pager, its adapter or the titles. The library throws
        // IllegalStateException for a null pager or adapter, for null or empty titles, and for a
        // title count that differs from the adapter's page count.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = vp;
        mViewPager.addOnPageChangeListener(mPageListener);
        mTabsContainer.removeAllViews();
        for (String title : titles) {
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setMinHeight(dp2px(44));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = mTabsContainer.indexOfChild(v);
                    if (position == mCurrentTab) {
                        if (mListener != null) {
                            mListener.onTabReselect(position);
                        }
                        return;
                    }
                    mCurrentTab = position;
                    mViewPager.setCurrentItem(position);
                    updateTabStyles();
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                }
            });
            mTabsContainer.addView(tab);
        }
        mCurrentTab = mViewPager.getCurrentItem();
        updateTabStyles();
    }

    /** Selects the tab and shows its page; the listener is not told. */
    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentTab);
        }
        updateTabStyles();
        scrollToCurrentTab();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setTextSelectColor(int textSelectColor) {
        mTextSelectColor = textSelectColor;
        updateTabStyles();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        mTextUnselectColor = textUnselectColor;
        updateTabStyles();
    }

    public void setIndicatorColor(int indicatorColor) {
        mIndicatorColor = indicatorColor;
        mTabsContainer.invalidate();
    }

    /** Gravity.BOTTOM (under the title), Gravity.TOP (above it) or Gravity.CENTER (behind it). */
    public void setIndicatorGravity(int indicatorGravity) {
        mIndicatorGravity = indicatorGravity;
        mTabsContainer.invalidate();
    }

    public void setIndicatorHeight(float indicatorHeight) {
        mIndicatorHeight = indicatorHeight;
        mTabsContainer.invalidate();
    }

    public void setIndicatorCornerRadius(float indicatorCornerRadius) {
        mIndicatorCornerRadius = indicatorCornerRadius;
        mTabsContainer.invalidate();
    }

    /** The space left and right of each title. */
    public void setTabPadding(float tabPadding) {
        mTabPadding = tabPadding;
        updateTabStyles();
    }

    /** A fixed width for every tab. */
    public void setTabWidth(float tabWidth) {
        mTabWidth = tabWidth;
        updateTabStyles();
    }

    /**
     * Nothing in this app shows a message dot on a sliding tab strip, so there is no dot to hide.
     * An index past the last tab would mean the last tab (Tab_3_Fragment passes 4 on three tabs).
     */
    public void hideMsg(int position) {
    }

    private void updateTabStyles() {
        int padding = dp2px(mTabPadding);
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextColor(i == mCurrentTab ? mTextSelectColor : mTextUnselectColor);
            tab.setPadding(padding, 0, padding, 0);
            LinearLayout.LayoutParams lp = mTabWidth > 0
                    ? new LinearLayout.LayoutParams(dp2px(mTabWidth), ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            tab.setLayoutParams(lp);
        }
        mTabsContainer.invalidate();
    }

    private void scrollToCurrentTab() {
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab != null && getWidth() > 0) {
            scrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The row of tabs; it draws the indicator before the tabs, so a centred one sits behind the title. */
    private class TabStrip extends LinearLayout {

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            TextView tab = (TextView) getChildAt(mCurrentTab);
            if (tab == null || mIndicatorHeight <= 0) {
                return;
            }
            float textWidth = tab.getPaint().measureText(tab.getText().toString());
            float height = Math.min(dp2px(mIndicatorHeight), tab.getHeight());
            float width;
            float top;
            if (mIndicatorGravity == Gravity.CENTER) {
                width = Math.min(tab.getWidth(), textWidth + 2 * dp2px(mTabPadding));
                top = tab.getTop() + (tab.getHeight() - height) / 2;
            } else if (mIndicatorGravity == Gravity.TOP) {
                width = textWidth;
                top = tab.getTop();
            } else {
                width = textWidth;
                top = tab.getBottom() - height;
            }
            float left = tab.getLeft() + (tab.getWidth() - width) / 2;
            mIndicatorRect.set(left, top, left + width, top + height);
            mIndicatorPaint.setColor(mIndicatorColor);
            float radius = Math.min(dp2px(mIndicatorCornerRadius), height / 2);
            canvas.drawRoundRect(mIndicatorRect, radius, radius, mIndicatorPaint);
        }
    }
}
