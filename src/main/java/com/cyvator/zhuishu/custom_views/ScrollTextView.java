/*
 * Shows one title at a time in a text switcher. Once started, it advances to the next title on a
 * main-thread timer, sliding the old line up and out while the new one slides in from below.
 * setTexts fills mTexts and resets mIndex, and starAnimator arms the timer. The attach and detach
 * callbacks stop the timer and restart it along with the view's window.
 */
package com.cyvator.zhuishu.custom_views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.entity.BookCityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line headline that rolls upward through the titles it is given, one every few seconds.
 * <p>
 * getId() answers the index of the title on show: BookCityManOrWomanFragment uses it as the index
 * into the list it passed to setTexts, to open the book that was tapped.
 */
public class ScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static final long INTERVAL = 3000;

    /**
     * Private copy of the titles, so adding to or removing from the caller's list later does not
     * reach the view.
     */
    private List<BookCityEntity.ResultBean.A2Bean> mTexts = new ArrayList<>();
    private int mIndex;
    /**
     * Remembers that starAnimator was called, so reattaching to a window restarts the timer.
     */
    private boolean mStarted;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mNextRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTexts.size() > 1) {
                // Wraps around: with three titles, index 2 goes to 0.
                mIndex = (mIndex + 1) % mTexts.size();
                setText(mTexts.get(mIndex).getTitle());
            }
            // Reposts even with zero or one title, so titles set later start rolling without
            // another starAnimator call.
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        // The incoming line moves from one full height below into its place, and the outgoing one
        // from its place to one height above, both over half a second.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    @Override
    public View makeView() {
        // Builds the two line views the switcher alternates between; setFactory in the constructor
        // calls this.
        TextView textView = new TextView(getContext());
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_800));
        return textView;
    }

    /**
     * Replaces the titles and shows the first one.
     */
    public void setTexts(List<BookCityEntity.ResultBean.A2Bean> texts) {
        mTexts.clear();
        if (texts != null) {
            mTexts.addAll(texts);
        }
        mIndex = 0;
        // setCurrentText shows the first title without the slide animation; an empty list shows an
        // empty line.
        setCurrentText(mTexts.isEmpty() ? "" : mTexts.get(0).getTitle());
    }

    /**
     * Starts rolling to the next title every few seconds; calling it again restarts the timer.
     */
    public void starAnimator() {
        mStarted = true;
        // Removing first keeps repeated calls from posting the runnable twice and doubling the
        // speed.
        mHandler.removeCallbacks(mNextRunnable);
        mHandler.postDelayed(mNextRunnable, INTERVAL);
    }

    /**
     * The index of the title on show, not a resource id (see the class comment).
     */
    @Override
    public int getId() {
        return mIndex;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStarted) {
            mHandler.removeCallbacks(mNextRunnable);
            mHandler.postDelayed(mNextRunnable, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the pending post stops the timer while the view is off screen; otherwise the
        // handler would keep running it.
        mHandler.removeCallbacks(mNextRunnable);
        super.onDetachedFromWindow();
    }
}
