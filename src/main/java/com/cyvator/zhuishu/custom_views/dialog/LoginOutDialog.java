/*
 * Centered confirmation for logging out. Cancel only closes the dialog. Exit clears the in-memory
 * user and sign data and resets the stored account login mode to 0. It then posts five
 * MessageEvents over EventBus, opens MainActivity and finally closes the dialog.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.MainActivity;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.SharedPreferencesUtil;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;

import org.greenrobot.eventbus.EventBus;

public class LoginOutDialog extends BaseDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.InviteDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = View.inflate(getActivity(), R.layout.dialog_login_out_layout, null);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // Width is four fifths of DpiUtils.getWidth(), so 1080 gives 864.
        attributes.width = 4 * DpiUtils.getWidth() / 5;
        window.setAttributes(attributes);
        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                dismiss();
            }
        });
        TextView exit = inflate.findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                // Session state is cleared before the events are posted, so subscribers that read
                // Constants or the stored login mode while handling them see the logged-out
                // values.
                Constants.UserInfo.setResult(null);
                SharedPreferencesUtil.getLocalInstance().putInt(StaticKey.SharedPreferencesPKey.USER_ACCOUNTS_LOGIN_MODE, 0);
                Constants.sSignEntity = null;
                // The codes are only passed through to MessageEvent, and each subscriber decides
                // what its code triggers; only 51001 carries an extra true flag.
                EventBus.getDefault().post(new MessageEvent(10009));
                EventBus.getDefault().post(new MessageEvent(11001));
                EventBus.getDefault().post(new MessageEvent(51001, true));
                EventBus.getDefault().post(new MessageEvent(21002));
                EventBus.getDefault().post(new MessageEvent(222));
                // MainActivity is opened from the host activity once all the events are posted,
                // and the dialog is dismissed last.
                SkipActivityUtil.DoSkipToActivityByClass(getActivity(), MainActivity.class);
                dismiss();
            }
        });
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));// 背景色
        // Only the bottom-right corner is rounded, by 5dp: the radii are x/y pairs for top-left,
        // top-right, bottom-right and bottom-left, and just the third pair is non-zero.
        gd.setCornerRadii(new float[]{0, 0, 0, 0, DpiUtils.dipTopx(5), DpiUtils.dipTopx(5), 0, 0});
        exit.setBackgroundDrawable(gd);
        return dialog;
    }
}
