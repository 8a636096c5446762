/*
 * Shows a dialog four fifths of the screen wide with two buttons; both close it, and the bind
 * button first opens `AccountSettingActivity`. The bind button's background is built in code
 * instead of the layout: an accent-colored fill with one rounded corner. One static instance is
 * created once and handed out by `instance()`.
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
import com.cyvator.zhuishu.activity.personal.AccountSettingActivity;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;

public class TipsBindDialog extends BaseDialogFragment {
    /**
     * Created when the class loads; every call to `instance()` returns this same fragment object,
     * never a fresh one.
     */
    private static final TipsBindDialog sTipsBindDialog = new TipsBindDialog();

    public static TipsBindDialog instance() {
        return sTipsBindDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.InviteDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dView = View.inflate(getActivity(), R.layout.dialog_tips_bind_layout, null);
        dialog.setContentView(dView);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // Integer math multiplies before dividing, so a width of 1080 gives 4320 / 5 = 864 pixels.
        lp.width = DpiUtils.getWidth() * 4 / 5;
        dialogWindow.setAttributes(lp);

        dView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                TipsBindDialog.this.dismiss();
            }
        });
        TextView bind = (TextView)dView.findViewById(R.id.bind);
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到绑定页面
                SkipActivityUtil.DoSkipToActivityByClass(getActivity(), AccountSettingActivity.class);
                TipsBindDialog.this.dismiss();
            }
        });

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        // Corner radii come as x/y pairs ordered top-left, top-right, bottom-right, bottom-left.
        // Only indices 4 and 5 are set, so the bottom-right corner gets a 5dp radius and the other
        // three stay square.
        float[] borders = new float[]{0, 0, 0, 0, DpiUtils.dipTopx(5), DpiUtils.dipTopx(5), 0, 0};
        gradientDrawable.setCornerRadii(borders);

        bind.setBackgroundDrawable(gradientDrawable);
        return dialog;
    }

}
