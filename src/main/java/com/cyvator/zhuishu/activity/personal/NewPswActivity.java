/*
 * Lets the user set a new password for a phone number handed in by the previous screen, then posts
 * it to the server. setRootView reads the phone from mMap. doSomethingOnCreate hides the action
 * bar, styles the root view and calls initViews, which wires up the show/hide-password toggle and
 * the submit button. The submit path checks the input and then calls postNewPsw, which sends the
 * signed request. Its callbacks dismiss the progress dialog and either return to the account login
 * screen or show the server's message.
 */
package com.cyvator.zhuishu.activity.personal;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.activity.system.AccountsLoginActivity;
import com.cyvator.zhuishu.entity.BaseEntity;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.StatusBarCompat;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.Call;

/**
 *
 * 设置新密码的界面
 */

public class NewPswActivity extends BaseActivity {

    private EditText mPswEt;

    private ImageView mIsShowPswIv;

    /**
     * Read from mMap under "phone" in setRootView and sent unchanged as the "phone" request
     * parameter, so the launching screen must put it there.
     */
    private String mPhone;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_new_psw);
        mPhone = (String) mMap.get("phone");
    }

    @Override
    public void doSomethingOnCreate() {
        showRootView();
        isShowActionBar(false);
        setBackView(R.id.back_iv);
        showBaseStatusView(false);
        View view = findViewById(R.id.rootView);
        AppUtils.setSkinBackground(view, R.drawable.login_bg, R.color.white_night);
        // Pushes the content down by the status-bar height, while the background drawable set just
        // above still covers the whole root view.
        view.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);

        initViews();
    }

    @Override
    public void doSomethingOnResume() {

    }

    @Override
    public void reLoadData() {

    }

    /**
     * 初始化Views
     */
    private void initViews() {
        mPswEt = (EditText)findViewById(R.id.psw_et);
        mIsShowPswIv = (ImageView)findViewById(R.id.account_login_iv_1);
        mIsShowPswIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the whole input type with the visible-password variation alone, which
                // is exactly the value this branch sets. Any other type, including the first
                // hidden state, switches to visible, and the else branch restores the text-class
                // hidden-password type.
                if (mPswEt.getInputType() != (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    mPswEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // After the input type changes, this puts the cursor back at the end of the
                    // typed text.
                    mPswEt.setSelection(mPswEt.getText().toString().length());
                    // The icon follows the state: "eye" while the password is visible, "noeye"
                    // while it is hidden.
                    mIsShowPswIv.setImageResource(R.drawable.eye);
                } else {
                    mPswEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mPswEt.setSelection(mPswEt.getText().toString().length());
                    mIsShowPswIv.setImageResource(R.drawable.noeye);
                }
            }
        });
        TextView mLoginTv = (TextView)findViewById(R.id.login_tv);
        mLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String psw = mPswEt.getText().toString();
                // Local checks happen before any network call. Empty input and input shorter than
                // 6 characters each show a toast and send nothing.
                if (TextUtils.isEmpty(psw)) {
                    ToastUtils.showToast("请填写密码");
                    return;
                }
                if (psw.length() < 6) {
                    ToastUtils.showToast("密码长度6-15");
                    return;
                }
                progressDialog.show();

                // The trimmed text is what gets sent as the password.
                postNewPsw(mPhone, mPswEt.getText().toString().trim());
            }
        });
    }

    /**
     * 提交新的密码到服务器
     * @param phone
     * @param psw
     */
    private void postNewPsw(String phone, String psw) {
        // The dialog is dismissed in onError, and in onResponse unless the activity is already
        // destroyed.
        progressDialog.show();
        // verify comes from NetParams.getProofReadingTime and key is derived from it. Both go into
        // the base map from NetParams.getMap, along with "phone" and "pass".
        String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);
        Map<String,String> params = NetParams.getMap();
        params.put("verify",verify);
        params.put("key",key);
        params.put("phone",phone);
        params.put("pass",psw);
        LogUtil.d("https://api.example/p/member_findpsw.php");
        OkHttpUtils.post()
                .url("https://api.example/p/member_findpsw.php")
                .params(params)
                .build()
                .execute(new EntityCallback<BaseEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                        ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(BaseEntity response, int id) {
                        // If the activity is already destroyed, this returns early, so no UI work
                        // is done and the dialog is not dismissed on this path.
                        if (getSoftReferenceActivity().isDestroyed()) {
                            return;
                        }
                        progressDialog.dismiss();
                        // Success means the status equals SUCCESS_CODE. FLAG_ACTIVITY_CLEAR_TOP
                        // with SINGLE_TOP reuses an existing AccountsLoginActivity in the task and
                        // finishes the activities above it.
                        if (response != null && response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {
                            ToastUtils.showToast("修改成功");
                            startActivity(new Intent(getSoftReferenceContext(), AccountsLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        }else if (response != null) {
                            ToastUtils.showToast(response.getMsg());
                        }
                    }
                });
    }
}
