/*
 * Lets a logged-in user redeem a typed code by posting it to the vouchers exchange endpoint.
 * setRootView inflates the layout, and doSomethingOnCreate binds the input field and the button.
 * The button is enabled only while the trimmed input is exactly eight characters long. A tap from
 * a logged-out user leads to the login screen; otherwise exchange() sends the user id, token, code
 * and app version code. The reply's result code then decides between a re-login dialog, a success
 * dialog with a balance refresh, or a toast showing the server message.
 */
package com.cyvator.zhuishu.activity.system;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.custom_views.dialog.ReLoginDialog;
import com.cyvator.zhuishu.custom_views.dialog.TaskSuccessDialog;
import com.cyvator.zhuishu.entity.BaseEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.AllCapTransformationMethod;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.Call;

public class ExchangeActivity extends BaseActivity {

    /**
     * Input field; its trimmed text is both what the length check tests and what exchange() sends
     * as "code".
     */
    EditText mEditText;
    /**
     * Submit control; its enabled state is driven only by the TextWatcher below.
     */
    TextView mTextView;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_exchange);
    }

    @Override
    public void doSomethingOnCreate() {
        showRootView();
        mEditText = (EditText) findViewById(R.id.exchange_code);
        mTextView = (TextView) findViewById(R.id.exchange);
        // A transformation method changes only what is displayed, so getText() in exchange() still
        // returns the characters as typed.
        mEditText.setTransformationMethod(new AllCapTransformationMethod(true));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every edit, so the button tracks the text live: "AB12CD34" or "
                // AB12CD34 " (trimmed to 8) enables it, while "AB12CD3" (7) or "AB12CD345" (9)
                // disables it.
                if (s.toString().trim().length() == 8) {
                    mTextView.setEnabled(true);
                } else {
                    mTextView.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // exchange() reads the user id and token from Constants.UserInfo, so it is only
                // reached after this login check.
                if (Constants.isLogin()){
                    exchange();
                }else{
                    PublicApiUtils.IsOnBackPressed();
                    SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(),LoginActivity.class);
                }
            }
        });
    }

    /**
     * Builds the request from the shared NetParams map plus user id, token, code, version code and
     * a fixed source value, then posts it asynchronously and handles the reply in the callback.
     */
    private void exchange() {
        Map<String, String> map = NetParams.getMap();
        map.put("uid", Constants.UserInfo.getResult().getId());
        map.put("token", Constants.UserInfo.getResult().getToken());
        // Trimmed the same way as in the length check, so the value sent is the eight characters
        // that enabled the button.
        map.put("code", mEditText.getText().toString().trim());
        map.put("bvc", String.valueOf(AppUtils.getVersionCode(getSoftReferenceContext())));
        map.put("source", "10023");
        LogUtil.d("https://api.bookapp.example/api/vouchers/exchange");

        OkHttpUtils.post().url("https://api.bookapp.example/api/vouchers/exchange").params(map).build()
                .execute(new EntityCallback<BaseEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only shows a toast; the button stays enabled, so the
                        // user can simply tap again.
                        ToastUtils.showToast(getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(BaseEntity response, int id) {
                        if (response == null) {
                            return;
                        }
                        // The reply can arrive after the screen is closed, and the branches below
                        // need the activity's fragment manager, so a destroyed activity stops
                        // here.
                        if (getSoftReferenceActivity().isDestroyed()) {
                            return;
                        }
                        if (response.getCode() == StaticKey.ResultCode.Relogin_CODE_INT) {
                            // Shows the re-login dialog only if it is not already added, so
                            // repeated expired-token replies do not stack dialogs; no further
                            // handling follows.
                            if (!ReLoginDialog.newInstance().isAdded()) {
                                ReLoginDialog.newInstance().show(getFragmentManager(), "re_login");
                            }
                            return;
                        }
                        // On success the balance is refreshed as well; any other code shows the
                        // server's message as a toast.
                        if (response.getCode() == StaticKey.ResultCode.SUCCESS_CODE_INT) {
                            TaskSuccessDialog.newInstance("500", 3).show(getFragmentManager(), "'");
                            PublicApiUtils.refreshMoney(getSoftReferenceActivity());
                        } else {
                            ToastUtils.showToast(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void doSomethingOnResume() {
        setTitle("兑换书券");
    }

    @Override
    public void reLoadData() {
    }
}
