/*
 * Shows the result of a reward action in a centred dialog four fifths of the screen wide, either a
 * success panel with an amount text or an error panel with a message. newInstance fixes the mode
 * and text before the dialog is built, onCreateDialog shows exactly one of the two layouts from
 * isSuccess, and the single button of the shown panel dismisses through onClick.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

public class GoldIngotDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Defaults to true, so an instance made without setSuccess shows the success panel.
     */
    private boolean isSuccess = true;

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    private String mString;

    public void setString(String string) {
        mString = string;
    }


    /**
     * A null or empty string is replaced by a fixed fallback message, so the error panel built
     * from this factory never shows blank text.
     */
    public static GoldIngotDialog newInstance(String string, boolean success) {
        if (TextUtils.isEmpty(string)) {
            string = "未知错误";
        }
        GoldIngotDialog goldIngotDialog = new GoldIngotDialog();
        goldIngotDialog.setSuccess(success);
        goldIngotDialog.setString(string);
        return goldIngotDialog;

    }

    private NativeExpressAD mNativeAD;
    private NativeExpressADView mNativeExpressADView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the fragment is cancellable by back press as well as by the
        // outside tap set later.
        setCancelable(true);
        super.onCreate(savedInstanceState);
    }

    private FrameLayout mFrameLayout;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LogUtil.d("onCreateDialog");
        Dialog giftDialog = new Dialog(getActivity(), R.style.InviteDialog);
        giftDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除Dialog的头
        View lView = View.inflate(getActivity(), R.layout.dialog_gold_ingot_layout, null);
        giftDialog.setContentView(lView);//设置要显示的布局
        //点击其他空白区域是否关闭
        giftDialog.setCanceledOnTouchOutside(true);
        //设置对话框在中间
        Window window = giftDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // E.g. 4 * 1080 / 5 = 864 px on a 1080 px screen; multiplying first keeps integer
        // precision.
        lp.width = 4 * DpiUtils.getWidth() / 5;
        window.setAttributes(lp);

        if (isSuccess) {
            lView.findViewById(R.id.success_layout).setVisibility(View.VISIBLE);
            lView.findViewById(R.id.error_layout).setVisibility(View.GONE);
            TextView textView = (TextView) lView.findViewById(R.id.gold_number);
            if (!TextUtils.isEmpty(mString)) {
                // Only texts with a plus sign get the larger size, applied to all but the last two
                // characters; e.g. a six-character text gets 32 dp on indices 0 to 3 and keeps the
                // layout size on the final two.
                if (mString.contains("+")) {
                    SpannableString spannableString = new SpannableString(mString);
                    spannableString.setSpan(new AbsoluteSizeSpan(DpiUtils.dipTopx(32)), 0, spannableString.length() - 2,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableString);
                } else {
                    textView.setText(mString);
                }
            } else {
                // Reached only when mString was set through setString, not through newInstance,
                // with an empty value.
                textView.setText("");
            }
            // Only the button of the visible panel gets a listener; the other panel is hidden, so
            // its button never receives clicks.
            lView.findViewById(R.id.more).setOnClickListener(this);
        } else {
            lView.findViewById(R.id.success_layout).setVisibility(View.GONE);
            lView.findViewById(R.id.error_layout).setVisibility(View.VISIBLE);
            TextView textView = (TextView) lView.findViewById(R.id.error_txt);
            textView.setText(mString);
            lView.findViewById(R.id.dismiss).setOnClickListener(this);
        }
        return giftDialog;
    }

    @Override
    public void onClick(View v) {
        // Every click passes the view to ViewsUtils.setViewNotDoubleClick before deciding,
        // whatever the id.
        ViewsUtils.setViewNotDoubleClick(v);
        switch (v.getId()) {
            // Both buttons share the same action, so the error and success panels close the same
            // way.
            case R.id.dismiss:
            case R.id.more:
                dismiss();
                break;

        }
    }


}
