/*
 * Shows a new-user cash red-packet dialog in one of two states, chosen once when the dialog is
 * built. The "before" layout holds an open button; the "success" layout shows the amount passed to
 * setNumber. The caller must set the amount, the state and the listener before the dialog is
 * shown. Tapping open does not change the view itself: it only reports to OnOpenListener whether
 * the user is logged in. The "more" button posts a MessageEvent on the default EventBus and closes
 * the dialog.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * <p/>
 * 描述：新人现金红包弹窗
 */

public class NewcomerCashPacketDialog extends BaseDialogFragment implements View.OnClickListener {

    private View successView;
    private View beforView;
    /**
     * Each call to newInstance overwrites this static with the newest instance, so it refers to
     * the last dialog created.
     */
    public static NewcomerCashPacketDialog sNewUserHBDialog;
    private float number;
    /**
     * Read only in onCreateDialog, so showSuccess must be called before the dialog is created to
     * change which layout is visible.
     */
    private boolean isSuccess = false;//是否开过红包
    private TextView mGoldNum;
    private View open;
    private OnOpenListener mOnOpenListener;

    public static NewcomerCashPacketDialog newInstance() {
        sNewUserHBDialog = new NewcomerCashPacketDialog();
        return sNewUserHBDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

    public void setNumber(float number) {
        this.number = number;
    }

    public void showSuccess(boolean success) {
        isSuccess = success;
    }

    public void setOnOpenListener(OnOpenListener onOpenListener) {
        mOnOpenListener = onOpenListener;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity(), R.style.InviteDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View mView = View.inflate(getActivity(), R.layout.dialog_newcomer_hb_layout, null);
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = DpiUtils.getWidth() * 4 / 5;
        dialogWindow.setAttributes(layoutParams);
        open = mView.findViewById(R.id.open);
        open.setOnClickListener(this);
        mGoldNum = (TextView) mView.findViewById(R.id.number);
        beforView = mView.findViewById(R.id.before_layout);
        successView = mView.findViewById(R.id.success_layout);
        // In the success state the before layout is made INVISIBLE rather than GONE, so it still
        // takes space. The amount is shown using float formatting: 8.5 becomes "8.5元" and 5
        // becomes "5.0元".
        if (isSuccess) {
            beforView.setVisibility(View.INVISIBLE);
            successView.setVisibility(View.VISIBLE);
            mGoldNum.setText(String.valueOf(number) + "元");
        }
        mView.findViewById(R.id.more).setOnClickListener(this);
        return mDialog;
    }


    @Override
    public void onClick(View v) {
        ViewsUtils.setViewNotDoubleClick(v);
        switch (v.getId()) {
            case R.id.more:
                EventBus.getDefault().post(new MessageEvent(36));
                dismiss();
                break;
            // The open button does not dismiss the dialog. The listener decides what happens next,
            // and with no listener set the tap does nothing.
            case R.id.open:
                if (Constants.isLogin()) {
                    if (mOnOpenListener != null) {
                        mOnOpenListener.opened();
                    }
                } else {
                    if (mOnOpenListener != null) {
                        mOnOpenListener.needLogin();
                    }
                }
                break;
        }
    }

    /**
     * Callback for the open button. needLogin fires when Constants.isLogin() is false, and opened
     * fires otherwise.
     */
    public interface OnOpenListener {
        void needLogin();

        void opened();
    }
}
