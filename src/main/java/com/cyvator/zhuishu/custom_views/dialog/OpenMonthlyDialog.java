/*
 * Bottom sheet for buying a monthly plan. Its Serializable list argument supplies the month count
 * (index 0) and the price in yuan (index 1), both as Doubles. onCreateDialog turns these into a
 * styled summary and a total in 书币 at 100 per yuan. It compares that total with the logged-in
 * user's balance and tags the open button 1 or 2. On click, tag 2 opens the pay screen for a
 * result, and tag 1 calls PublicApiUtils.openMonthly. refreshYue re-runs the balance check after a
 * top-up and needs the views created in onCreateDialog.
 */
package com.cyvator.zhuishu.custom_views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.custom_views.BaseDialogFragment;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.PublicApiUtils;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.SkipActivityUtil;

import java.io.Serializable;
import java.util.List;

/**
 * <p/>
 * 描述：开通包月
 */

public class OpenMonthlyDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Needs at least two Double entries. Other element types fail the casts in onCreateDialog.
     */
    private List<Object> mList;
    private TextView infoTv;
    private TextView yueTv;
    private TextView priceTv;
    private TextView openTv;
    private int num;
    private int money ;
    private int bi;

    public static OpenMonthlyDialog newInstance(List<Object> list) {
        OpenMonthlyDialog fragment = new OpenMonthlyDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("object", (Serializable) list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mList = (List<Object>) getArguments().getSerializable("object");
        Dialog mDialog = new Dialog(getActivity(), R.style.BottomDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_open_monthly_layout, null);
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.windowAnimations = R.style.dialogAnim;
        dialogWindow.setAttributes(layoutParams);

        infoTv = (TextView) mView.findViewById(R.id.open_monthly_info);
        yueTv = (TextView) mView.findViewById(R.id.yue);
        priceTv = (TextView) mView.findViewById(R.id.price);
        openTv = (TextView) mView.findViewById(R.id.open_btn);
        // intValue truncates, so 3.0 gives 3 months and 29.9 gives 29 yuan.
        num = ((Double) mList.get(0)).intValue();
        money =  ((Double) mList.get(1)).intValue();
        // The total cost in 书币 at 100 per yuan. For example, money 30 gives bi 3000.
        bi = money * 100;
        // Builds text such as "3个月\n30元3000书币" for num 3 and money 30.
        StringBuilder builder = new StringBuilder();
        builder.append(num);
        builder.append("个月\n");
        builder.append(money);
        builder.append("元");
        builder.append(bi);
        builder.append("书币");
        // Position where the month count ends. For "3个月…" it is 1, and for "12个月…" it is 2.
        int s = builder.indexOf("个月");
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(builder);
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(DpiUtils.dipTopx(22));
        // The month count, from 0 to s, gets the larger size and the accent colour. The two
        // characters from s to s + 2, "个月", get the smaller size and grey. The rest keeps the
        // TextView's own style.
        stringBuilder.setSpan(sizeSpan1, 0, s, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(DpiUtils.dipTopx(14));
        stringBuilder.setSpan(sizeSpan2, s, s + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        stringBuilder.setSpan(colorSpan1, 0, s, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.md_grey_800));
        stringBuilder.setSpan(colorSpan2, s, s + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoTv.setText(stringBuilder);

        String yue = Constants.UserInfo.getResult().getBi() + "书币";
        yueTv.setText(yue);

        String price = "合计：".concat(String.valueOf(bi).concat("书币"));
        SpannableString priceSpan = new SpannableString(price);
        // The colour starts at index 3, just after the three characters of "合计：", so only the
        // amount and its unit are highlighted.
        priceSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorAccent)), 3, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceTv.setText(priceSpan);

        // The same balance check appears in refreshYue. Tag 2 means the balance is short and the
        // button is relabelled. Tag 1 keeps the layout's label.
        if (Constants.UserInfo.getResult().getBi() < bi) {
            openTv.setText("充值并开通");
            openTv.setTag(2);
        } else {
            openTv.setTag(1);
        }

        openTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is always set to the Integer 1 or 2 before this listener can run, so the
                // cast to int unboxes it.
                if ((int) v.getTag() == 2) {
                    // Request code 8101 lets the hosting activity match the pay result, after
                    // which refreshYue can update the balance and button.
                    SkipActivityUtil.skipToPayActivityResult(getActivity(), 8101);
                } else {
                    PublicApiUtils.openMonthly(getActivity(), String.valueOf(money), String.valueOf(num));
                }

            }
        });

        return mDialog;
    }

    @Override
    public void onClick(View v) {

    }

    //充值之后更新余额显示
    public void refreshYue() {
        // Uses yueTv, openTv and bi set in onCreateDialog, so it must run only after the dialog
        // has been created. When not logged in it leaves the display unchanged.
        if (!Constants.isLogin()) return;

        String yue = Constants.UserInfo.getResult().getBi() + "书币";
        yueTv.setText(yue);
        // If the balance now covers bi, the tag goes back to 1, but the button text is not reset
        // from "充值并开通".
        if (Constants.UserInfo.getResult().getBi() < bi) {
            openTv.setText("充值并开通");
            openTv.setTag(2);
        } else {
            openTv.setTag(1);
        }

    }
}
