/*
 * Bottom sheet for choosing between two payment options, shown as text rows with a left icon and a
 * check mark on the right. setWay picks which row shows the check mark when the dialog is built. A
 * tap moves the check, closes the dialog and reports the new value, 1 or 2, through
 * OnPayWayListener.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;

/**
 * <p>
 * 描述：支付方式选择
 */
public class PayWayDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView lTextView;
    private TextView lTextView2;
    private Drawable mRightDrawable;
    private OnPayWayListener mPayWayListener;
    private Drawable mLeftDrawable_wx;
    private Drawable mLeftDrawable_ali;
    /**
     * 1 selects the wx row and any other value selects the ali row. Only onCreateDialog reads it,
     * so setWay must be called before the dialog is created.
     */
    private int way =1;
    public void setWay(int way){
        this.way=way;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setPayWayListener(OnPayWayListener payWayListener) {
        mPayWayListener = payWayListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity(), R.style.BottomDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pay_way_layout, null);
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.windowAnimations = R.style.dialogAnim;
        dialogWindow.setAttributes(layoutParams);
       lTextView = (TextView) mView.findViewById(R.id.wx);
        lTextView.setOnClickListener(this);
        lTextView2 = (TextView) mView.findViewById(R.id.ali);
        lTextView2.setOnClickListener(this);

        mRightDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.icon_gou);
        // Bounds are needed because setCompoundDrawables uses each drawable's own bounds; without
        // them the icons would have zero size.
        mRightDrawable.setBounds(0, 0, mRightDrawable.getIntrinsicWidth(), mRightDrawable.getIntrinsicHeight());

        mLeftDrawable_wx = ContextCompat.getDrawable(getActivity(), R.drawable.wx_pay);
        mLeftDrawable_wx.setBounds(0, 0, mLeftDrawable_wx.getIntrinsicWidth(), mLeftDrawable_wx.getIntrinsicHeight());
        mLeftDrawable_ali = ContextCompat.getDrawable(getActivity(), R.drawable.ali_pay);
        mLeftDrawable_ali.setBounds(0, 0, mLeftDrawable_ali.getIntrinsicWidth(), mLeftDrawable_ali.getIntrinsicHeight());
        // Only the selected row gets drawables here. The other row keeps whatever compound
        // drawables the layout gives it.
        if (way == 1) {
            lTextView.setCompoundDrawables(mLeftDrawable_wx, null, mRightDrawable, null);
        } else {
            lTextView2.setCompoundDrawables(mLeftDrawable_ali, null, mRightDrawable, null);
        }

        return mDialog;

    }

    @Override
    public void onClick(View v) {
        // Each branch records the new way and puts the check mark on the tapped row only. It also
        // restores the plain icon on the other row and passes 1 (wx) or 2 (ali) to the listener
        // when one is set.
        switch (v.getId()){
            case R.id.wx:

                dismiss();
                way=1;
                lTextView.setCompoundDrawables(mLeftDrawable_wx, null, mRightDrawable, null);
                lTextView2.setCompoundDrawables(mLeftDrawable_ali, null, null, null);
                if (mPayWayListener != null) {
                    mPayWayListener.type(way);
                }
                break;
            case R.id.ali:

                dismiss();
                way=2;
                lTextView2.setCompoundDrawables(mLeftDrawable_ali, null, mRightDrawable, null);
                lTextView.setCompoundDrawables(mLeftDrawable_wx, null, null, null);
                if (mPayWayListener != null) {
                    mPayWayListener.type(way);
                }
                break;
        }
        // Runs after the switch for every click, including views whose id matches neither case.
        dismiss();
    }

    //定义支付类型回调接口
    public interface OnPayWayListener {
        /**
         * Receives 1 for the wx row or 2 for the ali row.
         */
        void type(int way);
    }
}
