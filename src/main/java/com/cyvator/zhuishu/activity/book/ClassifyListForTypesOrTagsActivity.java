/*
 * Builds a three-tab book list screen from the values passed in mMap: sex, display name, keyword,
 * zone type and second-level category id. doSomethingOnCreate reads those values and works out a
 * one-letter zone code from the display name when none was passed. It then creates three
 * BookListForClassOrTagFragment pages, sorted by "utime", "week" and "end", and binds them to a
 * ViewPager and a sliding tab strip. The right-hand action text shows the chosen sex and opens
 * SexChoiceDialog. The dialog's choice is pushed into every fragment held by the shared adapter,
 * and onDestroy empties that adapter.
 */
package com.cyvator.zhuishu.activity.book;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.adapter.ViewPagerFragmentAdapter;
import com.cyvator.zhuishu.custom_views.dialog.SexChoiceDialog;
import com.cyvator.zhuishu.fragment.BookListForClassOrTagFragment;
import com.cyvator.zhuishu.utils.ViewsUtils;

import skin.support.content.res.SkinCompatResources;

/**
 * 包月书库、限免专区、完结专区、一分专区、男女生分类
 */
public class ClassifyListForTypesOrTagsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * 搜索的关键字
     * 性别
     * 分类名称
     * 分区
     * 二级分类id
     */
    private String kw;
    /**
     * "1" shows 男生 and any other non-empty value shows 女生; an empty value hides the right action.
     */
    private String sex;
    private String typename;
    /**
     * One-letter zone code; when it is not passed in, it is worked out from typename below.
     */
    private String type;
    private String cid;

    /**
     * Owned by this activity: the dialog callback walks its fragment list, and onDestroy clears it
     * and sets it to null.
     */
    private ViewPagerFragmentAdapter lViewPagerFragmentAdapter;

    private SexChoiceDialog mFreeTypeDialog;


    //--------------------------override--------------------------- start
    @Override
    public void doSomethingOnCreate() {
        showRootView();

        // When mMap is null, every field keeps its null default.
        if(null != mMap){
            sex = (String) mMap.get("sex");
            typename = (String) mMap.get("typename");
            kw = (String) mMap.get("kw");
            type = (String) mMap.get("type");
            cid = (String) mMap.get("cid");
        }

        // Example: typename "完结专区" with no type gives "w". A name not listed leaves type empty.
        if (TextUtils.isEmpty(type)){
            switch (typename){
                case "一分专区":
                    type = "y";
                    break;
                case "限免专区":
                    type = "x";
                    break;
                case "完结专区":
                    type = "w";
                    break;
                case "免费专区":
                    type = "m";
                    break;
            }
        }


        SlidingTabLayout mSlidingTabLayout = ((SlidingTabLayout) findViewById(R.id.common_tab_layout));
        mSlidingTabLayout.setTextUnselectColor(SkinCompatResources.getColor(getSoftReferenceContext(), R.color.md_grey_500));
        mSlidingTabLayout.setTextSelectColor(SkinCompatResources.getColor(getSoftReferenceContext(), R.color.light_black));
        ViewPager viewPager = ((ViewPager) findViewById(R.id.type_free_vp));
        //viewpager加载adapter
        String[] mTitles = {"最新", "最热", typename.equals("完结专区") ? "全部" : "完结"};

        // Pages match mTitles by position: utime goes with 最新, week with 最热, and end with the
        // third title, which reads 全部 only for 完结专区.
        lViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        // 包月书库 uses the three-argument factory with a true flag, and passes no cid, type or kw.
        if(typename.equals("包月书库")){
            isShowRightTv(true);
            lViewPagerFragmentAdapter.addFragment(BookListForClassOrTagFragment.newInstance(sex, "utime", true));
            lViewPagerFragmentAdapter.addFragment(BookListForClassOrTagFragment.newInstance(sex, "week", true));
            lViewPagerFragmentAdapter.addFragment(BookListForClassOrTagFragment.newInstance(sex, "end",  true));
        }else{
            isShowRightTv(true);
            lViewPagerFragmentAdapter.addFragment(BookListForClassOrTagFragment.newInstance(sex,cid, "utime", type, kw));
            lViewPagerFragmentAdapter.addFragment(BookListForClassOrTagFragment.newInstance(sex,cid, "week", type, kw));
            lViewPagerFragmentAdapter.addFragment(BookListForClassOrTagFragment.newInstance(sex,cid, "end", type, kw));
        }
        viewPager.setAdapter(lViewPagerFragmentAdapter);
        // With three pages, a limit of 2 keeps all three fragments alive whichever tab is
        // selected.
        viewPager.setOffscreenPageLimit(2);

        mSlidingTabLayout.setViewPager(viewPager, mTitles);
        // Opens on the second tab, 最热, whose list is sorted by "week".
        mSlidingTabLayout.setCurrentTab(1);

        mActionRightTv.setOnClickListener(this);
        // The right action was shown in both branches above; it is hidden again only when no sex
        // was passed.
        if(TextUtils.isEmpty(sex)){
            isShowRightTv(false);
        }else {
            if(sex.equals("1")){
                mActionRightTv.setText("男生");
            }else {
                mActionRightTv.setText("女生");
            }
        }

        mFreeTypeDialog=new SexChoiceDialog();
        mFreeTypeDialog.setOnTypeListener(new SexChoiceDialog.OnTypeListener() {

            @Override
            public void type(int type) {
                String sex;
                // Dialog value 1 maps to "1" (男生) and any other value to "2" (女生). This local sex
                // shadows the field, so the field keeps its original value.
                if (type==1) {
                    sex="1";
                    mActionRightTv.setText("男生");
                }else{
                    sex="2";
                    mActionRightTv.setText("女生");
                }
                // The cast relies on every page being a BookListForClassOrTagFragment, as added
                // above.
                for (Fragment fragment : lViewPagerFragmentAdapter.getFragments()) {
                    ((BookListForClassOrTagFragment)fragment).setSex(sex);
                }
            }
        });

    }

    @Override
    public void doSomethingOnResume() {
        // The title is set again from typename on every resume.
        setTitle(typename);
    }

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_type_free);
    }

    @Override
    public void reLoadData() {

    }
    //--------------------------override--------------------------- end

    //--------------------------whole--------------------------- start

    @Override
    public void onClick(View v) {
        ViewsUtils.setViewNotDoubleClick(v);
        switch (v.getId()) {
            case R.id.right_tv:
                // Shown through the framework fragment manager, not the support manager that backs
                // the pager.
                mFreeTypeDialog.show(getFragmentManager(), "free_type_dialog");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fragments are removed after the base teardown, then the adapter reference is dropped.
        lViewPagerFragmentAdapter.removeAllFragment();
        lViewPagerFragmentAdapter = null;
    }

    //--------------------------whole--------------------------- end

}
