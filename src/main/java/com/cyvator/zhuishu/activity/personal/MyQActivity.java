/*
 * Shows the user's coupons (书券) in three tabs: usable, used and expired. Each page is a
 * QuanListFragment. setRootView inflates the layout. doSomethingOnCreate builds the tab strip,
 * fills the pager and links the two, then adds a "使用说明" (usage notes) action that opens a dialog.
 * The title is set again on every resume.
 */
package com.cyvator.zhuishu.activity.personal;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.adapter.ViewPagerFragmentAdapter;
import com.cyvator.zhuishu.custom_views.dialog.DirectionForUseDialog;
import com.cyvator.zhuishu.fragment.QuanListFragment;

import skin.support.content.res.SkinCompatResources;

/**
 * 我的书券
 */

public class MyQActivity extends BaseActivity{

    /**
     * Kept as a field because the tab listener reads it. It is assigned a few lines after that
     * listener is registered, which works because the listener only runs on later tab taps.
     */
    private ViewPager mViewPager;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_my_quan);
    }

    @Override
    public void doSomethingOnCreate() {
        showRootView();

        // The order here must match the order of the fragments added below. Index 0, "可使用"
        // (usable), pairs with newInstance("1"), and so on through index 2.
        String[] titles = {"可使用","已使用","已过期"};

        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) this.findViewById(R.id.common_tab_layout);
        // The tab background is resolved through the skin-support library's resources, not plain
        // getDrawable.
        slidingTabLayout.setBackground(SkinCompatResources.getDrawable(getSoftReferenceContext(), R.drawable.selector_book_city_head_searche));
        slidingTabLayout.setTabWidth(100);
        slidingTabLayout.setTextSelectColor(ContextCompat.getColor(this,R.color.white));
        slidingTabLayout.setTextUnselectColor(ContextCompat.getColor(this,R.color.md_grey_400));
        slidingTabLayout.setTabPadding(15f);
        slidingTabLayout.setIndicatorGravity(Gravity.CENTER);
        slidingTabLayout.setIndicatorCornerRadius(15);
        slidingTabLayout.setIndicatorColor(ContextCompat.getColor(this,R.color.colorAccent));
        slidingTabLayout.setIndicatorHeight(30f);
        // Tapping a tab moves the pager to the same index. Tapping the tab that is already
        // selected does nothing.
        slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mViewPager = (ViewPager)findViewById(R.id.quan_vp);
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        // Each list fragment gets a different argument, "1" to "3", in tab order.
        adapter.addFragment(QuanListFragment.newInstance("1"));
        adapter.addFragment(QuanListFragment.newInstance("2"));
        adapter.addFragment(QuanListFragment.newInstance("3"));
        mViewPager.setAdapter(adapter);
        // Binding the pager with three titles relies on the adapter holding exactly three pages.
        slidingTabLayout.setViewPager(mViewPager,titles);

        // Shows the right-hand action-bar text. Its click opens DirectionForUseDialog through the
        // platform fragment manager (getFragmentManager) under the tag "quan".
        isShowRightTv(true);
        mActionRightTv.setText("使用说明");
        mActionRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DirectionForUseDialog()
                        .show(getFragmentManager(),"quan");
            }
        });
    }

    @Override
    public void doSomethingOnResume() {
        setTitle("我的书券");
    }

    /**
     * Empty: this screen has no reload action.
     */
    @Override
    public void reLoadData() {

    }
}
