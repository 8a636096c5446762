/*
 * Shows the personal-account tab: avatar, name, VIP level, monthly-plan state and three balances,
 * filled from Constants.UserInfo when logged in or from zero placeholders otherwise. A
 * pull-to-refresh calls PublicApiUtils.refreshMoney, and onEvent stops the spinner and redraws the
 * data on MessageEvent 51001. onClick routes each tapped row to an activity, most of them guarded
 * by checkLogin, which instead sends the user to LoginActivity. The night-mode switch stores the
 * choice, changes the skin, posts MessageEvent 301 for other screens and tells MainActivity.
 * EventBus registration lasts from onCreate to onDestroy.
 */
package com.cyvator.zhuishu.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.MainActivity;
import com.cyvator.zhuishu.activity.book.MonthlyBookListActivity;
import com.cyvator.zhuishu.activity.personal.MessageActivity;
import com.cyvator.zhuishu.activity.personal.MonthlyActivity;
import com.cyvator.zhuishu.activity.personal.MyHistoryActivity;
import com.cyvator.zhuishu.activity.personal.MyMoneyActivity;
import com.cyvator.zhuishu.activity.personal.MyQActivity;
import com.cyvator.zhuishu.activity.personal.PersonalInfoActivity;
import com.cyvator.zhuishu.activity.personal.ReadHistoryActivity;
import com.cyvator.zhuishu.activity.personal.SuggestionActivity;
import com.cyvator.zhuishu.activity.system.ExchangeActivity;
import com.cyvator.zhuishu.activity.system.LoginActivity;
import com.cyvator.zhuishu.activity.system.SettingActivity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SharedPreferencesUtil;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.SkinCompatManager;

/**
 * 个人主界面
 */
public class Tab_5_Fragment extends BaseFragment implements View.OnClickListener {


    public static final int PTYPE = 7;
    /**
     * mUserB, mUserQ and mUserP hold the book-coin, voucher and recommend-ticket balances as
     * two-line styled text built in initWealthViews.
     */
    private TextView mUserB, mUserQ, mUserP, mVip, mOpenMonth;
    /**
     * red_point marks an unread system message; settingIv and messageIv are re-tinted when night
     * mode changes.
     */
    private ImageView mMonthIv, mUserAvatarIv, red_point,settingIv,messageIv;
    private TextView mUserNameTv;
    private Switch mSwitch;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;

    public static Tab_5_Fragment newInstance() {
        return new Tab_5_Fragment();
    }

