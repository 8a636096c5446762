/*
 * Shows a bottom sheet where the user picks male or female, reusing dialog_rank_layout with item_3
 * and its separator hidden. The two remaining items are labelled in code. They share onClick with
 * the cancel view; onClick reports 1 for item_1 or 2 for item_2 to the OnTypeListener and then
 * closes the sheet.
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

public class SexChoiceDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Set through setOnTypeListener. If it stays null, choosing an item only closes the sheet.
     */
    private OnTypeListener mRankTypeListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    public void setOnTypeListener(OnTypeListener onTypeListener){
        this.mRankTypeListener = onTypeListener;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity(), R.style.BottomDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_rank_layout, null);
        mDialog.setContentView(inflate);
        mDialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;
        lp.windowAnimations = R.style.dialogAnim;
        window.setAttributes(lp);
        // Hiding item_3 and line leaves item_1 and item_2 as the only choices.
        View item3 = inflate.findViewById(R.id.item_3);
        item3.setVisibility(View.GONE);
        View line = inflate.findViewById(R.id.line);
        line.setVisibility(View.GONE);
        TextView item1 = (TextView)inflate.findViewById(R.id.item_1);
        item1.setText("男生");
        item1.setOnClickListener(this);
        TextView item2 = (TextView)inflate.findViewById(R.id.item_2);
        item2.setText("女生");
        item2.setOnClickListener(this);
        View cancel = inflate.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        return mDialog;
    }

    @Override
    public void onClick(View view) {
        // cancel matches no case, so it falls through to dismiss without calling the listener.
        switch (view.getId()){
            case R.id.item_1:
                if (mRankTypeListener!=null){
                    mRankTypeListener.type(1);
                }
                break;
            case R.id.item_2:
                if (mRankTypeListener!=null){
                    mRankTypeListener.type(2);
                }
                break;
        }
        dismiss();
    }
    public interface OnTypeListener{
        void type(int type);
    }
}
