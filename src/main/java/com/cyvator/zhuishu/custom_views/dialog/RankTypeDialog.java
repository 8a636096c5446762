/*
 * Builds a bottom sheet of three period items plus cancel, labels the items in code, and maps the
 * tapped item to a type number for the listener.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;

/**
 * Bottom sheet to pick the ranking period: 周榜 (type 1), 月榜 (2) or 总榜 (3). SexChoiceDialog
 * borrows the same layout.
 */
public class RankTypeDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * When null, choices only close the sheet.
     */
    private OnRankTypeListener mOnRankTypeListener;

    public interface OnRankTypeListener {
        void type(int type);
    }

    public void setOnRankTypeListener(OnRankTypeListener onRankTypeListener) {
        this.mOnRankTypeListener = onRankTypeListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is shared with another dialog, which is why the item texts are set here
        // rather than in the layout.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_rank_layout, null);
        TextView item1 = (TextView) inflate.findViewById(R.id.item_1);
        item1.setText("周榜");
        item1.setOnClickListener(this);
        TextView item2 = (TextView) inflate.findViewById(R.id.item_2);
        item2.setText("月榜");
        item2.setOnClickListener(this);
        TextView item3 = (TextView) inflate.findViewById(R.id.item_3);
        item3.setText("总榜");
        item3.setOnClickListener(this);
        inflate.findViewById(R.id.cancel).setOnClickListener(this);
        return bottomSheet(inflate);
    }

    @Override
    public void onClick(View v) {
        // 0 stands for no choice: cancel, or any other view, leaves it at 0 and only dismisses.
        int type = 0;
        switch (v.getId()) {
            case R.id.item_1:
                type = 1;
                break;
            case R.id.item_2:
                type = 2;
                break;
            case R.id.item_3:
                type = 3;
                break;
        }
        // The sheet closes on every click, before the listener runs.
        dismiss();
        if (type != 0 && mOnRankTypeListener != null) {
            mOnRankTypeListener.type(type);
        }
    }
}
