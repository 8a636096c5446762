/*
 * Centered prompt asking whether to add a book to the bookcase. The negative button reports false
 * to the OnAddBookCaseListener and closes the dialog. The positive button reports true but leaves
 * the dialog open, so the listener decides when to close it. Every dismissal notifies the dismiss
 * listener 200 ms later.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;

public class JoinBookCaseDialog extends BaseDialogFragment {

    /**
     * Callers must pass a LoginInDialog.OnDismissListener here, not the interface nested in this
     * class.
     */
    private LoginInDialog.OnDismissListener mOnDismissListener;

    public void setOnDismissListener(LoginInDialog.OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }

    /**
     * Public so callers can reach the buttons; both are assigned in onCreateDialog and stay null
     * until it runs.
     */
    public TextView add;
    public TextView not_add;
    private OnAddBookCaseListener mOnAddBookCaseListener;

    public void setOnAddBookCaseListener(OnAddBookCaseListener mOnAddBookCaseListener) {
        this.mOnAddBookCaseListener = mOnAddBookCaseListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialog_NetWork);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_join_book_case_layout, null);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        // Width is four fifths of the value DpiUtils.getWidth returns, multiplied first so that
        // integer division loses less: 1080 gives 4320 / 5 = 864.
        attributes.width =  4 * DpiUtils.getWidth() / 5;
        window.setAttributes(attributes);
        not_add = inflate.findViewById(R.id.button_1);
        not_add.setText("不了");
        not_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewsUtils.setViewNotDoubleClick(view);
                if (mOnAddBookCaseListener != null) {
                    mOnAddBookCaseListener.isAdd(false);
                }
                dismiss();
            }
        });
        add = inflate.findViewById(R.id.button_2);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewsUtils.setViewNotDoubleClick(view);
                if (mOnAddBookCaseListener != null) {
                    mOnAddBookCaseListener.isAdd(true);
                }
            }
        });
        add.setText("加入书架");
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));// 背景色
        // The eight radii form four x/y pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the bottom-right corner is rounded, by 5dp.
        gd.setCornerRadii(new float[]{0, 0, 0, 0, DpiUtils.dipTopx(5), DpiUtils.dipTopx(5), 0, 0});
        add.setBackgroundDrawable(gd);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A Handler on the current thread's looper delays the miss callback by 200 ms, so it runs
        // after the dismissal has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mOnDismissListener != null) {
                    mOnDismissListener.miss();
                }
            }
        },200);
    }

    public interface OnAddBookCaseListener{
        void isAdd(boolean isAdd);
    }

    public interface OnDismissListener{
        void miss();
    }
}
