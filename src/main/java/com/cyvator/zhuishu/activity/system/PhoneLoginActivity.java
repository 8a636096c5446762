/*
 * Runs a phone-number login that has two checks: a locally drawn image code guards the request for
 * a verification code, and that verification code must match the one delivered back before login
 * is sent. Tapping the code button validates the phone and image code, then asks PublicApiUtils
 * for a code. The reply arrives later as an EventBus MessageEvent, which stores the code and
 * starts a 60-second countdown that mRunnable and mHandler drive together. The login button
 * compares the typed code with the stored one, then passes phone and code to
 * PublicApiUtils.PhoneLogin while the progress dialog shows.
 */
package com.cyvator.zhuishu.activity.system;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.cyvator.zhuishu.utils.StatusBarCompat;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Text of the current image code. It is empty until the first image is drawn in
     * doSomethingOnCreate and is replaced each time the image is regenerated.
     */
    private String mStringCode = "";
    private ImageView codeImageView;

    private EditText mPhoneEt, mIdentifyingCodeEt, mStringCodeEt;
    /**
     * Verification code received through onEvent. It stays null until then, so login is refused
     * before any code has arrived.
     */
    private String identifying_code;

    private TextView mIdentifyingCodeTv;
    /**
     * Seconds left in the countdown, decremented once per tick and reset to 60 when it reaches 0.
     */
    private int time = 60;
    /**
     * One tick: decrement first, then ask the handler to redraw one second later. The runnable and
     * handler keep posting each other until time reaches 0.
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
            // At zero the button is re-enabled as "重新发送" (resend) and the counter is restored, and
            // no runnable is posted, which ends the loop. Example: onEvent shows 60秒, the runnable
            // drops time to 59, and a second later the handler shows 59秒; this repeats down to 0.
            if (0 == time) {
                mIdentifyingCodeTv.setText("重新发送");
                mIdentifyingCodeTv.setEnabled(true);
                time = 60;
            } else {
                String str = time + "秒";
                mIdentifyingCodeTv.setText(str);
                mHandler.post(mRunnable);
            }
        }
    };

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_phone_login);
    }

    @Override
    public void doSomethingOnCreate() {
        showRootView();
        isShowActionBar(false);
        setBackView(R.id.back_iv);
        EventBus.getDefault().register(this);
        showBaseStatusView(false);
        View view = findViewById(R.id.rootView);
        AppUtils.setSkinBackground(view, R.drawable.login_bg, R.color.white_night);
        // Top padding equal to the status bar height keeps the content below the status bar,
        // because the action bar and base status view are hidden.
        view.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mPhoneEt = (EditText) findViewById(R.id.phone);
        mIdentifyingCodeEt = (EditText) findViewById(R.id.identifying_code_et);
        mIdentifyingCodeTv = (TextView) findViewById(R.id.identifying_code);
        mIdentifyingCodeTv.setOnClickListener(this);
        findViewById(R.id.login).setOnClickListener(this);
        codeImageView = rootView.findViewById(R.id.code_iv);
        codeImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new 100x40 dp code image, and the matching text is read into
                // mStringCode right after.
                codeImageView.setImageBitmap(CodeUtil.getInstance(DpiUtils
                        .dipTopx(100), DpiUtils.dipTopx(40)).createBitmap());
                mStringCode = CodeUtil.getInstance().getCodeStr();
            }
        });
        // Draws the first image at once so mStringCode is filled before the user can type.
        codeImageView.performClick();
        mStringCodeEt = rootView.findViewById(R.id.code_et);
        mStringCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code is checked only when exactly four characters are present, ignoring
                // case. A mismatch redraws the image, so the user must type the new code.
                if (s.toString().length() == 4) {
                    if (!s.toString().equalsIgnoreCase(mStringCode)) {
                        codeImageView.performClick();
                        ToastUtils.showToast("校验码错误");
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        ViewsUtils.setViewNotDoubleClick(view);
        switch (view.getId()) {
            case R.id.identifying_code:
                String phone = mPhoneEt.getText().toString();
                String code = mStringCodeEt.getText().toString();
                // The phone number is used untrimmed here, unlike in the login branch. The image
                // code must match, ignoring case, before a code is requested.
                if (TextUtils.isEmpty(phone) || phone.length() < 11 || !checkMobile(phone)) {
                    ToastUtils.showToast("电话号码错误");
                    return;
                } else if (TextUtils.isEmpty(code) || !code.equalsIgnoreCase(mStringCode)) {
                    ToastUtils.showToast("校验码错误");
                    return;
                }
                PublicApiUtils.getIdentifyingCode(phone, 2);
                break;
            case R.id.login:
                String phone1 = mPhoneEt.getText().toString().trim();
                String identify = mIdentifyingCodeEt.getText().toString().trim();
                if (TextUtils.isEmpty(phone1) || phone1.length() < 11 || !checkMobile(phone1)) {
                    ToastUtils.showToast("请填写正确的电话号码");
                    return;
                } else if (TextUtils.isEmpty(identifying_code) || !identifying_code.equals(identify)) {
                    ToastUtils.showToast("验证码错误");
                    return;
                }
                progressDialog.show();
                PublicApiUtils.IsOnBackPressed();
                PublicApiUtils.PhoneLogin(this, phone1, identify);
                break;
        }
    }

    /**
     * String.matches must match the whole string, so only 11 digits starting with 1 and then 2-9
     * pass. Example: "13800000000" passes, while "12" and "138000000001" fail.
     */
    public boolean checkMobile(String mobile) {
        boolean isMobileNum = mobile.matches("^[1][2-9]\\d{9}");
        return isMobileNum;

    }

    @Override
    public void doSomethingOnResume() {

    }

    @Override
    public void reLoadData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Only message 71001 is handled. Its data is cast to String and becomes the code that
        // login compares against, and the button is disabled while the countdown runs.
        if (event.getMessage() == 71001) {
            identifying_code = (String) event.getData();
            mIdentifyingCodeTv.setEnabled(false);
            mIdentifyingCodeTv.setText(time + "秒");
            mHandler.post(mRunnable);
        }
    }
}
