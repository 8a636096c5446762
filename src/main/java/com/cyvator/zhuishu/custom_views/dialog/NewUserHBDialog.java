/*
 * Centered new-user dialog with two states. In the closed state it shows the open button; in the
 * opened state it shows the opened image and a use-now button. The opened flag comes from the
 * argument set in newInstance. Tapping open switches the flag in place without closing the dialog.
 * Cancel, open and use-now each report to the OnOpenListener in their own way.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;

public class NewUserHBDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Static, so it holds the instance most recently built by newInstance.
     */
    public static NewUserHBDialog sNewUserHBDialog;
    private View open;
    private TextView user_now;
    private ImageView bg;

    /**
     * Static, so one value is shared by all instances; onCreate overwrites it from each instance's
     * argument, and the open click sets it to true.
     */
    private static boolean isOpened = false;

    public static NewUserHBDialog newInstance(boolean opened) {
        sNewUserHBDialog = new NewUserHBDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("type", opened);
        sNewUserHBDialog.setArguments(bundle);
        return sNewUserHBDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        // Must be created through newInstance, which stores the flag under the key type; otherwise
        // getArguments() is null.
        isOpened = getArguments().getBoolean("type");
    }

    private OnOpenListener mOnOpenListener;

    public void setOnOpenListener(OnOpenListener onOpenListener) {
        this.mOnOpenListener = onOpenListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.InviteDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = View.inflate(getActivity(), R.layout.dialog_new_user_hb_layout, null);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = 4 * DpiUtils.getWidth() / 5;
        window.setAttributes(attributes);
        inflate.findViewById(R.id.cancel).setOnClickListener(this);
        open = inflate.findViewById(R.id.open);
        open.setOnClickListener(this);
        user_now = inflate.findViewById(R.id.user_now);
        user_now.setOnClickListener(this);

        bg = inflate.findViewById(R.id.bg);
        // Starting in the opened state applies the same view changes as the open click, so both
        // paths end with the same layout.
        if (isOpened) {
            bg.setImageResource(R.drawable.new_user_hb_opened);
            open.setVisibility(View.GONE);
            user_now.setVisibility(View.VISIBLE);
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        ViewsUtils.setViewNotDoubleClick(v);
        switch (v.getId()) {
            case R.id.cancel:
                // Closing while still unopened reports open() as well; once opened, cancel only
                // dismisses.
                if (mOnOpenListener != null && !isOpened) {
                    mOnOpenListener.open();
                }
                dismiss();
                break;
            case R.id.open:
                // Opening keeps the dialog up so the use-now button can be tapped next, and the
                // listener hears open() only after the views have changed.
                isOpened = true;
                bg.setImageResource(R.drawable.new_user_hb_opened);
                v.setVisibility(View.GONE);
                user_now.setVisibility(View.VISIBLE);
                if (mOnOpenListener != null) {
                    mOnOpenListener.open();
                }
                break;
            case R.id.user_now:
                // Dismisses first and then calls user_now(), so the listener runs with the dialog
                // already closing.
                dismiss();
                if (mOnOpenListener != null) {
                    mOnOpenListener.user_now();
                }
                break;
            default:
                break;
        }
    }

    public interface OnOpenListener {
        void open();

        void user_now();
    }
}
