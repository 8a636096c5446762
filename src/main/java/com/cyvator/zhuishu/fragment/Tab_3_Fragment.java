/*
 * Builds the book-city screen: a ViewPager with three pages (recommended, "1" and "2" variants of
 * BookCityManOrWomanFragment) linked to a SlidingTabLayout header and a search icon. initAllViews
 * creates the pager, adapter, tab styling and the banner timer, then calls setThemeColor to pick
 * the day or night header look from Constants.isNightTheme. The fragment joins EventBus in
 * onCreateView and leaves it in onDestroy, so a MessageEvent 301 (posted when night mode is
 * toggled) restyles the header. onDestroyView clears the adapter and stops the timer; initAllViews
 * builds both again.
 */
package com.cyvator.zhuishu.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.SearchActivity;
import com.cyvator.zhuishu.adapter.ViewPagerFragmentAdapter;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.SharedPreferencesUtil;
import com.cyvator.zhuishu.utils.SkipActivityUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

/**
 * 书城主界面
 */
public class Tab_3_Fragment extends BaseFragment implements View.OnClickListener {

    public static int PTYPE = 2;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;
    private ViewPager mViewPager;
    /**
     * Created during field initialisation, so it runs on the Looper of the thread that constructs
     * the fragment; it only drives bannerRunnable.
     */
    private Handler mBannerHandler = new Handler();
    // Posts a banner tick event every 5 seconds
    private Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new MessageEvent(2));
            // The runnable re-posts itself, so a single post starts a loop that ends only when
            // removeCallbacksAndMessages is called on mBannerHandler.
            mBannerHandler.postDelayed(bannerRunnable, 5000);
        }
    };

    public static Tab_3_Fragment newInstance() {
        return new Tab_3_Fragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered guard matters because onCreateView can run again for the same instance
        // while registration lasts until onDestroy, and registering twice would make EventBus
        // throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContextView(R.layout.fragment_tab_3);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initAllViews() {
        showRootView();
        mViewPager = (ViewPager) rootView.findViewById(R.id.book_city_vp);
        // A limit of 4 is more than the three pages, so every page fragment stays alive while the
        // user swipes between tabs.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter uses the activity's fragment manager, not the child manager, and
        // onDestroyView empties it through removeAllFragment.
        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getReferenceActivity().getSupportFragmentManager());
        mViewPagerFragmentAdapter.addFragment(BookCityRecommendFragment.newInstance());
        mViewPagerFragmentAdapter.addFragment(BookCityManOrWomanFragment.newInstance("1"));
        mViewPagerFragmentAdapter.addFragment(BookCityManOrWomanFragment.newInstance("2"));

        mViewPager.setAdapter(mViewPagerFragmentAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == 4) {
                    SharedPreferencesUtil.getLocalInstance().putBoolean("show_new", false);
                    mSlidingTabLayout.hideMsg(4);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Clearing first keeps a second initAllViews call from starting a second, parallel
        // 5-second loop.
        mBannerHandler.removeCallbacksAndMessages(null);
        mBannerHandler.post(bannerRunnable);
        mSlidingTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.book_city_action_bar);
        // These three style calls are the day defaults; setThemeColor at the end of this method
        // sets them again according to the current theme.
        mSlidingTabLayout.setBackground(SkinCompatResources.getDrawable(getSoftReferenceContext(), R.drawable.selector_book_city_head_searche));
        mSlidingTabLayout.setTextSelectColor(ContextCompat.getColor(getSoftReferenceContext(), R.color.white));
        mSlidingTabLayout.setTextUnselectColor(ContextCompat.getColor(getSoftReferenceContext(), R.color.md_grey_400));
        mSlidingTabLayout.setIndicatorGravity(Gravity.CENTER);
        mSlidingTabLayout.setIndicatorCornerRadius(15);
        mSlidingTabLayout.setIndicatorColor(ContextCompat.getColor(getSoftReferenceContext(), R.color.colorAccent));
        mSlidingTabLayout.setIndicatorHeight(30);
        // The order of the titles must match the order of the addFragment calls above, because
        // setViewPager pairs titles with pages by index.
        String[] mTitles = {"精选", "男频", "女频"};
        mSlidingTabLayout.setViewPager(mViewPager, mTitles);
        // The screen width is split evenly among the tabs. For example, 1080 / 3 = 360, and that
        // value is passed through pxTodip before being used as the tab width.
        mSlidingTabLayout.setTabWidth(DpiUtils.pxTodip(DpiUtils.getWidth() / mTitles.length));
        ImageView search = (ImageView) rootView.findViewById(R.id.search);
        search.setOnClickListener(this);
        final Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getSoftReferenceContext(), R.drawable.icon_search));
        // mutate gives this drawable its own state, so the tint does not spread to other users of
        // the same icon_search resource.
        drawable.mutate();
        DrawableCompat.setTint(drawable, ContextCompat.getColor(getSoftReferenceContext(), R.color.md_grey_94));
        search.setImageDrawable(drawable);
        setThemeColor();
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }


    /**
     * Runs on the main thread because setThemeColor touches views; message 301 is the theme-change
     * signal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final MessageEvent event) {
        LogUtil.i(event.getMessage());
        if (event.getMessage() == 301) {
            setThemeColor();
        }
    }

    /**
     * Only the selected colour and the background differ between the two branches; the unselected
     * colour is md_grey_400 in both. Requires mSlidingTabLayout to be set, which initAllViews does
     * before calling this.
     */
    private void setThemeColor() {
        if (Constants.isNightTheme) {
            mSlidingTabLayout.setBackground(ContextCompat.getDrawable(getSoftReferenceContext(), R.drawable.selector_book_city_head_searche_night));
            mSlidingTabLayout.setTextSelectColor(ContextCompat.getColor(getSoftReferenceContext(), R.color.md_white_1000_night));
            mSlidingTabLayout.setTextUnselectColor(ContextCompat.getColor(getSoftReferenceContext(), R.color.md_grey_400));
        } else {
            mSlidingTabLayout.setBackground(ContextCompat.getDrawable(getSoftReferenceContext(), R.drawable.selector_book_city_head_searche));
            mSlidingTabLayout.setTextSelectColor(ContextCompat.getColor(getSoftReferenceContext(), R.color.white));
            mSlidingTabLayout.setTextUnselectColor(ContextCompat.getColor(getSoftReferenceContext(), R.color.md_grey_400));
        }
    }


    @Override
    public void reLoadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                // The click is reported through STATISTICS with this screen's PTYPE before
                // SearchActivity is opened.
                PublicApiUtils.STATISTICS(PTYPE, 1);
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), SearchActivity.class);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is emptied and dropped with the view; initAllViews creates a new one when
        // the view is rebuilt.
        mViewPagerFragmentAdapter.removeAllFragment();
        mViewPagerFragmentAdapter = null;
        // Stops the banner loop so MessageEvent 2 is no longer posted once the view is gone.
        mBannerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreateView and ends delivery of
        // MessageEvent 301 to this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
