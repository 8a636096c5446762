/*
 * Collects a user name and a password typed twice, checks them locally and posts a registration
 * request. Two eye icons each toggle one password field between input types 144 and 129 and swap
 * their image. The register button runs the checks in a fixed order and stops at the first failure
 * with a toast. register builds the signed parameter map, logs it without the password, and on a
 * success status shows a toast and leaves the screen.
 */
package com.cyvator.zhuishu.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.entity.RegisterResultEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.StatusBarCompat;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class RegisterActivity extends BaseActivity {

    private EditText mUserNameEt;
    private EditText mPswEt;
    private EditText mPsw2Et;
    private ImageView mIsShowPswIv;
    private ImageView mIsShowPswIv2;

    @Override
    public void setRootView() {

        initRootView(R.layout.activity_register);
    }

    @Override
    public void doSomethingOnCreate() {

        // The form loads nothing before it is usable, so the root view is shown at once and the
        // action bar is hidden.
        showRootView();
        isShowActionBar(false);

        showBaseStatusView(false);
        setBackView(R.id.back_iv);
        View rootView = findViewById(R.id.rootView);
        // Top padding equal to the status bar height keeps the form from starting under the status
        // bar now that the base status view is off.
        rootView.setPadding(0, StatusBarCompat.getStatusBarHeight(getSoftReferenceContext()), 0, 0);
        mUserNameEt = (EditText) findViewById(R.id.name_et);
        mPswEt = (EditText) findViewById(R.id.psw_et);
        mPsw2Et = (EditText) findViewById(R.id.copy_psw_et);
        mIsShowPswIv = (ImageView) findViewById(R.id.iv_1);
        mIsShowPswIv2 = (ImageView) findViewById(R.id.iv_2);
        TextView registerTv = (TextView) findViewById(R.id.register_tv);

        // A click here calls onBackPressed after setViewNotDoubleClick, the same exit that follows
        // a successful registration.
        View backView = findViewById(2131165279);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ViewsUtils.setViewNotDoubleClick(v);
                RegisterActivity.this.onBackPressed();
            }
        });
        mIsShowPswIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ViewsUtils.setViewNotDoubleClick(v);

                // Any type other than 144 is switched to 144 with the eye image, and 144 switches
                // to 129 with the noeye image, so the first tap always lands on 144.
                if (mPswEt.getInputType() != 144) {

                    mPswEt.setInputType(144);
                    // After the input type changes, the cursor is placed after the last character
                    // so typing continues at the end.
                    mPswEt.setSelection(mPswEt.getText().toString().length());
                    mIsShowPswIv.setImageResource(R.drawable.eye);
                } else {

                    mPswEt.setInputType(129);
                    mPswEt.setSelection(mPswEt.getText().toString().length());
                    mIsShowPswIv.setImageResource(R.drawable.noeye);
                }
            }
        });

        mIsShowPswIv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ViewsUtils.setViewNotDoubleClick(v);

                // Same toggle as above, for the confirmation field and its own icon.
                if (mPsw2Et.getInputType() != 144) {

                    mPsw2Et.setInputType(144);
                    mPsw2Et.setSelection(mPsw2Et.getText().toString().length());
                    mIsShowPswIv2.setImageResource(R.drawable.eye);
                } else {

                    mPsw2Et.setInputType(129);
                    mPsw2Et.setSelection(mPsw2Et.getText().toString().length());
                    mIsShowPswIv2.setImageResource(R.drawable.noeye);
                }
            }
        });

        registerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ViewsUtils.setViewNotDoubleClick(v);

                String userName = mUserNameEt.getText().toString();

                // Checks run in this order and stop at the first failure: empty name, name shorter
                // than 4, either password empty, password shorter than 6, then passwords that
                // differ. Only the lower limits named in the toasts are tested here.
                if (TextUtils.isEmpty(userName)) {

                    ToastUtils.showToast("请填写用户名");
                    return;
                }

                if (userName.length() < 4) {

                    ToastUtils.showToast("用户名长度4-20");
                    return;
                }

                String psw = mPswEt.getText().toString();
                String psw2 = mPsw2Et.getText().toString();

                if (TextUtils.isEmpty(psw) || TextUtils.isEmpty(psw2)) {

                    ToastUtils.showToast("请填写密码");
                    return;
                }

                // Only psw is length-checked; psw2 must equal it, so it meets the same minimum.
                if (psw.length() < 6) {

                    ToastUtils.showToast("密码长度6-15");
                    return;
                }

                if (!psw.equals(psw2)) {

                    ToastUtils.showToast("密码不一致");
                    return;
                }

                register(userName, psw);
            }
        });
    }

    /**
     * Posts the registration with fixed source and app codes, device and version details, the
     * chosen sex channel and the channel identifiers. As elsewhere, the key is derived from the
     * same timestamp sent as verify.
     */
    private void register(String userName, String psw) {

        String currentTime = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(currentTime);

        Map<String, String> params = NetParams.getMap();

        params.put("key", key);
        params.put("verify", currentTime);
        params.put("source", "10023");
        params.put("username", userName);
        params.put("password", psw);
        params.put("sex_channel", Constants.getSex());
        params.put("idfv", AppUtils.getIMEI());
        params.put("build", String.valueOf(AppUtils.getVersionCode(RegisterActivity.this)));
        params.put("version", String.valueOf(AppUtils.getVersionName(RegisterActivity.this)));
        params.put("upush_dev", "");
        params.put("tuid", Constants.Channel);
        params.put("appt", "1");
        params.put("app", "10023");
        params.put("qd", Constants.QD);

        LogUtil.d("https://api.reader-service.example/p/member_register.php");
        // the password is left out of the log
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("password");
        LogUtil.d(logParams);

        OkHttpUtils.post()
                .url("https://api.reader-service.example/p/member_register.php")
                .params(params)
                .build()
                .execute(new EntityCallback<RegisterResultEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        ToastUtils.showToast("注册失败");
                    }

                    @Override
                    public void onResponse(RegisterResultEntity response, int id) {

                        // Nothing is shown once the activity is destroyed, and this is checked
                        // before the response is read.
                        if (getSoftReferenceActivity().isDestroyed()) {

                            return;
                        }

                        // There are three outcomes. A success status shows a toast and leaves
                        // through onBackPressed. Status 1005 shows the server's msg text. Anything
                        // else, including a null response, shows the generic failure toast.
                        if (!(response == null || !response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE))) {

                            ToastUtils.showToast("注册成功");
                            RegisterActivity.this.onBackPressed();
                        } else if (!(response == null || !response.getStatus().equals("1005"))) {

                            ToastUtils.showToast(response.getMsg());
                        } else {

                            ToastUtils.showToast("注册失败");
                        }

                    }
                });
    }

    @Override
    public void doSomethingOnResume() {

    }

    /**
     * No reload is needed because this screen sends no request until the register button passes
     * its checks.
     */
    @Override
    public void reLoadData() {

    }
}
