/*
 * Shows the prompt raised when the account has logged in on another device, offering to log out or
 * to log in again. Both buttons run the same local sign-out: they clear the cached user and
 * sign-in entity, delete every book through BookCaseManager, post four MessageEvents on the
 * EventBus, and store 0 as the login mode. They differ only in where they go afterwards. The
 * logout button opens MainActivity, while the re-login button calls PublicApiUtils.IsOnBackPressed
 * and then opens LoginActivity.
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
import com.cyvator.zhuishu.activity.system.LoginActivity;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.read.manager.BookCaseManager;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.SharedPreferencesUtil;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;

import org.greenrobot.eventbus.EventBus;

public class ReLoginDialog extends BaseDialogFragment{
    /**
     * Created once when the class loads. Every newInstance call returns this same fragment, so all
     * callers share one object and its state.
     */
    private static final ReLoginDialog sReLoginDialog = new ReLoginDialog();

    public static ReLoginDialog newInstance(){
        return sReLoginDialog;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Making the fragment non-cancelable keeps the back key from closing the prompt, so the
        // user has to choose a button.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity(), R.style.InviteDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = View.inflate(getActivity(), R.layout.dialog_login_out_layout, null);
        mDialog.setContentView(inflate);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The width is four fifths of DpiUtils.getWidth(). The multiplication runs first, so a
        // width of 1080 gives 4320 / 5 = 864 under integer division.
        lp.width=DpiUtils.getWidth() * 4/5;
        window.setAttributes(lp);
        TextView cancel = (TextView) inflate.findViewById(R.id.cancel);
        // The view with id cancel is relabelled as the logout button, and the view with id exit
        // becomes the re-login button below.
        cancel.setText("退出登录");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewsUtils.setViewNotDoubleClick(view);
                // Local state is cleared before any event is posted, so it is already reset when
                // posting begins.
                Constants.UserInfo.setResult(null);
                BookCaseManager.getInstance().deleteAllBook();
                Constants.sSignEntity=null;
                // The event codes are passed as they stand; 51001 is the only one that carries a
                // payload, Boolean true.
                EventBus.getDefault().post(new MessageEvent(10009));
                EventBus.getDefault().post(new MessageEvent(11001));
                EventBus.getDefault().post(new MessageEvent(51001,Boolean.valueOf(true)));
                EventBus.getDefault().post(new MessageEvent(21002));
                SharedPreferencesUtil.getLocalInstance().putInt(StaticKey.SharedPreferencesPKey.USER_ACCOUNTS_LOGIN_MODE, 0);
                // getActivity() is read before dismiss(), while the fragment is still attached.
                SkipActivityUtil.DoSkipToActivityByClass(getActivity(), MainActivity.class);
                dismiss();
            }
        });
        // This id comes from the skin support library's R class, not the app's.
        TextView title = (TextView) inflate.findViewById(skin.support.R.id.title);
        title.setText("该帐号在另外的设备登录，是否重新登录？");
        TextView exit = (TextView) inflate.findViewById(R.id.exit);
        exit.setText("重新登录");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewsUtils.setViewNotDoubleClick(view);
                Constants.UserInfo.setResult(null);
                BookCaseManager.getInstance().deleteAllBook();
                Constants.sSignEntity=null;
                EventBus.getDefault().post(new MessageEvent(10009));
                EventBus.getDefault().post(new MessageEvent(11001));
                EventBus.getDefault().post(new MessageEvent(51001,Boolean.valueOf(true)));
                EventBus.getDefault().post(new MessageEvent(21002));
                SharedPreferencesUtil.getLocalInstance().putInt(StaticKey.SharedPreferencesPKey.USER_ACCOUNTS_LOGIN_MODE, 0);
                // Only the re-login path calls IsOnBackPressed, and it does so before navigating
                // to LoginActivity.
                PublicApiUtils.IsOnBackPressed();
                SkipActivityUtil.DoSkipToActivityByClass(getActivity(), LoginActivity.class);
                dismiss();
            }
        });
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        // The radii come in x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners. Here only the bottom-right corner is rounded, by 5 dp converted to pixels.
        drawable.setCornerRadii(new float[]{0,0,0,0,DpiUtils.dipTopx(5),DpiUtils.dipTopx(5),0,0});
        exit.setBackgroundDrawable(drawable);
        return mDialog;
    }

}
