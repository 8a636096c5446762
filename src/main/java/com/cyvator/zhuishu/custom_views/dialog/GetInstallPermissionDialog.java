package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;

/**
 * 提示前往设置允许安装未知来源应用的对话框
 */
public class GetInstallPermissionDialog extends BaseDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog loginOutDialog = new Dialog(getActivity(), R.style.InviteDialog);
        loginOutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除Dialog的头
        // Reuses the logout layout. The title and the right-hand button text are replaced below.
        View lView = View.inflate(getActivity(), R.layout.dialog_login_out_layout, null);
        loginOutDialog.setContentView(lView);//设置要显示的布局
        //点击其他空白区域是否关闭
        loginOutDialog.setCanceledOnTouchOutside(true);
        //设置对话框在中间
        Window window = loginOutDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = 4 * DpiUtils.getWidth() / 5;//加宽
        window.setAttributes(layoutParams);

        TextView titleView = (TextView) lView.findViewById(R.id.title);
        titleView.setText("小说追书 需要允许安装应用才能更新\n\n是否前往设置？");

        lView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                dismiss();
            }
        });
        TextView tvExit = (TextView) lView.findViewById(R.id.exit);
        tvExit.setText("设置");
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then opens the settings page through the activity. The result
                // goes to the activity with lINSTALL_PACKAGES_REQUEST_CODE, not to this fragment.
                dismiss();
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                getActivity().startActivityForResult(intent, AppUtils.lINSTALL_PACKAGES_REQUEST_CODE);
            }
        });
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        // The radii are four (x, y) pairs in the order top-left, top-right, bottom-right,
        // bottom-left. Only the bottom-right corner is rounded, by 5 dp.
        drawable.setCornerRadii(new float[]{0, 0, 0, 0, DpiUtils.dipTopx(5), DpiUtils.dipTopx(5), 0, 0});
        tvExit.setBackgroundDrawable(drawable);
        return loginOutDialog;
    }


}
