/*
 * Builds a centered, title-less dialog fragment from two arguments, a string `bi` and an int
 * `type`, which `newInstance` stores and `onCreate` reads back. `onCreateDialog` uses `type` to
 * pick a header image and a fallback sentence. `bi` then decides the text line: it either shows
 * that sentence or a "获得 N 书券" line with the amount enlarged and tinted. The close button
 * dismisses the fragment.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;

public class TaskSuccessDialog extends BaseDialogFragment {
    /**
     * Puts both values in the fragment arguments so they are still there when the system
     * re-creates the fragment; `onCreate` reads them back under the same keys "bi" and "type".
     */
    public static TaskSuccessDialog newInstance(String bi,int type) {
        TaskSuccessDialog fragment = new TaskSuccessDialog();
        Bundle args = new Bundle();
        args.putString("bi", bi);
        args.putInt("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    private String bi;
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only works for instances made through `newInstance`; without arguments `getArguments()`
        // has no Bundle to read from.
        bi = getArguments().getString("bi");
        type = getArguments().getInt("type");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialog_NetWork);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_checkin_succeed, null);
        dialog.setContentView(dView);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        lp.windowAnimations = R.style.dialogAnim;
        dialogWindow.setAttributes(lp);

        ImageView headIv = (ImageView)dView.findViewById(R.id.head_iv);
        // Starts empty, so a `type` other than 1, 2 or 3 keeps the layout's own image and, if `bi`
        // is "0", shows an empty line.
        String bottom_tips = "";
        switch (type) {
            case 1:
                // 登录
                headIv.setImageResource(R.mipmap.poploginsucceed);
                bottom_tips = "坚持就是胜利！";
                break;
            case 2:
                // 分享
                headIv.setImageResource(R.mipmap.sharesucceed);
                bottom_tips = "分享是一种美德！";
                break;
            case 3:
                // 领取
                headIv.setImageResource(R.mipmap.lingqusucceed);
                bottom_tips = "领完了！";
                break;
        }
        TextView quanNumTv = (TextView)dView.findViewById(R.id.quan_num);
        // Only the exact string "0" selects the fallback sentence; `bi` must not be null here or
        // this call throws.
        if (bi.equals("0")) {
            quanNumTv.setText(bottom_tips);
        } else {
            // The two spans cover index 2 up to length-2, which is the amount and its two spaces.
            // For bi "15" the text is "获得 15 书券" (8 chars), so indices 2 to 5, " 15 ", are styled
            // and both two-character ends stay plain.
            String bi_tips = "获得 "+bi+" 书券";
            SpannableString spannableString = new SpannableString(bi_tips);
            // `AbsoluteSizeSpan` with a single int takes pixels, hence the 22dp conversion first.
            spannableString.setSpan(new AbsoluteSizeSpan(DpiUtils.dipTopx(22)), 2, bi_tips.length()-2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),R.color.colorAccent)), 2, bi_tips.length()-2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            quanNumTv.setText(spannableString);
        }

        dView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewsUtils.setViewNotDoubleClick(v);
                dismiss();
            }
        });
        return dialog;
    }

}
