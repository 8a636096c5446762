package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;

/**
 * Bottom sheet of the menu button: "举报" tells the ComplainListener (which opens the reasons),
 * "取消" only closes it. One shared instance, like ComplainDetailDialog.
 */
public class ComplainDialog extends BaseDialogFragment implements View.OnClickListener {

    private static ComplainDialog sComplainDialog = new ComplainDialog();

    private ComplainListener mComplainListener;

    public static ComplainDialog instance() {
        return sComplainDialog;
    }

    public interface ComplainListener {
        void complain();
    }

    public ComplainDialog setComplainListener(ComplainListener complainListener) {
        this.mComplainListener = complainListener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_complain_layout, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.windowAnimations = R.style.dialogAnim;
        window.setAttributes(wl);
        view.findViewById(R.id.complain).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.complain && mComplainListener != null) {
            mComplainListener.complain();
        }
    }
}