    @Override
    protected void onVisible() {
        PublicApiUtils.STATISTICS(PTYPE, 0);
        // Syncs the switch with the current theme each time the tab becomes visible. If the state
        // differs, CompoundButton fires the listener set in initViews, which runs the full
        // theme-change path again.
        mSwitch.setChecked(Constants.isNightTheme);
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initAllViews() {
        showRootView();
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.twinklingRefreshLayout);
        ViewsUtils.setRefreshLayoutHead(getSoftReferenceContext(), mTwinklingRefreshLayout);
        mTwinklingRefreshLayout.setEnableLoadmore(false);
        mTwinklingRefreshLayout.setEnableRefresh(true);
        mTwinklingRefreshLayout.setAutoLoadMore(false);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // When logged out no refresh request is made, so the spinner is stopped here.
                // Otherwise it stays open until onEvent handles message 51001.
                if (Constants.isLogin()) {
                    PublicApiUtils.refreshMoney(getReferenceActivity());
                } else {
                    mTwinklingRefreshLayout.finishRefreshing();
                }
            }
        });
        // initViews needs rootView, so it runs after showRootView and after the refresh layout is
        // set up.
        initViews(rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContextView(R.layout.fragment_tab_5);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews(View v) {
        mUserAvatarIv = (ImageView) v.findViewById(R.id.user_avatar);
        mUserNameTv = (TextView) v.findViewById(R.id.user_name);
        mUserB = (TextView) v.findViewById(R.id.mine_b);
        mUserQ = (TextView) v.findViewById(R.id.mine_q);
        mUserP = (TextView) v.findViewById(R.id.mine_p);
        mUserB.setOnClickListener(this);
        mUserQ.setOnClickListener(this);
        mUserP.setOnClickListener(this);
        mUserAvatarIv.setOnClickListener(this);
        mUserNameTv.setOnClickListener(this);
        mVip = (TextView) v.findViewById(R.id.vip);
        mMonthIv = (ImageView) v.findViewById(R.id.item_2);
        mOpenMonth = (TextView) v.findViewById(R.id.month_tv);
        // This runs before the click listeners and the switch are set, but after every view it
        // fills has been found.
        initViewsByData();
        red_point = (ImageView) v.findViewById(R.id.red_point);
        if (Constants.systemNotifyEntity != null) {
            // The red dot appears when the current system message id differs from the one saved
            // under local_system_massage_id (default "0"). The message click saves that id, so the
            // dot stays hidden until a new message id arrives.
            if (!Constants.systemNotifyEntity.getResult().getSystemmessage().getId().equals(SharedPreferencesUtil.getLocalInstance().getString("local_system_massage_id", "0"))) {
                red_point.setVisibility(View.VISIBLE);
            }
        }
        v.findViewById(R.id.pay).setOnClickListener(this);
        v.findViewById(R.id.pay_history).setOnClickListener(this);
        v.findViewById(R.id.monthly_part).setOnClickListener(this);
        v.findViewById(R.id.month_tv).setOnClickListener(this);
        v.findViewById(R.id.setting).setOnClickListener(this);
        v.findViewById(R.id.message).setOnClickListener(this);
        v.findViewById(R.id.read_history).setOnClickListener(this);
        v.findViewById(R.id.suggestion).setOnClickListener(this);
        v.findViewById(R.id.exchange).setOnClickListener(this);
        settingIv = (ImageView) v.findViewById(R.id.setting_iv);
        settingIv.setOnClickListener(this);
        messageIv = (ImageView) v.findViewById(R.id.message_iv);
        messageIv.setOnClickListener(this);
        mSwitch = (Switch) rootView.findViewById(R.id.night_mode);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is written under both the NIGHT_MODE key and "isNight".
                // Constants.isNightTheme is updated before the event is posted, because receivers
                // such as the book-city tab read it when handling 301.
                SharedPreferencesUtil.getLocalInstance().putBoolean(StaticKey.SharedPreferencesPKey.NIGHT_MODE, isChecked);
                Constants.isNightTheme = isChecked;
                AppUtils.setStatusColor(getReferenceActivity());
                SharedPreferencesUtil.getLocalInstance().putBoolean("isNight", isChecked);
                if (isChecked) {
                    ViewsUtils.changeViewDrawableColor( R.color.no_night_md_grey_500, settingIv,messageIv);
                    // The icons get a lighter grey for night and a darker grey for day; the skin
                    // manager then loads the night skin or restores the default theme.
                    SkinCompatManager.getInstance().loadSkin("night", 1);
                } else {
                    ViewsUtils.changeViewDrawableColor(R.color.no_night_md_grey_800, settingIv,messageIv);
                    SkinCompatManager.getInstance().restoreDefaultTheme();
                }
                // The host activity must be a MainActivity, or this cast throws
                // ClassCastException.
                EventBus.getDefault().post(new MessageEvent(301));
                ((MainActivity) getReferenceActivity()).nightMode(isChecked);
            }
        });

    }

    private void initViewsByData() {
        // Both branches set the same views, so calling this again after a refresh fully replaces
        // the earlier logged-in or logged-out state.
        if (Constants.isLogin()) {
            // Clearing the avatar view cancels any earlier Glide request for it, so an older load
            // cannot replace the new image.
            Glide.clear(mUserAvatarIv);
            ImageByGlide.setAvatarImage(getContext(), Constants.UserInfo.getResult().getPic(), mUserAvatarIv);
            mUserNameTv.setText(Constants.UserInfo.getResult().getContact());
            // Each text is the amount followed by a newline and a label; initWealthViews relies on
            // that label length to know where the amount ends.
            SpannableStringBuilder userB = new SpannableStringBuilder(Constants.UserInfo.getResult().getBi() + "\n书币");
            SpannableStringBuilder userQ = new SpannableStringBuilder(Constants.UserInfo.getResult().getVouchers() + "\n书券");
            SpannableStringBuilder userP = new SpannableStringBuilder(Constants.UserInfo.getResult().getVotes() + "\n推荐票");
            mVip.setVisibility(View.VISIBLE);
            String vip = "VIP" + Constants.UserInfo.getResult().getV();
            mVip.setText(vip);
            mMonthIv.setVisibility(View.VISIBLE);
            // Only getMon() == 1 shows the renew text and the open-plan tag; every other value
            // shows the open text and the plain tag.
            if (Constants.UserInfo.getResult().getMon() == 1) {
                mOpenMonth.setText("续费");
                mMonthIv.setImageResource(R.drawable.monthly_open_tag);
            } else {
                mOpenMonth.setText("开通");
                mMonthIv.setImageResource(R.drawable.monthly_tag);
            }
            initWealthViews(userB, userQ, userP);
        } else {
            mOpenMonth.setText("开通");
            mMonthIv.setVisibility(View.GONE);
            mVip.setVisibility(View.GONE);
            ImageByGlide.setAvatarImage(getContext(), "", mUserAvatarIv);
            mUserNameTv.setText("登录");
            initWealthViews(new SpannableStringBuilder("0\n书币"), new SpannableStringBuilder("0\n书券"), new SpannableStringBuilder("0\n推荐票"));
        }
    }

    // Highlights the amount part of each text, leaving the trailing label unstyled
    private void initWealthViews(SpannableStringBuilder userB, SpannableStringBuilder userQ, SpannableStringBuilder userP) {
        // The span end subtracts only the label length, so the newline is inside the styled range.
        // For "120\n书币" (length 6), 6 - 2 = 4 styles "120\n" in colorAccent at 1.5x size.
        userB.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getSoftReferenceContext(), R.color.colorAccent)), 0, userB.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userB.setSpan(new RelativeSizeSpan(1.5f), 0, userB.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mUserB.setText(userB);
        userQ.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getSoftReferenceContext(), R.color.colorAccent)), 0, userQ.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userQ.setSpan(new RelativeSizeSpan(1.5f), 0, userQ.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mUserQ.setText(userQ);
        // The label 推荐票 is three characters, so 3 is subtracted here. For "5\n推荐票" (length 5), the
        // span covers 0..2, which is "5\n".
        userP.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getSoftReferenceContext(), R.color.colorAccent)), 0, userP.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userP.setSpan(new RelativeSizeSpan(1.5f), 0, userP.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mUserP.setText(userP);
    }

    @Override
    public void reLoadData() {

    }

    @Override
    public void onClick(View v) {
        ViewsUtils.setViewNotDoubleClick(v);
        switch (v.getId()) {
            case R.id.user_avatar:
            case R.id.user_name:
                PublicApiUtils.STATISTICS(PTYPE, 1);
                if (Constants.isLogin()) {
                    MapUtils.clear();
                    // The shared map is cleared before u_id is added, so entries left from earlier
                    // uses of MapUtils are not passed to PersonalInfoActivity.
                    MapUtils.getMap().put("u_id", Constants.UserInfo.getResult().getId());
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), PersonalInfoActivity.class, MapUtils.getMap());
                } else {
                    // Logged-out taps on the avatar or name go straight to login without the toast
                    // that checkLogin shows.
                    PublicApiUtils.IsSkipToMainActivity();
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), LoginActivity.class);
                }
                break;
            case R.id.pay:
                PublicApiUtils.STATISTICS(PTYPE, 2);
                if (checkLogin()) {
                    SkipActivityUtil.skipToPayActivity(getContext());
                }
                break;
            case R.id.mine_b:
                PublicApiUtils.STATISTICS(PTYPE, 3);
                if (checkLogin()) {
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), MyMoneyActivity.class);
                }
                break;
            case R.id.mine_p:
                break;
            case R.id.mine_q:
                PublicApiUtils.STATISTICS(PTYPE, 4);
                if (checkLogin()) {
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), MyQActivity.class);
                }
                break;
            case R.id.pay_history:
                PublicApiUtils.STATISTICS(PTYPE, 8);
                if (checkLogin()) {
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), MyHistoryActivity.class);
                }
                break;
            case R.id.monthly_part:
                PublicApiUtils.STATISTICS(PTYPE, 6);
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), MonthlyBookListActivity.class);
                break;
            case R.id.month_tv:
                PublicApiUtils.STATISTICS(PTYPE, 7);
                if (checkLogin()) {
                    // Mon 0 opens MonthlyActivity; any other value opens the monthly book list.
                    if (Constants.UserInfo.getResult().getMon() == 0) {
                        SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), MonthlyActivity.class);
                    } else {
                        SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), MonthlyBookListActivity.class);
                    }
                }
                break;
            case R.id.setting:
            case R.id.setting_iv:
                PublicApiUtils.STATISTICS(PTYPE, 11);
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), SettingActivity.class);
                break;
            case R.id.message:
            case R.id.message_iv:
                PublicApiUtils.STATISTICS(PTYPE, 9);
                // The red dot, the saved message id and MainActivity's badge 4 are cleared before
                // the login check, so they are cleared even when a logged-out user is sent to
                // LoginActivity.
                red_point.setVisibility(View.GONE);
                if (Constants.systemNotifyEntity != null)
                    SharedPreferencesUtil.getLocalInstance().putString("local_system_massage_id", Constants.systemNotifyEntity.getResult().getSystemmessage().getId());
                ((MainActivity) (getReferenceActivity())).hideMsg(4);
                if (checkLogin()) {
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), MessageActivity.class);
                }
                break;
            case R.id.read_history:
                PublicApiUtils.STATISTICS(PTYPE, 10);
                if (checkLogin()) {
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), ReadHistoryActivity.class);
                }
                break;
            case R.id.suggestion:
                PublicApiUtils.STATISTICS(PTYPE, 12);
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), SuggestionActivity.class);
                break;
            case R.id.exchange:
                if (checkLogin()) {
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), ExchangeActivity.class);
                }
                break;
        }
    }

    /**
     * Used as a guard by most click branches. It returns true when logged in; otherwise it shows a
     * toast, calls IsSkipToMainActivity, opens LoginActivity and returns false.
     */
    private boolean checkLogin() {
        if (Constants.isLogin()) {
            return true;
        } else {
            ToastUtils.showToast("请先登录");
            PublicApiUtils.IsSkipToMainActivity();
            SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), LoginActivity.class);
            return false;
        }
    }

    /**
     * Main-thread delivery is needed because both cases change views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final MessageEvent event) {
        switch (event.getMessage()) {
            case 51001:
                // The spinner stops whether or not the refresh succeeded. The event data must be a
                // Boolean, and the views are refilled only when it is true.
                mTwinklingRefreshLayout.finishRefreshing();
                boolean isSuccess = (Boolean) event.getData();
                if (isSuccess) {
                    initViewsByData();
                }
                break;
            case 51002:
                // Message 51002 only shows the red dot; the message click is what hides it again.
                red_point.setVisibility(View.VISIBLE);
                break;
        }
    }
}
