/*
 * Builds a bottom sheet whose reply, complain and cancel buttons share one click handler. The
 * handler always dismisses, then calls the matching listener method; cancel calls none. The shared
 * static instance keeps its listener between shows, so each caller sets its own before showing.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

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

    /**
     * Returns this so it can be chained after instance().
     */
    public ReplyOrComplainDialog setActionListener(ActionListener actionListener) {
        this.mActionListener = actionListener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_reply_or_complain_layout, null);
        view.findViewById(R.id.reply).setOnClickListener(this);
        view.findViewById(R.id.complain).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        return bottomSheet(view);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Checked after dismiss, so the sheet closes even with no listener set.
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
