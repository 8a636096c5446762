/*
 * Builds a centred, title-less dialog three quarters of the screen wide whose skip_wx button
 * copies a fixed text to the clipboard and then opens the launcher activity of an external app by
 * explicit component name. If launching throws, a toast asks the user to install that app, and the
 * dialog stays open.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.ToastUtils;

public class GGHDialog extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ggh_layout, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        // 居中显示，宽度为屏宽的3/4
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.width = 3 * DpiUtils.getWidth() / 4;
        window.setAttributes(wlp);

        // The copy happens before the launch so the text is already in the clipboard when the
        // other app opens.
        v.findViewById(R.id.skip_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("复制小说追书", "小说追书");
                    clipboard.setPrimaryClip(clip);

                    Intent it = new Intent(Intent.ACTION_VIEW);
                    // Package and activity class are fixed, so this intent reaches only that one
                    // component and fails if the package is absent.
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    it.addCategory(Intent.CATEGORY_LAUNCHER);
                    // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task instead of
                    // stacking it on this one.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    it.setComponent(cmp);
                    startActivity(it);
                    // Reached only when startActivity returned normally; on an exception the
                    // dialog stays visible behind the toast.
                    dismiss();
                } catch (Exception e) {
                    ToastUtils.showToast("检查到您手机没有安装微信，请您安装后使用该功能");
                }
            }
        });
        return dialog;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
