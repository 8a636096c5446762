/*
 * Makes a view open a user's profile on click: newInstance() stores the uid on the view and sets a
 * listener bound to the given context. A click while logged in passes the uid as u_id to
 * PersonalInfoActivity. Otherwise it shows a login-required toast, calls
 * PublicApiUtils.IsOnBackPressed() and opens LoginActivity.
 */
package com.cyvator.zhuishu.publics;

import android.content.Context;
import android.view.View;

import com.cyvator.zhuishu.activity.personal.PersonalInfoActivity;
import com.cyvator.zhuishu.activity.system.LoginActivity;
import com.cyvator.zhuishu.utils.MapUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;

public class SkipToUserInfoListener implements View.OnClickListener {
     private Context mContext;
    public SkipToUserInfoListener(Context context) {
       mContext =context;
    }

    public static void newInstance(Context context, View view, String uid) {
        new SkipToUserInfoListener(context).init(view, uid);
    }

    private void init(View view, String uid) {
        // The tag key is the view's own id, so onClick reads back the uid bound to that exact
        // view.
        view.setTag(view.getId(), uid);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ViewsUtils.setViewNotDoubleClick(v);

        if (Constants.isLogin()) {
            // The map is cleared first so only u_id is passed to the next activity.
            MapUtils.clear();
            MapUtils.getMap().put("u_id", v.getTag(v.getId()));
            SkipActivityUtil.DoSkipToActivityByClass(mContext, PersonalInfoActivity.class, MapUtils.getMap());
        } else {
            // Toast reads "log in to view".
            ToastUtils.showToast("登录后才能查看");
            PublicApiUtils.IsOnBackPressed();
            SkipActivityUtil.DoSkipToActivityByClass(mContext, LoginActivity.class);
        }

    }
}
