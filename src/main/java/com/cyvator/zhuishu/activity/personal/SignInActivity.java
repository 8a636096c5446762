/*
 * Runs the daily check-in screen: on create it reads the check-in state (type "1") and the
 * check-in record at the same time, and a tap on the button sends type "2" to check in.
 * getSignInInfo sets the button through refreshView. After a successful check-in it stores the
 * response in Constants.sSignEntity, posts three EventBus events, reloads the record and shows a
 * dialog that closes itself. newGetCheckInRecord fills the two day counters, marks signed days on
 * the calendar and rebuilds supplementSignDays, which the date listener reads to decide whether a
 * tapped day starts doSupplement. A successful make-up refreshes the balance and calls
 * newGetCheckInRecord again, so the record response is the only place the calendar state is
 * rebuilt.
 */
package com.cyvator.zhuishu.activity.personal;

import android.graphics.Typeface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.custom_views.calendar.CustomDayFormatter;
import com.cyvator.zhuishu.custom_views.calendar.CustomSelectorDecorator;
import com.cyvator.zhuishu.custom_views.calendar.CustomSignedDecorator;
import com.cyvator.zhuishu.custom_views.calendar.CustomTitleFormatter;
import com.cyvator.zhuishu.custom_views.calendar.CustomWeekFormat;
import com.cyvator.zhuishu.custom_views.dialog.ReLoginDialog;
import com.cyvator.zhuishu.custom_views.dialog.TaskSuccessDialog;
import com.cyvator.zhuishu.entity.NewSignHistoryEntity;
import com.cyvator.zhuishu.entity.SignEntity;
import com.cyvator.zhuishu.entity.SupplementSignEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 签到页
 */

public class SignInActivity extends BaseActivity {

    /**
     * Filled only by newGetCheckInRecord; their text colour is set again on each resume according
     * to the theme.
     */
    private TextView continuity_days_tv, all_days_tv;
    TextView isSignInTv;
    /**
     * Kept as a field so the delayed runnable in showCustomDialog can dismiss the latest instance;
     * it is replaced on each successful check-in.
     */
    private TaskSuccessDialog lSignInSuccessDialog;
    MaterialCalendarView mCalendarView;

    private ScrollView mScrollView;
    /**
     * Null until the first successful record response, then replaced by a new list on each
     * success; a failed record response leaves the previous list in place.
     */
    private List<CalendarDay> supplementSignDays;

    /**
     * 初始化根布局 corresponding to   加载相应layout
     */
    @Override
    public void setRootView() {
        initRootView(R.layout.activity_sign_in);
    }

