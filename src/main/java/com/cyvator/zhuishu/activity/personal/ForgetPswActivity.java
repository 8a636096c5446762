/*
 * Runs the forgot-password flow: the user proves they are present with a locally drawn image
 * captcha, requests a verification code for a phone number, and then types that code to continue.
 * PublicApiUtils.getIdentifyingCode sends the request. The code itself comes back later as an
 * EventBus MessageEvent with message 71001, which stores it and starts a 60-second countdown on
 * the send button. The countdown is a chain: mRunnable decrements time and schedules a handler
 * message one second later, and the handler either shows the remaining seconds and re-posts the
 * runnable, or at zero re-enables the button. Submitting compares the typed code with the stored
 * one and, on a match, opens NewPswActivity with the phone number.
 */
package com.cyvator.zhuishu.activity.personal;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.CodeUtil;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.StatusBarCompat;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Forget the password
 */

public class ForgetPswActivity extends BaseActivity implements View.OnClickListener {
    private EditText mPhoneEt;
    private EditText mIdentifyingCodeEt;
    private TextView mIdentifyingCodeTv;
    private ImageView mImageView;
    private EditText mCodeEt;
    private String mCodeStr;
    /**
     * Seconds left in the resend countdown. Only mRunnable decrements it, and the handler puts it
     * back to 60 once it reaches 0, so the next send starts a full minute again.
     */
    private int time = 60;
    /**
     * Code delivered by event 71001. It stays null until that event arrives, so before then every
     * submit fails the comparison and shows the error toast.
     */
    private String identifying_code;


    @Override
    public void setRootView() {
        initRootView(R.layout.activity_forget_psw);
    }

    @Override
    public void doSomethingOnCreate() {
        //注册event
        EventBus.getDefault().register(this);
        showRootView();
        isShowActionBar(false);
        setBackView(R.id.back_iv);
        showBaseStatusView(false);
        View rootLayout = findViewById(R.id.rootView);
        AppUtils.setSkinBackground(rootLayout, R.drawable.login_bg, R.color.white_night);
        // The base status view is hidden, so the top padding equal to the status bar height keeps
        // the content from drawing under the status bar.
        rootLayout.setPadding(0, StatusBarCompat.getStatusBarHeight(ForgetPswActivity.this), 0, 0);
        mPhoneEt = (EditText)findViewById(R.id.phone);
        mIdentifyingCodeEt = (EditText) findViewById(R.id.identifying_code_et);
        mIdentifyingCodeTv = (TextView) findViewById(R.id.identifying_code);
        mIdentifyingCodeTv.setOnClickListener(this);
        findViewById(R.id.binding).setOnClickListener(this);

        mCodeEt = (EditText) rootView.findViewById(R.id.code_et);
        mImageView = (ImageView) rootView.findViewById(R.id.code_iv);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Draws a new 100x40 dp captcha and then reads its text. mCodeStr must be read
                // after createBitmap so that the stored text matches the image on screen.
                mImageView.setImageBitmap(CodeUtil.getInstance(DpiUtils.dipTopx(100), DpiUtils.dipTopx(40)).createBitmap());
                mCodeStr = CodeUtil.getInstance().getCodeStr();
            }
        });
        // The first captcha is generated here, which makes mCodeStr non-null before either check
        // compares against it.
        mImageView.performClick();
        mCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check runs only once exactly four characters are typed, and it ignores case,
                // so "ab3d" matches "AB3D". A mismatch draws a new captcha, so the user has to
                // retype against the new image.
                if (s.toString().length() == 4) {
                    if (!s.toString().equalsIgnoreCase(mCodeStr)) {
                        mImageView.performClick();
                        ToastUtils.showToast("校验码错误");
                    }
                }
            }
        });

    }

    @Override
    public void doSomethingOnResume() {

    }

    @Override
    public void onClick(View v) {
        ViewsUtils.setViewNotDoubleClick(v);
        switch (v.getId()) {
            case R.id.identifying_code:
                String mobile = mPhoneEt.getText().toString();
                String imgCode = mCodeEt.getText().toString();
                // The regex in checkMobile already requires exactly 11 digits, so "13800000000"
                // passes and "10800000000" fails on its second digit.
                if (TextUtils.isEmpty(mobile) || mobile.length() < 11 || !checkMobile(mobile)) {
                    ToastUtils.showToast("电话号码错误");
                    return;
                }
                // The captcha is checked again here because the text watcher only reacts when
                // exactly four characters are entered. The button is not disabled at this point;
                // it is disabled only when the 71001 event arrives.
                if (TextUtils.isEmpty(imgCode)||!imgCode.equalsIgnoreCase(mCodeStr)){
                    ToastUtils.showToast("校验码错误");
                    return;
                }
                PublicApiUtils.getIdentifyingCode(mobile,2);
                break;

            case R.id.binding:
                String mobile1 = mPhoneEt.getText().toString();
                String identifyingCode = mIdentifyingCodeEt.getText().toString();
                if (TextUtils.isEmpty(mobile1) || mobile1.length() < 11 || !checkMobile(mobile1)) {
                    ToastUtils.showToast("请填写正确的电话号码");
                    return;
                }
                // Unlike the captcha check, this comparison is exact and case-sensitive against
                // the code received in onEvent.
                if (TextUtils.isEmpty(identifying_code) || !identifying_code.equals(identifyingCode)) {
                    ToastUtils.showToast("验证码错误");
                    return;
                }
                // mMap is inherited and reused between navigations, so it is cleared first to keep
                // stale extras out of NewPswActivity.
                mMap.clear();
                mMap.put("phone",mPhoneEt.getText().toString().trim());
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(),NewPswActivity.class,mMap);
                break;
        }
    }

    /**
     * 验证手机格式
     */
    public boolean checkMobile(String number) {
        // matches() tests the whole string: a 1, then a digit from 2 to 9, then nine more digits,
        // 11 in total.
        String regex = "^[1][2-9]\\d{9}";
        return number.matches(regex);
    }


    /**
     * Each run is one countdown tick. For example, time goes from 60 to 59 and a message is queued
     * 1000 ms later, so the handler then shows "59秒".
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            time--;
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // At zero the button is restored with resend text and enabled again, and the countdown
            // chain stops because the runnable is not re-posted.
            if (time == 0) {
                mIdentifyingCodeTv.setText("重新发送");
                mIdentifyingCodeTv.setEnabled(true);
                time = 60;
            } else {
                mIdentifyingCodeTv.setText(time + "秒");
                mHandler.post(mRunnable);
            }
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Event 71001 carries the code as a String in its data. The button is disabled and shows
        // "60秒" at once, then the first tick starts the chain.
        if (event.getMessage() == 71001) {
            identifying_code = (String) event.getData();
            mIdentifyingCodeTv.setEnabled(false);
            mIdentifyingCodeTv.setText(time + "秒");
            mHandler.post(mRunnable);

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued tick, which ends the runnable/message chain so the handler no longer
        // updates the button after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void reLoadData() {

    }




}
