/*
 * Gates actions that need a bound phone number on the logged-in user's info, and prompts for
 * binding when it is missing.
 */
package com.cyvator.zhuishu.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvator.zhuishu.custom_views.dialog.TipsBindDialog;
import com.cyvator.zhuishu.publics.Constants;

/**
 * 需要先满足条件才能进行的操作
 */
public class PublicAction {

    /**
     * 登录用户是否已绑定手机号；未绑定时弹出 TipsBindDialog（去绑定）并返回 false
     */
    public static boolean UserHadBind(Activity activity) {
        // Requires Constants.UserInfo and its result to be set, so it works only for a logged-in
        // user.
        if (!TextUtils.isEmpty(Constants.UserInfo.getResult().getPhone())) {
            return true;
        }
        TipsBindDialog dialog = TipsBindDialog.instance();
        // Skips show() when the dialog from TipsBindDialog.instance() is already added, so a
        // second call does not add it again.
        if (!dialog.isAdded()) {
            dialog.show(activity.getFragmentManager(), "tips_bind");
        }
        return false;
    }
}
