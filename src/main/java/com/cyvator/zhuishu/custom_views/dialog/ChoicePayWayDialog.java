/*
 * Shows a centered dialog with two tappable views and reports the tapped one to an
 * OnPayWayListener as an integer code: 7 for the wx_pay view and 1 for the ali_pay view.
 * newInstance always returns the one static instance, so setPayWayListener replaces the listener
 * for every caller sharing it. A tap does not dismiss the dialog here; touching outside closes it.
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
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;

public class ChoicePayWayDialog extends BaseDialogFragment implements View.OnClickListener {


    private OnPayWayListener mPayWayListener;
    /**
     * This single instance is created when the class loads. The listener set on it stays in place
     * between shows until it is replaced.
     */
    public static final ChoicePayWayDialog sChoicePayWayDialog = new ChoicePayWayDialog();

    public static ChoicePayWayDialog newInstance() {
        return sChoicePayWayDialog;
    }

    public void setPayWayListener(OnPayWayListener payWayListener) {
        this.mPayWayListener = payWayListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.InviteDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_choice_pay_way_layout, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = DpiUtils.getWidth() * 4 / 5;
        window.setAttributes(wl);

        view.findViewById(R.id.wx_pay).setOnClickListener(this);
        view.findViewById(R.id.ali_pay).setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        ViewsUtils.setViewNotDoubleClick(v);
        LogUtil.d("onClick");
        switch (v.getId()) {
            case R.id.wx_pay:
                if (mPayWayListener != null) {
                    LogUtil.d("mPayWayListener.type(7);");
                    // The code is passed as-is, and interpreting 7 or 1 is up to the listener.
                    mPayWayListener.type(7);
                }
                break;
            case R.id.ali_pay:
                if (mPayWayListener != null) {
                    mPayWayListener.type(1);
                }
                break;
        }
    }

    /**
     * onClick only ever passes 7 or 1 here.
     */
    public interface OnPayWayListener {
        void type(int type);
    }
}
