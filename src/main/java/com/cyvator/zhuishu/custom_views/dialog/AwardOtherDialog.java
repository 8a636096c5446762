/*
 * Shows a centered dialog with a text field and two buttons: the left button only closes it, and
 * the right button hands the field's text to an OnAwardListener and then closes it. If no listener
 * was set through setOnAwardListener, the right button just closes the dialog and the text is
 * dropped. The field is kept in lEditText so the click handler can read it after onCreateDialog
 * returns.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;

public class AwardOtherDialog extends BaseDialogFragment {


    private OnAwardListener mOnAwardListener;

    public void setOnAwardListener(OnAwardListener onAwardListener) {
        this.mOnAwardListener = onAwardListener;
    }

    private EditText lEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialog_NetWork);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.award_other_layout, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        // The window is four fifths of the width from DpiUtils.getWidth(). With 1080 that gives
        // 1080 * 4 / 5 = 864, and integer division drops any remainder.
        wl.width = DpiUtils.getWidth() * 4 / 5;
        window.setAttributes(wl);
        TextView bt1 = (TextView) view.findViewById(R.id.button_1);
        TextView bt2 = (TextView) view.findViewById(R.id.button_2);
        lEditText = (EditText) view.findViewById(R.id.award_num);
        bt1.setText("取消");
        bt2.setText("打赏");
        GradientDrawable rightBg = new GradientDrawable();
        rightBg.setColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

        float radius1 = DpiUtils.dipTopx(5);
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left. Only the right button's bottom-right corner is rounded, by 5 dp turned into
        // pixels.
        rightBg.setCornerRadii(new float[]{0, 0, 0, 0, radius1, radius1, 0, 0});
        bt2.setBackgroundDrawable(rightBg);

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                if (mOnAwardListener != null) {
                    // The raw text goes out unchecked, so an empty field yields an empty string.
                    // The listener runs before dismiss().
                    mOnAwardListener.isAward(lEditText.getText().toString());
                }
                dismiss();
            }
        });

        return dialog;
    }

    /**
     * Callback for the right button. The reward argument is the field's text exactly as typed.
     */
    public interface OnAwardListener {
        void isAward(String reward);
    }
}
