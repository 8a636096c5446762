/*
 * Lists account rows built from one shared row layout and fills their right-hand values from the
 * logged-in user in Constants.UserInfo. initRow sets up each row once in doSomethingOnCreate.
 * refreshRows redraws the values on every resume and whenever event 71002 arrives. The three
 * clickable rows open their editing screens.
 */
package com.cyvator.zhuishu.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.entity.UserInfoEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号与安全：修改密码、笔名、绑定手机号，以及已绑定的 QQ、微信、微博账号。
 * 只在登录后进入。
 */
public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The right-hand value views returned by initRow; only refreshRows writes them.
     */
    private TextView mNickNameTv, mPhoneTv, mQqTv, mWxTv, mWbTv;

    @Override
    public void setRootView() {
        initRootView(R.layout.activity_account_setting);
    }

    @Override
    public void doSomethingOnCreate() {
        EventBus.getDefault().register(this);
        showRootView();
        mNickNameTv = initRow(R.id.change_nick_name, "笔名", true);
        initRow(R.id.change_psw, "修改密码", true);
        mPhoneTv = initRow(R.id.bind_phone, "手机号", true);
        mQqTv = initRow(R.id.bind_qq, "QQ", false);
        mWxTv = initRow(R.id.bind_wx, "微信", false);
        mWbTv = initRow(R.id.bind_wb, "微博", false);
    }

    /**
     * Each row id points at a row containing item_title, arrow_iv and item_right_text. A
     * non-clickable row hides its arrow with INVISIBLE, which keeps the arrow's space, and gets no
     * listener.
     */
    private TextView initRow(int rowId, String title, boolean clickable) {
        View row = findViewById(rowId);
        ((TextView) row.findViewById(R.id.item_title)).setText(title);
        row.findViewById(R.id.arrow_iv).setVisibility(clickable ? View.VISIBLE : View.INVISIBLE);
        if (clickable) {
            row.setOnClickListener(this);
        }
        return (TextView) row.findViewById(R.id.item_right_text);
    }

    /**
     * 从修改笔名、绑定手机号回来时显示新的资料
     */
    @Override
    public void doSomethingOnResume() {
        setTitle("账号与安全");
        refreshRows();
    }

    private void refreshRows() {
        // Requires a logged-in user, since UserInfo and its result are read without a null check.
        UserInfoEntity.ResultBean user = Constants.UserInfo.getResult();
        mNickNameTv.setText(user.getContact());
        // A null or empty phone shows "未绑定".
        mPhoneTv.setText(TextUtils.isEmpty(user.getPhone()) ? "未绑定" : user.getPhone());
        // Only the value 1 counts as bound; 0 or any other number shows "未绑定".
        mQqTv.setText(user.getQq() == 1 ? "已绑定" : "未绑定");
        mWxTv.setText(user.getWx() == 1 ? "已绑定" : "未绑定");
        mWbTv.setText(user.getWb() == 1 ? "已绑定" : "未绑定");
    }

    @Override
    public void reLoadData() {

    }

    @Override
    public void onClick(View v) {
        ViewsUtils.setViewNotDoubleClick(v);
        // The QQ, WeChat and Weibo rows get no listener, so only these three ids arrive here.
        switch (v.getId()) {
            case R.id.change_nick_name:
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), ChangeNickNameActivity.class);
                break;
            case R.id.change_psw:
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), ChangePswActivity.class);
                break;
            case R.id.bind_phone:
                SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BindingActivity.class);
                break;
        }
    }

    /**
     * 71002：ChangeNickNameActivity 改好了笔名
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.getMessage() == 71002) {
            refreshRows();
        }
    }
}
