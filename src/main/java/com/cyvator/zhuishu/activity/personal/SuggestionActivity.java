/*
 * Shows a two-page suggestions screen: a ViewPager holds the user's own suggestions and the common
 * suggestions, a sliding tab strip stays in step with it, and a button opens a dialog to post a
 * new suggestion. doSomethingOnCreate builds everything. It styles the tabs from skin colors,
 * fills the adapter, and then wires the pager and the tab strip to each other so that moving
 * either one moves the other. onDestroy empties the adapter it created.
 */
package com.cyvator.zhuishu.activity.personal;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.adapter.ViewPagerFragmentAdapter;
import com.cyvator.zhuishu.custom_views.dialog.PostSuggestionDialog;
import com.cyvator.zhuishu.fragment.CommonSuggestionFragment;
import com.cyvator.zhuishu.fragment.MySuggestionFragment;
import com.cyvator.zhuishu.utils.SystemUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;

import skin.support.content.res.SkinCompatResources;

public class SuggestionActivity extends BaseActivity {
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_suggestion);
    }

    @Override
    public void doSomethingOnCreate() {
        showRootView();
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.common_tab_layout);
        // Colors come from SkinCompatResources rather than plain resources, so the tab strip
        // follows the active skin.
        mSlidingTabLayout.setBackgroundColor(SkinCompatResources.getColor(getSoftReferenceContext(), R.color.white));
        mSlidingTabLayout.setTextUnselectColor(SkinCompatResources.getColor(getSoftReferenceContext(), R.color.md_grey_500));
        mSlidingTabLayout.setTextSelectColor(SkinCompatResources.getColor(getSoftReferenceContext(), R.color.light_black));
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        // The order of these calls fixes the page indexes: 0 is MySuggestionFragment and 1 is
        // CommonSuggestionFragment, matching the title array passed to setViewPager below.
        viewPagerFragmentAdapter.addFragment(new MySuggestionFragment());
        viewPagerFragmentAdapter.addFragment(new CommonSuggestionFragment());
        mViewPager.setAdapter(viewPagerFragmentAdapter);


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // A swipe changes the page, and this pushes the new index to the tab strip so the
                // highlighted title follows.
                if (mSlidingTabLayout != null) {
                    mSlidingTabLayout.setCurrentTab(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Titles are matched to pages by position, so adding or reordering fragments needs the
        // same change to this array.
        mSlidingTabLayout.setViewPager(mViewPager, new String[]{"我的意见", "常见意见"});
        mSlidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // Passing false jumps straight to the page without the scroll animation.
                mViewPager.setCurrentItem(i, false);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
        findViewById(R.id.post_suggestion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewsUtils.setViewNotDoubleClick(view);
                PostSuggestionDialog postSuggestionDialog = new PostSuggestionDialog();
                postSuggestionDialog.show(getFragmentManager(), "post suggestion");
                // show() only commits a fragment transaction, so the dialog's input field is not
                // on screen yet. The 100 ms delay gives it time to appear before
                // SystemUtils.showSoftInput opens the keyboard.
                new Handler().postDelayed(new Runnable() {
                    //delay 等会显示输入框
                    @Override
                    public void run() {
                        SystemUtils.showSoftInput();
                    }
                }, 100);
            }
        });
    }

    @Override
    public void doSomethingOnResume() {

        setTitle("投诉建议");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the fragments held by the adapter and drops the reference once the activity is
        // destroyed.
        viewPagerFragmentAdapter.removeAllFragment();
        viewPagerFragmentAdapter = null;
    }

    @Override
    public void reLoadData() {

    }
}
