/*
 * Shows monthly-subscription book recommendations as three swipeable pages under a sliding tab
 * bar, with a link to the rules screen. doSomethingOnCreate hides the usual action bar, styles the
 * tabs, fills a ViewPagerFragmentAdapter with one MonthlyBookListFragment per channel and binds
 * tabs to pager. onDestroy empties that adapter.
 */
package com.cyvator.zhuishu.activity.book;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.activity.system.MonthRuleActivity;
import com.cyvator.zhuishu.adapter.ViewPagerFragmentAdapter;
import com.cyvator.zhuishu.fragment.MonthlyBookListFragment;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.utils.SkipActivityUtil;

import skin.support.content.res.SkinCompatResources;

/**
 * 包月推荐书籍列表
 */
public class MonthlyBookListActivity extends BaseActivity {
    private ViewPagerFragmentAdapter lViewPagerFragmentAdapter;
    /**
     * Tab titles, matched by position to the fragments built with 1, 2 and 3, so both must keep
     * the same order and count.
     */
    private String[] mStrings = {"男频", "女频", "出版"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_monthly_book_list);
    }

    @Override
    public void doSomethingOnCreate() {
        showRootView();
        isShowActionBar(false);
        setBackView(R.id.back_iv);
        SlidingTabLayout sliding_tab = (SlidingTabLayout) findViewById(R.id.action_bar_tab);
        sliding_tab.setBackground(SkinCompatResources.getDrawable(getSoftReferenceContext(), R.drawable.selector_book_city_head_searche));
        sliding_tab.setTextSelectColor(ContextCompat.getColor(this, R.color.white));
        sliding_tab.setTextUnselectColor(ContextCompat.getColor(this, R.color.md_grey_400));
        sliding_tab.setIndicatorGravity(Gravity.CENTER);//居中显示
        sliding_tab.setIndicatorCornerRadius(15);
        sliding_tab.setIndicatorColor(ContextCompat.getColor(this, R.color.colorAccent));
        sliding_tab.setIndicatorHeight(28);
        final ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
        lViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        // Arguments 1, 2 and 3 line up with the titles in mStrings; index 1 is the page selected
        // for female users below.
        lViewPagerFragmentAdapter.addFragment(MonthlyBookListFragment.newInstance(1));
        lViewPagerFragmentAdapter.addFragment(MonthlyBookListFragment.newInstance(2));
        lViewPagerFragmentAdapter.addFragment(MonthlyBookListFragment.newInstance(3));
        mViewPager.setAdapter(lViewPagerFragmentAdapter);
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs does not rebuild fragments.
        mViewPager.setOffscreenPageLimit(2);
        // Titles are paired with the pager's pages, so the adapter must be set first and mStrings
        // must hold one title per page.
        sliding_tab.setViewPager(mViewPager, mStrings);
        findViewById(R.id.rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), MonthRuleActivity.class);
            }
        });
        //女性用户默认显示女频
        if (Constants.getSex().equals("2")) {
            // Tab 1 is the second page, built with newInstance(2); any other stored sex stays on
            // the first page.
            sliding_tab.setCurrentTab(1);
        }
    }

    @Override
    public void doSomethingOnResume() {
        setTitle("包月");
    }

    @Override
    public void reLoadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fragments are removed and the adapter dropped so nothing here keeps them after the
        // activity ends.
        lViewPagerFragmentAdapter.removeAllFragment();
        lViewPagerFragmentAdapter = null;
    }
}
