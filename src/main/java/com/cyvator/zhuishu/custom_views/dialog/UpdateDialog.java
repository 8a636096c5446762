/*
 * Shows an update prompt for one `UpdateEntity.ResultBean`, which is passed as a Serializable
 * argument and read in `onCreate`. `onCreateDialog` fills in the latest version name and adds one
 * grey line per description entry. The update button installs at once if the stored version code
 * matches the bean. Otherwise it checks the network: with no connection it shows a toast, on 4G it
 * hands the bean to `IsContinueDownloadDialog`, and on Wi-Fi it starts
 * `PublicApiUtils.downloadApk`. The cancel button only dismisses.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.entity.UpdateEntity;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.NetworkUtils;
import com.cyvator.zhuishu.utils.SharedPreferencesUtil;
import com.cyvator.zhuishu.utils.ToastUtils;

import skin.support.content.res.SkinCompatResources;

public class UpdateDialog extends BaseDialogFragment {
    private UpdateEntity.ResultBean mDataBean;

    public static UpdateDialog newInstance(UpdateEntity.ResultBean dataBean) {
        UpdateDialog fragment = new UpdateDialog();
        Bundle args = new Bundle();
        args.putSerializable("bean", dataBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bean must have been stored by `newInstance`; later code dereferences `mDataBean`
        // without a null check.
        mDataBean = (UpdateEntity.ResultBean)getArguments().getSerializable("bean");
        // Marks the fragment non-cancelable; `DialogFragment` applies this flag to the dialog it
        // creates, which leaves closing to the buttons.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialog_NetWork);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.update_layout, null);
        dialog.setContentView(dialogLayout);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams wLayoutParams = dialogWindow.getAttributes();
        wLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        wLayoutParams.width = DpiUtils.getWidth() * 4 / 5;
        dialogWindow.setAttributes(wLayoutParams);
        TextView version = (TextView) dialogLayout.findViewById(R.id.version_name);
        version.setText("最新版本："+mDataBean.getVer_last());
        dialogLayout.findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `vcode_last` is parsed as an int for the comparison, so a non-numeric value
                // throws `NumberFormatException` on click.
                if (SharedPreferencesUtil.getLocalInstance().getInt(StaticKey.SharedPreferencesPKey.NEST_VERSION_CODE) == Integer.parseInt(mDataBean.getVcode_last())) {
                    // 已经下载，直接安装
                    AppUtils.installAPKAction(getActivity());
                    dismiss();
                    return;
                }
                // 4G is tested before Wi-Fi. If the device is connected but neither check passes,
                // nothing happens and the dialog stays open.
                if (!NetworkUtils.isConnected(getActivity())) {
                    ToastUtils.showToast("请连接网络后重试");
                    return;
                } else {
                    if (NetworkUtils.is4G(getActivity())) {
                        // This dialog closes before the follow-up dialog opens, and that one gets
                        // the same bean to carry on the download.
                        dismiss();
                        // 弹出是否继续下载的dialog提示
                        IsContinueDownloadDialog isContinueDownloadDialog = new IsContinueDownloadDialog(getActivity(), mDataBean);
                        isContinueDownloadDialog.show();
                    } else if (NetworkUtils.isWifiConnected(getActivity())) {
                        dismiss();
                        // The saved file name is the app name, then `ver_last`, then ".apk";
                        // `ver_last` "2.1" gives the app name followed by "2.1.apk".
                        PublicApiUtils.downloadApk(getActivity(),mDataBean.getUrl(),getActivity().getString(R.string.app_name)+mDataBean.getVer_last()+".apk", mDataBean);
                    }
                }

            }
        });
        dialogLayout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout contents = (LinearLayout) dialogLayout.findViewById(R.id.contents);
        // A null or empty description list adds nothing. Otherwise each entry becomes its own
        // TextView, in list order, padded 15dp on the right and bottom.
        if (mDataBean.getDes() != null && !mDataBean.getDes().isEmpty()) {
            for (int j = 0;j < mDataBean.getDes().size();j++){
                TextView textView = new TextView(getActivity());
                textView.setText(mDataBean.getDes().get(j));
                // The color comes from `SkinCompatResources` rather than the plain context, so it
                // follows the skin that is active.
                textView.setTextColor(SkinCompatResources.getColor(getActivity(), R.color.md_grey_500));
                textView.setPadding(0, 0, DpiUtils.dipTopx(15), DpiUtils.dipTopx(15));
                contents.addView(textView);
            }
        }
        return dialog;
    }

}
