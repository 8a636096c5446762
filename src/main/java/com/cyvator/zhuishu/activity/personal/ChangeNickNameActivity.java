/*
 * Lets the logged-in user change the nick name, sent to the server as the "contact" field. The
 * input hint shows the current value from Constants.UserInfo. A tap on the change button checks
 * the input and then calls changeNickName. That method shows progressDialog and posts the request.
 * On success it updates the cached user info and posts two EventBus messages.
 */
package com.cyvator.zhuishu.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.custom_views.dialog.ReLoginDialog;
import com.cyvator.zhuishu.entity.BaseEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.MessageEvent;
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

import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ChangeNickNameActivity extends BaseActivity implements View.OnClickListener {


    private EditText nick_name;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_change_nick_name);
    }

    @Override
    public void doSomethingOnCreate() {
        showRootView();

        // The base action bar and status view are hidden, and the root is padded by the status bar
        // height so its content starts below the status bar.
        isShowActionBar(false);

        setBackView(R.id.back_iv);

        showBaseStatusView(false);

        View rootView = findViewById(R.id.rootView);

        AppUtils.setSkinBackground(rootView, R.drawable.login_bg, R.color.white_night);

        rootView.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);

        nick_name = findViewById(R.id.nick_name);

        // The current name is the hint rather than the text, so the field starts empty and an
        // untouched field fails the empty check.
        nick_name.setHint(Constants.UserInfo.getResult().getContact());

        TextView change= findViewById(R.id.change);

        change.setOnClickListener(this);

    }

    @Override
    public void doSomethingOnResume() {

    }

    @Override
    public void reLoadData() {

    }
    @Override
    public void onClick(View view) {

        // Guards against a quick second tap sending the request twice.
        ViewsUtils.setViewNotDoubleClick(view);

        switch (view.getId()) {
            case R.id.change:
                // The input is trimmed first, so "  abc " becomes "abc" and fails the length check
                // below.
                String nick = nick_name.getText().toString().trim();
                if (TextUtils.isEmpty(nick)) {
                    ToastUtils.showToast("请填写用户名");
                    return;
                }
                // Only the lower bound of 4 characters is checked here; "abcd" is accepted.
                if (nick.length() < 4) {
                    ToastUtils.showToast("用户名长度4-20");
                    return;
                }
                changeNickName(nick);
                break;


        }


    }

    private void changeNickName(final String nick_name) {

        // The dialog is dismissed on every callback path except the early return for a destroyed
        // activity.
        progressDialog.show();

        String verify = String.valueOf(NetParams.getProofReadingTime());
        String key = NetParams.getKey(verify);
        String uid = Constants.UserInfo.getResult().getId();
        String token = Constants.UserInfo.getResult().getToken();
        Map<String, String> map = NetParams.getMap();
        map.put("verify", verify);
        map.put("key", key);
        map.put("uid", uid);
        map.put("token", token);
        map.put("contact", nick_name);
        LogUtil.d("https://books.example/p/member_penname.php");
        OkHttpUtils.post().url("https://books.example/p/member_penname.php")
                .params(map)
                .build()
                .execute(new EntityCallback<BaseEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                        ToastUtils.showToast("修改失败");
                    }

                    @Override
                    public void onResponse(BaseEntity response, int id) {


                        // The destroyed check comes first so no dialog or toast is shown for a
                        // closed screen.
                        if (getSoftReferenceActivity().isDestroyed())
                            return;

                        // The null check is needed here because response is not checked earlier in
                        // this callback.
                        if (response != null && response.getCode() == StaticKey.ResultCode.Relogin_CODE_INT) {
                            progressDialog.dismiss();
                            if (!ReLoginDialog.newInstance().isAdded()) {
                                ReLoginDialog.newInstance().show(getFragmentManager(), "re_login");
                            }
                            return;
                        }

                        progressDialog.dismiss();

                        if (response != null && response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)) {

                            ToastUtils.showToast("修改成功");

                            // The cache is changed only after the server confirms, so it never
                            // holds a name the server rejected.
                            Constants.UserInfo.getResult().setContact(nick_name);

                            // Both events are posted after the cache update, so any subscriber
                            // that reads Constants.UserInfo sees the new name.
                            EventBus.getDefault().post(new MessageEvent(51001, true));
                            EventBus.getDefault().post(new MessageEvent(71002));

                        } else {
                            // Uses the server's message when there is a response and falls back to
                            // the generic failure text when it is null.
                            ToastUtils.showToast(response != null ? response.getMsg() : "修改失败");
                        }
                    }
                });
    }

}
