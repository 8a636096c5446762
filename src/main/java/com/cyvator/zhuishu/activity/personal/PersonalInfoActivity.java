/*
 * Shows a user's profile page for the id passed in mMap as "u_id". setRootView reads the id.
 * doSomethingOnCreate shows the load view, finds the views and installs a scroll listener that
 * switches the overlaid action bar between a transparent style and a solid white one. It then
 * calls getUserInfo, and a successful response goes to refreshViews, which fills the header and
 * attaches the two-page pager ("动态" activity, "书籍" books). The back icon's tag records which
 * colour it currently has (1 for white, 2 for dark grey) so doSomethingOnResume can restore it.
 */
package com.cyvator.zhuishu.activity.personal;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.adapter.PersonInfoVpAdapter;
import com.cyvator.zhuishu.custom_views.CustomViewpager;
import com.cyvator.zhuishu.custom_views.ObservableScrollView;
import com.cyvator.zhuishu.custom_views.ScrollViewListener;
import com.cyvator.zhuishu.entity.PersonalInfoEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.StatusBarCompat;
import com.cyvator.zhuishu.utils.TimeUtils;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.Call;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The id of the profile being viewed. It is sent as "pid" and compared with the logged-in
     * user's id to decide whether the settings button shows.
     */
    private String u_id;
    private RelativeLayout mActionBar;
    private ImageView headIv;
    private TextView userNameTv;//用户名
    private TextView vipTv;//用户VIP级别
    private ImageView monthMarkIv;//月票标志
    private CustomViewpager mViewPager;//用户动态，书籍页面的viewpager
    private SlidingTabLayout mSlidingTabLayout;//标题部分
    private ImageView userAvatarIv;//用户头像
    private ImageView mSetting;//设置按钮
    private TextView mActionBarTitle;//用户名显示在顶部
    private TextView registerTimeTv;//用户注册时间
    private TextView readBooksNumTv;//用户阅读书籍数目
    private TextView likedNumTv;//用户被赞数目
    /**
     * A spacer whose height is set to the status-bar height. It is recoloured together with the
     * action bar so the two look like one strip.
     */
    private View statusV;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_personal_info);

        u_id = (String) mMap.get("u_id");
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void doSomethingOnCreate() {
        showBaseStatusView(false);
        showLoadView();
        isShowActionBar(false);
        setBackView(R.id.activity_back_iv, R.color.white);
        // Tag 1 marks the white back icon. The scroll listener switches between 1 and 2, and
        // doSomethingOnResume reads the tag back.
        mActionBarBackIv.setTag(1);

        statusV = this.findViewById(R.id.status_v);

        mSetting = (ImageView)findViewById(R.id.setting);
        mActionBarTitle = (TextView)findViewById(R.id.action_bar_user_name);

        // The settings button only works when someone is logged in and viewing their own profile.
        // In every other case it is hidden with GONE.
        if (Constants.isLogin() && u_id.equals(Constants.UserInfo.getResult().getId())) {
            mSetting.setOnClickListener(this);
        }else {
            mSetting.setVisibility(View.GONE);
        }

        // The cast requires statusV's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusV.getLayoutParams();
        params.height = StatusBarCompat.getStatusBarHeight(this);
        statusV.setLayoutParams(params);

        headIv = (ImageView)findViewById(R.id.head_layout);
        registerTimeTv = (TextView)findViewById(R.id.register_time);
        readBooksNumTv = (TextView)findViewById(R.id.read_books_num);
        likedNumTv = (TextView)findViewById(R.id.liked_num);
        userAvatarIv = (ImageView) findViewById(R.id.user_avatar);
        monthMarkIv = (ImageView)findViewById(R.id.month_mark);

        userNameTv = (TextView) findViewById(R.id.user_name);
        vipTv = (TextView)findViewById(R.id.vip);

        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.common_tab_layout);

        mSlidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.resetHeight(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mActionBar = (RelativeLayout)findViewById(R.id.my_actionbar);

        ObservableScrollView scrollView = (ObservableScrollView)this.findViewById(R.id.scroll_view);
        // Scrolls to the top and moves focus onto the action bar. A ScrollView scrolls to show a
        // focused child, so focus landing on a lower view could otherwise move the starting
        // position.
        scrollView.smoothScrollTo(0, 0);
        mActionBar.setFocusable(true);
        mActionBar.setFocusableInTouchMode(true);
        mActionBar.requestFocus();
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                // Once the user name is scrolled out of view, switch to the solid action bar
                View headV = userNameTv;

                // Every scroll event reapplies the full style, not just the changes. The covered
                // branch sets the white background, the dark back icon with tag 2, status-bar mode
                // true, the black settings icon and a visible title. The else branch undoes each
                // of these. setBackView and setTag must change together, or the colour restored on
                // resume will not match.
                if ( ViewsUtils.isViewCovered(headV) ) {
                    mActionBar.setBackgroundResource(R.color.white);
                    statusV.setBackgroundResource(R.color.white);

                    setBackView(R.id.activity_back_iv, R.color.md_grey_800);
                    mActionBarBackIv.setTag(2);
                    AppUtils.setStatusBarMode(PersonalInfoActivity.this, true);

                    mSetting.setImageResource(R.drawable.mine_set_black);
                    mActionBarTitle.setVisibility(View.VISIBLE);

                } else {
                    mActionBar.setBackgroundResource(R.color.transparent);
                    statusV.setBackgroundResource(R.color.transparent);

                    setBackView(R.id.activity_back_iv, R.color.white);
                    mActionBarBackIv.setTag(1);

                    mSetting.setImageResource(R.drawable.mine_set_white);
                    AppUtils.setStatusBarMode(PersonalInfoActivity.this, false);

                    mActionBarTitle.setVisibility(View.GONE);
                }
            }
        });

        mViewPager = (CustomViewpager)findViewById(R.id.viewpager);

        // Page swipes call resetHeight just as tab taps do, so the pager's height follows the
        // current page whichever way it changes.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                mViewPager.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Only requests data when an id is present. Otherwise the load view shown earlier stays on
        // screen.
        if (!TextUtils.isEmpty(u_id)) {
            getUserInfo();
        }
    }

    @Override
    public void doSomethingOnResume() {
        // Status-bar mode is set from the night theme. Then the back icon colour is restored from
        // its tag: 1 gives white, any other value gives dark grey.
        AppUtils.setStatusBarMode(this, Constants.isNightTheme);
        if ((int)mActionBarBackIv.getTag() == 1) {
            setBackViewColor(R.color.white);
        }else {
            setBackViewColor(R.color.md_grey_800);
        }
    }

    @Override
    public void reLoadData() {
        // Retrying simply repeats the same profile request.
        getUserInfo();
    }

    private void getUserInfo() {
        // Signs the request with verify/key and asks for profile pid. It adds uid and token only
        // when a user is logged in, so visitors can still load a profile.
        String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);
        Map<String,String> params = NetParams.getMap();
        params.put("key",key);
        params.put("verify",verify);
        params.put("pid",u_id);
        if (Constants.isLogin()) {
            params.put("uid",Constants.UserInfo.getResult().getId());
            params.put("token",Constants.UserInfo.getResult().getToken());
        }

        LogUtil.d("https://api.example/personal.php");

        OkHttpUtils.post()
                .url("https://api.example/personal.php")
                .params(params)
                .build()
                .execute(new EntityCallback<PersonalInfoEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure shows the redo view.
                        showReDoView();
                    }

                    @Override
                    public void onResponse(PersonalInfoEntity response, int id) {
                        // A null response returns early, which leaves the load view on screen.
                        if (response == null) {
                            return;
                        }

                        if (getSoftReferenceActivity().isDestroyed()) {
                            return;
                        }

                        // On success the root view is shown and then filled. On any other status
                        // the empty view is shown along with the server's message.
                        if (response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                            showRootView();
                            if (!isDestroyed()) {
                                refreshViews(response);
                            }
                        }else {
                            showEmptyView();
                            ToastUtils.showToast(response.getMsg());
                        }
                    }
                });
    }

    private void refreshViews(PersonalInfoEntity response) {
        mActionBarTitle.setText(response.getResult().getPersonal_info().getContact());

        // online_time is multiplied by 1000L to get milliseconds as a long. times[0] to times[2]
        // are used as days, hours and minutes; for example {3, 5, 12} gives "3天5时12分\n注册时间".
        int[] times = TimeUtils.getTimesFromMillisecond(response.getResult().getPersonal_info().getOnline_time() * 1000L);
        String registerTime = times[0] + "天" + times[1] + "时" + times[2] + "分\n" + "注册时间";
        SpannableString registerTimeSS = new SpannableString(registerTime);
        // The three spans enlarge only the numbers, to 16dp. In "3天5时12分", 天 is at index 1, 时 at 3
        // and 分 at 6, so the spans cover [0,1), [2,3) and [4,6).
        registerTimeSS.setSpan(new AbsoluteSizeSpan(DpiUtils.dipTopx(16)), 0, registerTime.indexOf("天"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerTimeSS.setSpan(new AbsoluteSizeSpan(DpiUtils.dipTopx(16)), registerTime.indexOf("天") + 1, registerTime.indexOf("时"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerTimeSS.setSpan(new AbsoluteSizeSpan(DpiUtils.dipTopx(16)), registerTime.indexOf("时") + 1, registerTime.indexOf("分"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerTimeTv.setText(registerTimeSS);

        // A null bookshelf list counts as 0. A count of 7 gives "7本\n读过的书", and the span covers
        // [0,1).
        String bookSize = (response.getResult().getBookshelf_list() != null ? response.getResult().getBookshelf_list().size() : 0) + "本\n" + "读过的书";
        SpannableString bookSizeSs = new SpannableString(bookSize);
        bookSizeSs.setSpan(new AbsoluteSizeSpan(DpiUtils.dipTopx(16)), 0, bookSize.indexOf("本"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        readBooksNumTv.setText(bookSizeSs);

        String likedNum = response.getResult().getPersonal_info().getLaud_num() + "次\n" + "被赞次数";
        SpannableString likedNumSs = new SpannableString(likedNum);
        likedNumSs.setSpan(new AbsoluteSizeSpan(DpiUtils.dipTopx(16)), 0, likedNum.indexOf("次"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        likedNumTv.setText(likedNumSs);

        ImageByGlide.setAvatarImage(this, response.getResult().getPersonal_info().getPic(), userAvatarIv);

        // The monthly mark shows only when getMon() returns exactly 1.
        if (response.getResult().getPersonal_info().getMon() == 1) {
            monthMarkIv.setVisibility(View.VISIBLE);
        }else {
            monthMarkIv.setVisibility(View.GONE);
        }
        userNameTv.setText(response.getResult().getPersonal_info().getContact());
        vipTv.setText("VIP" + response.getResult().getPersonal_info().getV());

        // The header image loads the same picture as the avatar, with skipMemoryCache(true) so
        // Glide bypasses its memory cache.
        Glide.with(this)
                .load(response.getResult().getPersonal_info().getPic())
                .skipMemoryCache(true)
                .into(headIv);

        // Each successful load builds a new adapter from the whole response. The tab strip is
        // bound only after the adapter is set, since it reads its pages from the pager.
        PersonInfoVpAdapter adapter = new PersonInfoVpAdapter(this, response, mViewPager);
        mViewPager.setAdapter(adapter);
        mSlidingTabLayout.setViewPager(mViewPager, new String[]{"动态", "书籍"});
    }

    @Override
    public void onClick(View view) {
        // The double-click guard runs on the view before dispatch. The only id handled is the
        // settings button, which opens AccountSettingActivity.
        ViewsUtils.setViewNotDoubleClick(view);
        switch (view.getId()) {
            case R.id.setting:
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), AccountSettingActivity.class);
                break;
        }
    }
}
