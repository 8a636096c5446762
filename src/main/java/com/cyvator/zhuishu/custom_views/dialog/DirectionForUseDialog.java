/*
 * Shows a fixed explanatory text about book vouchers in a centred, title-less dialog that is three
 * quarters of the screen wide, and closes when the confirm button or the area outside is tapped.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.utils.DpiUtils;

public class DirectionForUseDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Shown unchanged in the tv view on every creation; the leading spaces and the newline are
     * kept as paragraph indents.
     */
    String setText = "    书券是通过相关活动赠送的，与书币等价。可以代替书币在小说追书网站（www.bookapp.example）购买VIP章节。与书币不同的是书券是有使用期限的，超过期限未使用的书券将会被清除。\n" +
            "    在购买付费章节时系统会优先帮您使用书券。更多关于书券的内容请关注小说追书网站活动。";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_direction_for_use_layout, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        // 居中显示，宽度为屏宽的3/4
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Multiplying before dividing keeps integer precision, e.g. a 1080 px screen gives 3 *
        // 1080 / 4 = 810 px, while 3 / 4 * 1080 would be 0.
        wlp.width = 3 * DpiUtils.getWidth() / 4;
        window.setAttributes(wlp);


        TextView textView = (TextView) v.findViewById(R.id.tv);
        textView.setText(setText);
        // The confirm button routes to onClick below, which only dismisses.
        v.findViewById(R.id.know).setOnClickListener(this);

        return dialog;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
