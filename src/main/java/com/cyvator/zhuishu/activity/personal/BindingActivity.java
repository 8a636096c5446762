/*
 * Binds a phone number to the logged-in account in three guarded steps. First, a locally drawn
 * captcha (mCodeStr) must be matched before PublicApiUtils sends the SMS. The SMS code comes back
 * through EventBus as message 71001; it is stored in identifying_code and starts a 60-second
 * countdown on the send button. Second, the bind button posts the phone and code only when the
 * typed code equals that stored value. Third, on success the in-memory and cached user get the new
 * phone, and the screen finishes.
 */
package com.cyvator.zhuishu.activity.personal;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.custom_views.dialog.ReLoginDialog;
import com.cyvator.zhuishu.entity.BaseEntity;
import com.cyvator.zhuishu.publics.Api;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.CodeUtil;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

import okhttp3.Call;

/**
 * 绑定手机号：图形校验码 → 短信验证码（bind 类型）→ 提交绑定，成功后资料里的手机号换成新号。
 */
public class BindingActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPhoneEt;
    private EditText mCodeEt;
    private EditText mIdentifyingCodeEt;
    private TextView mIdentifyingCodeTv;
    private ImageView mCodeIv;
    /**
     * Text of the captcha currently shown; it is replaced each time the image is redrawn.
     */
    private String mCodeStr;
    /**
     * The SMS code delivered by event 71001; it stays null until an SMS has been sent, so binding
     * cannot pass before that.
     */
    private String identifying_code;
    /**
     * Seconds left in the resend countdown; it is reset to 60 when it reaches 0.
     */
    private int time = 60;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_binding);
    }

    @Override
    public void doSomethingOnCreate() {
        EventBus.getDefault().register(this);
        showRootView();
        mPhoneEt = (EditText) findViewById(R.id.phone);
        mCodeEt = (EditText) findViewById(R.id.code_et);
        mIdentifyingCodeEt = (EditText) findViewById(R.id.identifying_code_et);
        mIdentifyingCodeTv = (TextView) findViewById(R.id.identifying_code);
        mIdentifyingCodeTv.setOnClickListener(this);
        findViewById(R.id.binding).setOnClickListener(this);
        mCodeIv = (ImageView) findViewById(R.id.code_iv);
        mCodeIv.setOnClickListener(this);
        // Simulates a tap so that a first captcha is drawn and mCodeStr is set before the user can
        // type.
        mCodeIv.performClick();
    }

    @Override
    public void doSomethingOnResume() {
        setTitle("绑定手机号");
    }

    @Override
    public void reLoadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_iv:
                // The image size is given in dp and converted to px.
                mCodeIv.setImageBitmap(CodeUtil.getInstance(DpiUtils.dipTopx(100), DpiUtils.dipTopx(40)).createBitmap());
                // Read right after createBitmap, so the stored text matches the image just drawn.
                mCodeStr = CodeUtil.getInstance().getCodeStr();
                break;
            case R.id.identifying_code: {
                ViewsUtils.setViewNotDoubleClick(v);
                String phone = mPhoneEt.getText().toString().trim();
                String code = mCodeEt.getText().toString();
                // The phone is trimmed before the check, so surrounding spaces do not fail it.
                if (!checkMobile(phone)) {
                    ToastUtils.showToast("电话号码错误");
                    return;
                }
                // The comparison ignores case. A wrong or empty answer draws a new captcha, so the
                // same image cannot be tried again.
                if (TextUtils.isEmpty(code) || !code.equalsIgnoreCase(mCodeStr)) {
                    mCodeIv.performClick();
                    ToastUtils.showToast("校验码错误");
                    return;
                }
                // 1：bind 类型的短信，验证码由 71001 送回
                PublicApiUtils.getIdentifyingCode(phone, 1);
                break;
            }
            case R.id.binding: {
                ViewsUtils.setViewNotDoubleClick(v);
                String phone = mPhoneEt.getText().toString().trim();
                String identify = mIdentifyingCodeEt.getText().toString().trim();
                if (!checkMobile(phone)) {
                    ToastUtils.showToast("请填写正确的电话号码");
                    return;
                }
                // The trimmed typed code must equal the stored one exactly; an empty stored code
                // means no SMS was requested yet.
                if (TextUtils.isEmpty(identifying_code) || !identifying_code.equals(identify)) {
                    ToastUtils.showToast("验证码错误");
                    return;
                }
                bindPhone(phone, identify);
                break;
            }
        }
    }

    /**
     * 验证手机格式
     */
    private boolean checkMobile(String number) {
        // Eleven digits: a 1, then a digit from 2 to 9, then nine more. matches() needs the whole
        // string to fit, so "13812345678" passes, while "10812345678" or a twelve-digit number
        // fails.
        return number.matches("^[1][2-9]\\d{9}");
    }

    /**
     * phone is final so the callback can write it into the user info after success.
     */
    private void bindPhone(final String phone, String identify) {
        progressDialog.show();
        String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);
        Map<String, String> map = NetParams.getMap();
        map.put("verify", verify);
        map.put("key", key);
        map.put("uid", Constants.UserInfo.getResult().getId());
        map.put("token", Constants.UserInfo.getResult().getToken());
        map.put("phone", phone);
        map.put("mobile_code", identify);
        map = CheckParams.checkNull(map);
        LogUtil.d(Api.MEMBER_BIND_MOBILE_PHONE);
        LogUtil.d(map);
        OkHttpUtils.post().url(Api.MEMBER_BIND_MOBILE_PHONE).params(map).tag(this).build()
                .execute(new EntityCallback<BaseEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                        ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(BaseEntity response, int id) {
                        if (response == null) return;
                        if (getSoftReferenceActivity().isDestroyed()) return;
                        progressDialog.dismiss();
                        // A re-login code shows ReLoginDialog unless isAdded reports it as shown,
                        // and then stops without a toast.
                        if (response.getCode() == StaticKey.ResultCode.Relogin_CODE_INT) {
                            if (!ReLoginDialog.newInstance().isAdded()) {
                                ReLoginDialog.newInstance().show(getFragmentManager(), "re_login");
                            }
                            return;
                        }
                        if (StaticKey.ResultCode.SUCCESS_CODE.equals(response.getStatus())) {
                            ToastUtils.showToast("绑定成功");
                            // The new phone goes into the in-memory user first, and then that same
                            // object is written to the cache.
                            Constants.UserInfo.getResult().setPhone(phone);
                            // 自动登录读的是缓存的用户信息，一并更新
                            Constants.sUserInfoLocalACache.put(StaticKey.ACacheKey.USER_INFO, Constants.UserInfo);
                            finish();
                        } else {
                            // Any other status shows the server's message and keeps the screen
                            // open so the user can retry.
                            ToastUtils.showToast(response.getMsg());
                        }
                    }
                });
    }

    /**
     * One tick: it lowers time, then asks the handler to redraw one second later.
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
            // Trace from event 71001: the text shows 60秒, a tick lowers it to 59, and the redraw a
            // second later shows 59秒. This repeats until a tick reaches 0; that redraw shows 重新发送,
            // re-enables the button and resets time to 60.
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

    /**
     * 71001：短信已发出，带回验证码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.getMessage() == 71001) {
            identifying_code = (String) event.getData();
            // The button stays disabled until the countdown ends, so a second SMS cannot be
            // requested meanwhile.
            mIdentifyingCodeTv.setEnabled(false);
            mIdentifyingCodeTv.setText(time + "秒");
            mHandler.post(mRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending ticks and redraws, so the countdown does not touch views after the
        // screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
