/*
 * Shows a non-cancelable AlertDialog with two buttons, one to ignore for now and one to go to
 * settings. It reports the choice to an OnDoAction, then closes. Unlike the other dialogs here, it
 * extends AlertDialog directly rather than BaseDialogFragment. Its content is therefore inflated
 * and wired in onCreate, which runs when the dialog is first created for showing.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.utils.DpiUtils;

public class SystemSettingDialog extends AlertDialog {

    private OnDoAction mOnDoAction;
    public void setOnDoAction(OnDoAction onDoAction){
        this.mOnDoAction = onDoAction;
    }
    public SystemSettingDialog(@NonNull Activity context) {
        super(context, R.style.CustomDialog);
        // Neither the back key nor an outside tap closes the dialog; only the two buttons call
        // dismiss.
        setCancelable(false);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.system_setting_layout, null);
        setContentView(view);
        TextView button1 = (TextView)view.findViewById(R.id.button_1);
        button1.setText("暂时忽略");
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDoAction!=null){
                    // doWhat receives false here and true from button_2, so the argument reports
                    // which button was tapped.
                    mOnDoAction.doWhat(false);
                }
                dismiss();
            }
        });
        TextView button2 = (TextView)view.findViewById(R.id.button_2);
        button2.setText("前往设置");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        // Only the bottom-right corner is rounded, by 5 dp in pixels, following the radius pair
        // order top-left, top-right, bottom-right, bottom-left.
        drawable.setCornerRadii(new float[]{0,0,0,0,DpiUtils.dipTopx(5),DpiUtils.dipTopx(5),0,0});
        button2.setBackgroundDrawable(drawable);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDoAction!=null){
                    mOnDoAction.doWhat(true);
                }
                dismiss();
            }
        });
        CheckBox notHint = (CheckBox) view.findViewById(R.id.not_hint);
    }

    public interface OnDoAction{
        void doWhat(boolean isChecked);
    }
}
