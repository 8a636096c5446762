/*
 * Asks whether to keep downloading an app update described by an UpdateEntity.ResultBean;
 * continuing closes the dialog and starts the APK download, while cancelling only closes it.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.entity.UpdateEntity;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;

public class IsContinueDownloadDialog extends AlertDialog {


    private Activity mActivity;
    private UpdateEntity.ResultBean mDataBean;

    /**
     * The Activity is kept because downloadApk and the app-name string both need it.
     */
    protected IsContinueDownloadDialog(Activity context,UpdateEntity.ResultBean dataBean) {
        super(context,R.style.MyDialog_NetWork);
        mActivity = context;
        mDataBean = dataBean;
        // The back key cannot close it, so the user has to pick one of the two buttons.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.continue_download_dialog, null);
        view.findViewById(R.id.continue_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                dismiss();
                // The file name joins the app name, the latest version and .apk: app name A with
                // version 2.1 gives A2.1.apk.
                PublicApiUtils.downloadApk(mActivity,mDataBean.getUrl(), mActivity.getString(R.string.app_name) + mDataBean.getVer_last() + ".apk",mDataBean);
            }
        });
        view.findViewById(R.id.cancel_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                dismiss();
            }
        });
        setContentView(view);
    }
}
