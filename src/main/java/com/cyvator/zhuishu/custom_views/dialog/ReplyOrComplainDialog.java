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
 * Bottom sheet for a tapped reply: "回复" or "举报" go to the ActionListener, "取消" only closes
 * it. One shared instance, like ComplainDetailDialog.
 */
public class ReplyOrComplainDialog extends BaseDialogFragment implements View.OnClickListener {

    private static ReplyOrComplainDialog sReplyOrComplainDialog = new ReplyOrComplainDialog();

    private ActionListener mActionListener;

    public static ReplyOrComplainDialog instance() {
        return sReplyOrComplainDialog;
    }

    public interface ActionListener {
        void reply();

        void complain();
    }

    public ReplyOrComplainDialog setActionListener(ActionListener actionListener) {
        this.mActionListener = actionListener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_reply_or_complain_layout, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.windowAnimations = R.style.dialogAnim;
        window.setAttributes(wl);
        view.findViewById(R.id.reply).setOnClickListener(this);
        view.findViewById(R.id.complain).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mActionListener == null) return;
        switch (v.getId()) {
            case R.id.reply:
                mActionListener.reply();
                break;
            case R.id.complain:
                mActionListener.complain();
                break;
        }
    }
}