    /**
     * 在onCreate中做的事情 corresponding to  oncreate中进行的处理
     */
    @Override
    public void doSomethingOnCreate() {
        showLoadView();
        showBaseStatusView(false);
        AppUtils.setStatusBarHeight(findViewById(R.id.sign_status));
        isShowActionBar(false);

        mScrollView = rootView.findViewById(R.id.scroll_v);
        isSignInTv = findViewById(R.id.is_sign_in);
        mCalendarView = findViewById(R.id.calendarView);
        // Must run after mCalendarView is assigned on the line above, because initCalendar
        // dereferences it straight away.
        initCalendar();
        continuity_days_tv = findViewById(R.id.continuity_days);
        all_days_tv = findViewById(R.id.all_days);
        // refreshView disables this view for isin values 1, 2 and 3, and a disabled view gets no
        // clicks, so this check-in request is only sent while the user has not signed in.
        isSignInTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSignInInfo("2");
            }
        });
        // Both requests run in parallel with no ordering between them; a failure of either one
        // shows the retry view.
        getSignInInfo("1");
        newGetCheckInRecord();

    }

    private void initCalendar(){
        mCalendarView.setLeftArrowMask(null);
        mCalendarView.setRightArrowMask(null);
        mCalendarView.setTitleFormatter(new CustomTitleFormatter());
        mCalendarView.setWeekDayFormatter(new CustomWeekFormat());
        mCalendarView.setHeaderTextAppearance(R.style.calendar_head);
        mCalendarView.setWeekDayTextAppearance(R.style.calendar_week);
        mCalendarView.setDateTextAppearance(R.style.calendar_day);
        // A transparent selection colour keeps a tapped day from getting a visible selection mark,
        // so only the decorators set in newGetCheckInRecord mark days.
        mCalendarView.setSelectionColor(getSoftReferenceContext().getResources().getColor(R.color.transparent));

        mCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Only days listed in supplementSignDays start a make-up request. Until the record
                // has loaded the list is null, and taps do nothing.
                if(supplementSignDays!=null){
                    // contains relies on CalendarDay equality by year, month and day, which
                    // matches the days built in newGetCheckInRecord.
                    if(supplementSignDays.contains(date))
                        doSupplement(date);
                }
            }
        });
    }

    //补签
    private void doSupplement(CalendarDay date) {
        // The request signature: verify comes from NetParams' time and key is derived from it.
        // getSignInInfo builds the same pair the same way.
        final String verify = String.valueOf(NetParams.getProofReadingTime());
        final String key = NetParams.getKey(verify);
        // Expects a logged-in user in Constants.UserInfo, because getResult() is dereferenced
        // without a null check.
        String uid = Constants.UserInfo.getResult().getId();
        String token = Constants.UserInfo.getResult().getToken();
        Map<String, String> map = NetParams.getMap();
        map.put("verify", verify);
        map.put("key", key);
        map.put("uid", uid);
        map.put("token", token);
        map.put("bvc", String.valueOf(AppUtils.getVersionCode(getSoftReferenceContext())));
        map.put("source", "10023");
        // CalendarDay months are 0-based, as the parse in newGetCheckInRecord shows, so one is
        // added. Month index 0 with day 7 is sent as year-1-7, without zero padding.
        map.put("date",date.getYear()+"-"+(date.getMonth()+1)+"-"+date.getDay());
        LogUtil.d("https://api.book-service.example/api/checkin/remain");
        PostFormBuilder builder = (PostFormBuilder) OkHttpUtils.post().url("https://api.book-service.example/api/checkin/remain");
        builder.params(map).build().execute(new EntityCallback<SupplementSignEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(getString(R.string.network_error));
            }

            @Override
            public void onResponse(SupplementSignEntity response, int id) {
                // Responses that arrive after the activity is destroyed are dropped before they
                // touch views or the fragment manager.
                if (getSoftReferenceActivity().isDestroyed()) {
                    return;
                }
                // Both branches return, so a re-login response never reaches the success handling.
                // The dialog is shown only if the instance returned by newInstance() is not
                // already added.
                if (response != null && response.getCode() == StaticKey.ResultCode.Relogin_CODE_INT) {
                    //提示登录框
                    if (!ReLoginDialog.newInstance().isAdded()) {
                        ReLoginDialog.newInstance().show(getFragmentManager(), "re_login");
                        return;
                    }
                    return;
                }

                // Any other code, including a null response, ends here with no message to the
                // user.
                if (response != null && response.getCode() == StaticKey.ResultCode.SUCCESS_CODE_INT) {
                    //获取成功
                    ToastUtils.showToast(response.getResult().getMsgX());
                    // The result status decides the follow-up. Success refreshes the balance and the
                    // record, and 203 sends the user to the pay screen.
                    if(response.getResult().getSta()==StaticKey.ResultCode.SUCCESS_CODE_INT){
                        PublicApiUtils.refreshMoney(getSoftReferenceActivity());
                        newGetCheckInRecord();
                    }else if(response.getResult().getSta()==203){
                        SkipActivityUtil.skipToPayActivity(getSoftReferenceContext());
                    }

                }
            }
        });
    }

    /**
     * resume 中进行的现实 corresponding to  onResume中进行的显示
     */
    @Override
    public void doSomethingOnResume() {
        AppUtils.setStatusBarMode(this, false);
        // Runs on every resume, so a theme change made while this screen was paused is applied
        // when it returns. The night theme uses grey colours on a solid background; the day theme
        // uses white on the sign_bg drawable.
        if (Constants.isNightTheme) {
            setBackView(R.id.sign_back, R.color.md_grey_800_night);
            setTitle(R.id.sign_title, "每日签到", R.color.md_grey_800_night);
            continuity_days_tv.setTextColor(ContextCompat.getColor(getSoftReferenceContext(), R.color.md_grey_800_night));
            all_days_tv.setTextColor(ContextCompat.getColor(getSoftReferenceContext(), R.color.md_grey_800_night));
            findViewById(R.id.sign_in_root_layout).setBackgroundColor(
                    ContextCompat.getColor(getSoftReferenceActivity(), R.color.md_grey_800));
        } else {
            setBackView(R.id.sign_back, R.color.white);
            setTitle(R.id.sign_title, "每日签到", R.color.white);
            continuity_days_tv.setTextColor(ContextCompat.getColor(getSoftReferenceContext(), R.color.white));
            all_days_tv.setTextColor(ContextCompat.getColor(getSoftReferenceContext(), R.color.white));
            findViewById(R.id.sign_in_root_layout).setBackground(
                    ContextCompat.getDrawable(getSoftReferenceActivity(), R.drawable.sign_bg));
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * 重新加载数据 用于请求失败 碎屏等等
     */
    @Override
    public void reLoadData() {
        // Only the check-in state is fetched again; the record and the calendar are not reloaded
        // here.
        getSignInInfo("1");
    }


    /**
     * 获取签到信息，type为"2"时执行签到
     */
    private void getSignInInfo(final String type) {
        final String verify = String.valueOf(NetParams.getProofReadingTime());
        final String key = NetParams.getKey(verify);
        String uid = Constants.UserInfo.getResult().getId();
        String token = Constants.UserInfo.getResult().getToken();
        Map<String, String> map = NetParams.getMap();
        map.put("verify", verify);
        map.put("key", key);
        map.put("uid", uid);
        map.put("token", token);
        map.put("source", "10023");

        // Only type "2" adds act=checkin; without it the same endpoint just returns the current
        // state.
        if (type.equals("2")) {
            map.put("act", "checkin");
        }
        LogUtil.d("https://www.book-site.example/p/member_checkin.php");
        PostFormBuilder builder = (PostFormBuilder) OkHttpUtils.post().url("https://www.book-site.example/p/member_checkin.php");
        builder.params(map).build().execute(new EntityCallback<SignEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed initial load (type "1") replaces the page with the retry view, while a
                // failed check-in only shows a toast and keeps the page.
                if (type.equals("1")) {
                    showReDoView();
                } else {
                    ToastUtils.showToast(getString(R.string.network_error));
                }
            }

            @Override
            public void onResponse(SignEntity response, int id) {
                if (getSoftReferenceActivity().isDestroyed()) {
                    return;
                }
                if (response != null && response.getCode() == StaticKey.ResultCode.Relogin_CODE_INT) {
                    //提示登录框
                    if (!ReLoginDialog.newInstance().isAdded()) {
                        ReLoginDialog.newInstance().show(getFragmentManager(), "re_login");
                        return;
                    }
                    return;
                }

                // Success here is judged by the string status against SUCCESS_CODE, while the
                // other two requests compare the integer code.
                if (response != null && response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                    //获取成功
                    showRootView();
                    refreshView(response);
                    if (type.equals("2")) {
                        // The stored response and the posted events let other screens see the new
                        // check-in without fetching it.
                        Constants.sSignEntity = response;
                        EventBus.getDefault().post(new MessageEvent(10009));
                        EventBus.getDefault().post(new MessageEvent(10008));
                        EventBus.getDefault().post(new MessageEvent(222));
                        // The record is fetched again so the counters and the calendar include
                        // today's check-in.
                        newGetCheckInRecord();
                        showCustomDialog(String.valueOf(response.getResult().getDam()));
                    }
                    // The balance is refreshed after every successful response, for both types.
                    PublicApiUtils.refreshMoney(getSoftReferenceActivity());

                } else if (type.equals("1")) {
                    showReDoView();
                } else {
                    if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showToast(response.getMsg());
                    }
                }
            }
        });
    }

    private void showCustomDialog(final String item) {
        lSignInSuccessDialog = TaskSuccessDialog.newInstance(item, 1);
        // Showing a fragment dialog on a destroyed or no longer resumed activity would fail, so
        // the show is skipped then.
        if (!isDestroyed() && isResume) {
            lSignInSuccessDialog.show(getFragmentManager(), "sign success");
        }
        /**
         * 延迟关闭弹窗
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isResume) {
                    if (lSignInSuccessDialog != null && lSignInSuccessDialog.isAdded() && !lSignInSuccessDialog.isHidden()) {
                        lSignInSuccessDialog.dismiss();
                    }
                }
            }
        }, 3000);
    }

    /**
     * isin selects the button state: 1 means signed in with the reward shown, 2 means guest, 3
     * means signed in without the amount, and any other value means not signed and clickable.
     */
    private void refreshView(SignEntity response) {
        //已签到时显示获得的书券
        if (response.getResult().getIsin() == 1) {
            isSignInTv.setEnabled(false);
            // setTextSize sets the 10 sp base for both lines, and the span enlarges only the first
            // line. For dam 7 the text is 已签到, a newline, then 获得7书券, and the span covers
            // characters 0 to 3.
            isSignInTv.setTextSize(10);
            SpannableString spanString = new SpannableString("已签到" + "\n" + "获得" + response.getResult().getDam() + "书券");
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(DpiUtils.dipTopx(16));
            spanString.setSpan(span, 0, "已签到".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            isSignInTv.setText(spanString);
            isSignInTv.setBackgroundResource(R.drawable.shape_had_sign);
        } else if (response.getResult().getIsin() == 2) {
            isSignInTv.setEnabled(false);
            // For guests the button is disabled but its text and background are left as they were.
            ToastUtils.showToast("游客不能签到");
        } else if (response.getResult().getIsin() == 3) {
            isSignInTv.setEnabled(false);
            isSignInTv.setTextSize(16);
            isSignInTv.setText("已签到");
            isSignInTv.setBackgroundResource(R.drawable.shape_had_sign);
        } else {
            isSignInTv.setEnabled(true);
            isSignInTv.setTextSize(10);
            isSignInTv.setText(getNotSignSpanStr());
            isSignInTv.setBackgroundResource(R.drawable.shape_not_sign);
        }
    }

    /**
     * Built the same way as the signed-in text: the span enlarges only the two characters before
     * the newline.
     */
    private SpannableString getNotSignSpanStr() {
        SpannableString notSignSpanStr = new SpannableString("签到" + "\n" + "可获得5-10书券");

        AbsoluteSizeSpan span = new AbsoluteSizeSpan(DpiUtils.dipTopx(16));
        notSignSpanStr.setSpan(span, 0, "签到".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return notSignSpanStr;
    }

    private void newGetCheckInRecord() {
        // Unlike the other two requests, this one adds no verify or key, only uid and token on top
        // of NetParams' base map.
        Map<String, String> map = NetParams.getMap();
        map.put("uid", Constants.UserInfo.getResult().getId());
        map.put("token", Constants.UserInfo.getResult().getToken());
        CheckParams.checkNull(map);
        LogUtil.d("https://api.book-service.example/api/ingots/checkinRecord");
        PostFormBuilder builder = (PostFormBuilder) OkHttpUtils.post().url("https://api.book-service.example/api/ingots/checkinRecord");
        builder.params(map).build().execute(new EntityCallback<NewSignHistoryEntity>(new JsonGenericsSerializable()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                showReDoView();
            }

            @Override
            public void onResponse(NewSignHistoryEntity response, int id) {
                if (getSoftReferenceActivity().isDestroyed()) {
                    return;
                }
                if (response != null && response.getCode() == StaticKey.ResultCode.Relogin_CODE_INT) {
                    //提示登录框
                    if (!ReLoginDialog.newInstance().isAdded()) {
                        ReLoginDialog.newInstance().show(getFragmentManager(), "re_login");
                        return;
                    }
                    return;
                }

                if (response != null && response.getCode() == StaticKey.ResultCode.SUCCESS_CODE_INT) {
                    // The prefix 连续签到（天） plus the newline is 8 characters, so the spans from index
                    // 8 cover only the number. For checkinc 12 they cover indexes 8 to 10.
                    String continuity_days = "连续签到（天）\n" + String.valueOf(response.getResult().getCheckinc());
                    SpannableString spanString = new SpannableString(continuity_days);
                    AbsoluteSizeSpan cNumSize = new AbsoluteSizeSpan(DpiUtils.dipTopx(20));
                    spanString.setSpan(cNumSize, 8, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    StyleSpan cNumStyle = new StyleSpan(Typeface.BOLD);
                    spanString.setSpan(cNumStyle, 8, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    continuity_days_tv.setText(spanString);

                    // Here the prefix 总签到（天） plus the newline is 7 characters, so the spans start
                    // at 7 and again cover only the number.
                    String sum_days = "总签到（天）\n" + String.valueOf(response.getResult().getCheckin());
                    SpannableString spanString1 = new SpannableString(sum_days);
                    StyleSpan cNumStyle1 = new StyleSpan(Typeface.BOLD);
                    spanString1.setSpan(cNumStyle1, 7, spanString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    AbsoluteSizeSpan cNumSize1 = new AbsoluteSizeSpan(DpiUtils.dipTopx(20));
                    spanString1.setSpan(cNumSize1, 7, spanString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    all_days_tv.setText(spanString1);
                    //设置显示天数效果
                    List<CalendarDay> signDays = new ArrayList<>();
                    List<CalendarDay> noSignDays = new ArrayList<>();
                    // getCheckin_date() is dereferenced directly, so the response must carry a
                    // list, even an empty one.
                    if (!response.getResult().getCheckin_date().isEmpty()) {
                        for (String day:response.getResult().getCheckin_date()){
                            // Each entry is split as year-month-day and the month is shifted to
                            // 0-based. An entry with fewer than three parts, or with a part that
                            // is not an integer, throws inside this callback.
                            String[] s = day.split("-");
                            int year = Integer.parseInt(s[0]);
                            int month = Integer.parseInt(s[1]) - 1;
                            int date = Integer.parseInt(s[2]);
                            CalendarDay calendarDay = new CalendarDay(year, month, date);
                            signDays.add(calendarDay);
                            noSignDays.add(calendarDay);
                        }
                    }
                    // The days of this month before today that are not signed can be made up.
                    supplementSignDays = new ArrayList<>();
                    Calendar today = Calendar.getInstance();
                    // The loop stops before today. On the 5th, days 1 to 4 are checked, and on the
                    // 1st the list stays empty. Calendar.MONTH is 0-based like CalendarDay, so the
                    // days can be compared directly.
                    for (int day = 1; day < today.get(Calendar.DAY_OF_MONTH); day++) {
                        CalendarDay calendarDay = new CalendarDay(today.get(Calendar.YEAR), today.get(Calendar.MONTH), day);
                        if (!signDays.contains(calendarDay)) supplementSignDays.add(calendarDay);
                    }
                    mCalendarView.setDayFormatter(new CustomDayFormatter(noSignDays));
                    // Old decorators are removed first so repeated record loads, such as after a
                    // check-in or a make-up, do not stack them.
                    mCalendarView.removeDecorators();
                    mCalendarView.addDecorators(new CustomSelectorDecorator(),new CustomSignedDecorator(signDays));
                } else {
                    // On failure the signed-day marks are dropped, but supplementSignDays keeps
                    // its last value.
                    mCalendarView.removeDecorators();
                    mCalendarView.addDecorators(new CustomSelectorDecorator());
                }
            }
        });
    }




}
