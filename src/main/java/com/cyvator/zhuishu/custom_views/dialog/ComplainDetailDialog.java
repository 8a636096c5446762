/*
 * Shows a bottom-anchored, full-width list of text rows, built in code from one of two label sets,
 * and hands the tapped label to a ComplainTypeListener. instance() picks the set by storing its
 * argument in a static field and returns the single static dialog. setComplainTypeListener returns
 * that same dialog, so the calls can be chained. The last label in each set is the cancel row,
 * recognised on click by its text.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.utils.DpiUtils;

public class ComplainDetailDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String[] types_1 = {"色情低俗", "暴力血腥", "欺诈广告", "政治敏感", "抄袭侵权",
            "取消"};
    private static final String[] types_2 = {"色情低俗", "人身攻击", "欺诈广告", "政治敏感", "恶意刷屏",
            "取消"};

    /**
     * This field is static, so the set chosen by the latest instance() call applies to every
     * showing of the shared dialog.
     */
    private static int type = 1;

    public static ComplainDetailDialog instance(int type_) {
        type = type_;
        return sComplainDetailDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public interface ComplainTypeListener {
        void complain_type(String type);
    }

    private ComplainTypeListener mComplainTypeListener;
    private static ComplainDetailDialog sComplainDetailDialog = new ComplainDetailDialog();

    public ComplainDetailDialog setComplainTypeListener(ComplainTypeListener complainTypeListener) {
        this.mComplainTypeListener = complainTypeListener;
        return sComplainDetailDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout
                .dialog_complain_detail_layout, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.windowAnimations = R.style.dialogAnim;
        window.setAttributes(wl);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);

        // The array starts empty, so a type other than 1 or 2 leaves the list with no rows at all.
        String[] types = new String[0];
        if (type == 1) {
            types = types_1;
        }
        if (type == 2) {
            types = types_2;
        }

        for (String str : types) {
            View v = new View(getActivity());
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(-1, -2);
            // A 10 dp gap sits above the cancel row and a 0.5 dp line above each other row. For
            // either six-label set that gives five thin lines, one thick gap and six text rows.
            if (str.equals("取消")) {
                p.height = DpiUtils.dipTopx(10);
            } else {
                p.height = DpiUtils.dipTopx(0.5f);
            }
            v.setBackgroundResource(R.color.md_grey_200);
            layout.addView(v, p);

            TextView textView = new TextView(getActivity());
            textView.setTextSize(16);
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.md_grey_800));
            textView.setText(str);
            textView.setPadding(0, DpiUtils.dipTopx(15), 0, DpiUtils.dipTopx(15));
            textView.setGravity(Gravity.CENTER);
            // The dialog handles every row's click itself, and the row's text tells which row it
            // was.
            textView.setOnClickListener(this);
            layout.addView(textView, new LinearLayout.LayoutParams(-1, -2));
        }
        return dialog;
    }


    @Override
    public void onClick(View v) {
        TextView textView = (TextView) v;
        String str = textView.getText().toString();
        // The cancel label only dismisses the dialog. Any other label is reported to the listener
        // first, if one is set.
        if (!str.equals("取消")) {
            if (mComplainTypeListener != null) {
                mComplainTypeListener.complain_type(str);
            }
        }
        dismiss();
    }
}
