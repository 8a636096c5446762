/*
 * Screen for changing the logged-in user's password. It has an old and a new password field, each
 * with an eye icon that shows or hides its text. The change button checks the input, stores it in
 * oldPsw and newPsw, and calls changePsw. changePsw posts both values with the user's id and
 * token. On success, the callback saves the new password to local SharedPreferences and closes the
 * screen.
 */
package com.cyvator.zhuishu.activity.personal;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.custom_views.dialog.ReLoginDialog;
import com.cyvator.zhuishu.entity.BaseEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.SharedPreferencesUtil;
import com.cyvator.zhuishu.utils.StatusBarCompat;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.Call;

public class ChangePswActivity extends BaseActivity implements View.OnClickListener {

    private EditText old_psw_et;

    private EditText new_psw_et;

    private ImageView old_psw_iv;

    private ImageView new_psw_iv;

    /**
     * Set in onClick just before changePsw runs, and read again in its callback, so newPsw must
     * keep the submitted value until the response arrives.
     */
    private String oldPsw;

    private String newPsw;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_change_psw);
    }

    @Override
    public void doSomethingOnCreate() {
        showRootView();

        isShowActionBar(false);

        setBackView(R.id.back_iv);

        showBaseStatusView(false);

        View rootView = findViewById(R.id.rootView);

        AppUtils.setSkinBackground(rootView, R.drawable.login_bg, R.color.white_night);

        rootView.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);

        old_psw_et = findViewById(R.id.old_psw_et);
        new_psw_et = findViewById(R.id.new_psw_et);

        old_psw_iv = findViewById(R.id.show_iv_1);
        new_psw_iv = findViewById(R.id.show_iv_2);

        TextView change = findViewById(R.id.change);


        old_psw_iv.setOnClickListener(this);
        new_psw_iv.setOnClickListener(this);
        change.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.change:

                // Unlike the nick name screen, the input is not trimmed, so spaces count as
                // characters.
                oldPsw = old_psw_et.getText().toString();

                if (TextUtils.isEmpty(oldPsw)) {
                    ToastUtils.showToast("请输入原密码");
                    return;
                }
                newPsw = new_psw_et.getText().toString();

                if (TextUtils.isEmpty(newPsw)) {
                    ToastUtils.showToast("请输入新密码");
                    return;
                }
                // Only the lower bound is checked here: "12345" is rejected and "123456" passes.
                if (newPsw.length() < 6) {
                    ToastUtils.showToast("密码长度6-15");
                    return;
                }

                changePsw();

                break;
            case R.id.show_iv_1:

                changeEtMode(old_psw_et, old_psw_iv);

                break;

            case R.id.show_iv_2:

                changeEtMode(new_psw_et, new_psw_iv);

                break;
        }
    }

    @Override
    public void doSomethingOnResume() {

    }

    @Override
    public void reLoadData() {
    }


    private void changePsw() {

        // The dialog stays up until a callback dismisses it.
        progressDialog.show();

        String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);
        Map<String, String> map = NetParams.getMap();
        map.put("key", key);
        map.put("verify", verify);
        map.put("uid", Constants.UserInfo.getResult().getId());
        map.put("token", Constants.UserInfo.getResult().getToken());
        map.put("opassword", oldPsw);
        map.put("password", newPsw);

        LogUtil.d("https://books.example/p/member_password.php");

        OkHttpUtils.post().url("https://books.example/p/member_password.php")
                .params(map)
                .build()
                .execute(new EntityCallback<BaseEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                        ToastUtils.showToast(getSoftReferenceContext().getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(BaseEntity response, int id) {

                        if (response == null)
                            return;

                        // A destroyed activity ends the callback before the dialog or any toast is
                        // touched.
                        if (getSoftReferenceActivity().isDestroyed())
                            return;

                        // A relogin code shows the relogin dialog once and skips the success
                        // handling.
                        if (response.getCode() == StaticKey.ResultCode.Relogin_CODE_INT) {
                            progressDialog.dismiss();
                            if (!ReLoginDialog.newInstance().isAdded()) {
                                ReLoginDialog.newInstance().show(getFragmentManager(), "re_login");
                            }
                            return;
                        }
                        progressDialog.dismiss();

                        if (response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {

                            ToastUtils.showToast("修改成功");
                            // Keeps the locally saved password in step with the value the server
                            // has just accepted.
                            SharedPreferencesUtil.getLocalInstance().putString(StaticKey.SharedPreferencesPKey.USER_PSW, newPsw);
                            // Leaves the screen only after success; on failure the fields keep
                            // their text so the user can fix it.
                            onBackPressed();
                        } else {
                            ToastUtils.showToast(response.getMsg());
                        }
                    }
                });


    }

    // Toggles the field between showing and hiding the password
    private void changeEtMode(EditText et, ImageView iv) {

        // The check compares the whole input type with the bare visible-password flag; the hidden
        // state sets class text plus password, which never equals it, so each tap switches state.
        // The selection call keeps the cursor at the end after the type changes.
        if (et.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            et.setSelection(et.getText().toString().length());
            // The eye icon marks visible text and the no-eye icon marks hidden text.
            iv.setImageResource(R.drawable.eye);
        } else {
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            et.setSelection(et.getText().toString().length());
            iv.setImageResource(R.drawable.noeye);
        }
    }
}
