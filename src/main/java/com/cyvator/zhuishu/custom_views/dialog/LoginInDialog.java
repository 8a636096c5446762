/*
 * Centered login chooser offering WeChat, QQ, other ways and cancel. The button for the last used
 * mode, read from shared preferences, is labelled as the previous choice. Any click first closes
 * the dialog and calls the dismiss listener. The WeChat and QQ buttons then pass MODE_LOGIN_WX or
 * MODE_LOGIN_QQ to the OnLoginListener, and other ways opens LoginActivity.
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
import com.cyvator.zhuishu.activity.system.LoginActivity;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.SharedPreferencesUtil;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;

public class LoginInDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Mode codes passed to OnLoginListener and compared with the stored last login mode; any other
     * stored value leaves both labels unchanged.
     */
    public static final int MODE_LOGIN_QQ = 1;
    public static final int MODE_LOGIN_WX = 3;
    private OnDismissListener mOnDismissListener;

    public void setOnDismissListener(OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }

    private OnLoginListener mOnLoginListener;

    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.mOnLoginListener = onLoginListener;
    }

    public static LoginInDialog newInstance() {
        return new LoginInDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.InviteDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = View.inflate(getActivity(), R.layout.dialog_login_in_layout, null);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // Four fifths of the width DpiUtils.getWidth returns, so 1080 gives 864.
        attributes.width = 4 * DpiUtils.getWidth() / 5;
        window.setAttributes(attributes);
        TextView wx = inflate.findViewById(R.id.wx_login);
        TextView qq = inflate.findViewById(R.id.qq_login);
        inflate.findViewById(R.id.wx_login_ly).setOnClickListener(this);
        inflate.findViewById(R.id.qq_login_ly).setOnClickListener(this);
        // The stored mode picks which label gets the previous-choice suffix: 3 marks WeChat and 1
        // marks QQ.
        int login_mode = SharedPreferencesUtil.getLocalInstance().getInt(StaticKey.SharedPreferencesPKey.LAST_LOGIN_MODE);
        switch (login_mode) {
            case MODE_LOGIN_WX:
                wx.setText("微信登录（上次）");
                break;
            case MODE_LOGIN_QQ:
                qq.setText("QQ登录（上次）");
                break;
            default:
                break;
        }
        inflate.findViewById(R.id.other_ways).setOnClickListener(this);
        inflate.findViewById(R.id.cancel).setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        ViewsUtils.setViewNotDoubleClick(v);
        // Dismissal and the miss callback happen before the switch, so they come before any login
        // callback or activity start, and they happen even for an unknown id.
        this.dismiss();
        if (mOnDismissListener != null) {
            mOnDismissListener.miss();
        }
        switch (v.getId()) {
            case R.id.wx_login_ly:
                if (mOnLoginListener != null) {
                    mOnLoginListener.login(MODE_LOGIN_WX);
                }
                break;
            case R.id.qq_login_ly:
                if (mOnLoginListener != null) {
                    mOnLoginListener.login(MODE_LOGIN_QQ);
                }
                break;
            case R.id.other_ways:
                PublicApiUtils.IsOnBackPressed();
                SkipActivityUtil.DoSkipToActivityByClass(getActivity(), LoginActivity.class);
                break;
            case R.id.cancel:
                this.dismiss();
                break;
        }
    }

    /**
     * Receives MODE_LOGIN_WX or MODE_LOGIN_QQ; this dialog only reports the chosen mode.
     */
    public interface OnLoginListener {
        void login(int login_mode);
    }

    /**
     * Called from onClick right after dismiss, for every button.
     */
    public interface OnDismissListener {
        void miss();
    }
}
