/*
 * Umeng share callback that grants no reward. A successful share opens TaskSuccessDialog with the
 * arguments "0" and 2 on the given activity, an error or cancel shows a toast, and start does
 * nothing.
 */
package com.cyvator.zhuishu.publics;

import android.app.Activity;

import com.cyvator.zhuishu.custom_views.dialog.TaskSuccessDialog;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * <p> 无奖励的分享回调
 */

public class CustomNotRewardShareListener implements UMShareListener {
    private Activity mActivity;

    public CustomNotRewardShareListener(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // The dialog is shown through the activity's framework FragmentManager with an empty tag.
        TaskSuccessDialog.newInstance("0",2).show(mActivity.getFragmentManager(), "");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // Toast reads "share failed".
        ToastUtils.showToast("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        // Toast reads "share cancelled".
        ToastUtils.showToast("取消分享");
    }
}
