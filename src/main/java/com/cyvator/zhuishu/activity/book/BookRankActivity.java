/*
 * Shows rankings in three pages, one RankFragment each for "1", "2" and "3", with the tabs male,
 * female and published. It opens on the female tab when Constants.getSex() is "2". The right
 * action text opens a RankTypeDialog. The chosen type relabels that text (1 weekly, 2 monthly,
 * anything else total) and is passed to every fragment.
 */
package com.cyvator.zhuishu.activity.book;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.adapter.ViewPagerFragmentAdapter;
import com.cyvator.zhuishu.custom_views.dialog.RankTypeDialog;
import com.cyvator.zhuishu.fragment.RankFragment;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.utils.ViewsUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class BookRankActivity extends BaseActivity implements View.OnClickListener {

    private ViewPagerFragmentAdapter lFragmentPagerAdapter;

    private RankTypeDialog mRankTypeDialog;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_rank);
    }

    @Override
    public void doSomethingOnResume() {
        setTitle("排行榜");
    }

    @Override
    public void doSomethingOnCreate() {
        showRootView();
        SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        mSlidingTabLayout.setTextUnselectColor(SkinCompatResources.getColor(getSoftReferenceContext(), R.color.md_grey_500));
        mSlidingTabLayout.setTextSelectColor(SkinCompatResources.getColor(getSoftReferenceContext(), R.color.light_black));
        ViewPager viewPager = (ViewPager) findViewById(R.id.rank_vp);
        // With three pages, a limit of 2 keeps every page alive once created, so the fragments
        // stay in memory alongside the visible one.
        viewPager.setOffscreenPageLimit(2);

        lFragmentPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        lFragmentPagerAdapter.addFragment(RankFragment.newInstance("1"));
        lFragmentPagerAdapter.addFragment(RankFragment.newInstance("2"));
        lFragmentPagerAdapter.addFragment(RankFragment.newInstance("3"));
        viewPager.setAdapter(lFragmentPagerAdapter);
        // The three titles are matched to the three fragments in the order they were added.
        mSlidingTabLayout.setViewPager(viewPager, new String[]{"男频", "女频", "出版"});
        if (Constants.getSex().equals("2"))
            mSlidingTabLayout.setCurrentTab(1);

        isShowRightTv(true);
        mActionRightTv.setText("周榜");
        mActionRightTv.setOnClickListener(this);
        mRankTypeDialog = new RankTypeDialog();
        mRankTypeDialog.setOnRankTypeListener(new RankTypeDialog.OnRankTypeListener() {
            @Override
            public void type(int type) {
                if (type == 1)
                    mActionRightTv.setText("周榜");
                else if (type == 2)
                    mActionRightTv.setText("月榜");
                else
                    mActionRightTv.setText("总榜");
                // The cast holds because only RankFragment instances are ever added to this
                // adapter.
                List<Fragment> fragments = lFragmentPagerAdapter.getFragments();
                for (Fragment fragment : fragments) {
                    ((RankFragment) fragment).setType(type);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void reLoadData() {

    }

    @Override
    public void onClick(View v) {
        ViewsUtils.setViewNotDoubleClick(v);
        switch (v.getId()) {
            case R.id.right_tv:
                // The dialog is shown through the framework fragment manager, not the support one
                // used for the pager.
                mRankTypeDialog.show(getFragmentManager(), "rank_type_dialog");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's fragments are removed and the reference dropped once the activity is
        // destroyed.
        lFragmentPagerAdapter.removeAllFragment();
        lFragmentPagerAdapter=null;
    }
}
