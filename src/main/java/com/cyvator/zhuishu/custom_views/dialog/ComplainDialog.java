/*
 * Builds a bottom sheet whose complain and cancel buttons share one click handler. A click always
 * closes the sheet, and only the complain button then calls the listener. The instance and its
 * listener are held statically and reused across shows.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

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

    /**
     * Returns this so callers can chain it onto instance(); the listener stays set on the shared
     * instance until it is replaced.
     */
    public ComplainDialog setComplainListener(ComplainListener complainListener) {
        this.mComplainListener = complainListener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_complain_layout, null);
        view.findViewById(R.id.complain).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        return bottomSheet(view);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback lets the listener open another dialog without this one
        // still showing.
        dismiss();
        if (v.getId() == R.id.complain && mComplainListener != null) {
            mComplainListener.complain();
        }
    }
}
