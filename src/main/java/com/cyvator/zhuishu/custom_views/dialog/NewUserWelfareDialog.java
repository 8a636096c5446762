/*
 * Shows a centred, title-less new-user offer with two buttons. Cancel only closes it; the other
 * button opens the pay screen through SkipActivityUtil and then closes it. Both buttons share this
 * class's onClick, which chooses the action by view id.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;

/**
 * <p>
 * 描述：新用户福利弹窗
 */
public class NewUserWelfareDialog extends BaseDialogFragment implements View.OnClickListener {

    public static NewUserWelfareDialog newInstance() {
        return new NewUserWelfareDialog();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off cancelling with the back key, so the dialog is meant to be left through its
        // two buttons.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity(), R.style.InviteDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View mView = View.inflate(getActivity(), R.layout.dialog_new_user_welfare_layout, null);
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity=Gravity.CENTER;
        // The width is four fifths of DpiUtils.getWidth(), in integer arithmetic. For example,
        // 1080 gives 1080 * 4 / 5 = 864.
        layoutParams.width = DpiUtils.getWidth() * 4 / 5;
        dialogWindow.setAttributes(layoutParams);
        mView.findViewById(R.id.cancel).setOnClickListener(this);
        mView.findViewById(R.id.user_now).setOnClickListener(this);
        return mDialog;
    }


    @Override
    public void onClick(View v) {
        // Called for every click before the id is checked, so both buttons go through it.
        ViewsUtils.setViewNotDoubleClick(v);
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.user_now:
                // Unlike cancel, this branch opens the pay screen from the hosting activity before
                // the dialog is closed.
                SkipActivityUtil.skipToPayActivity(getActivity());
                dismiss();
                break;
        }
    }
}
