/*
 * Lists recharge history records as rows that show a payment-method icon, a description, the coins
 * credited and a time. getView reuses a ViewHolder kept in the view's tag. It derives the
 * description and icon from the numeric tid, the coins text from getMoney, and the time from rtime
 * given in seconds.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.entity.PayHistoryEntity;
import com.cyvator.zhuishu.utils.TimeUtils;

import java.util.List;

public class PayHistoryLvAdapter extends ArrayAdapter<PayHistoryEntity.ResultBean> {

    public PayHistoryLvAdapter(@NonNull Context context, List<PayHistoryEntity.ResultBean> list) {
        // Resource 0 is passed because getView inflates item_pay_history_layout itself.
        super(context, 0, list);
    }


    @Override
    public int getCount() {
        return super.getCount();
    }


    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The view lookups happen only for a freshly inflated row; recycled rows take their holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_pay_history_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.iv = convertView.findViewById(R.id.iv);
            viewHolder.title = convertView.findViewById(R.id.pay_way);
            viewHolder.time = convertView.findViewById(R.id.time);
            viewHolder.bi = convertView.findViewById(R.id.bi);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        PayHistoryEntity.ResultBean item = getItem(position);
        String text = "";
        // tid is parsed as an int, so a non-numeric value throws NumberFormatException. Values 1
        // to 5, 7 and 8 each pick a method name and an icon; any other value, such as 6, leaves
        // the text empty and does not set the icon.
        switch (Integer.parseInt(item.getTid())) {
            case 1:
                // The amount is getRmb followed by "元", e.g. "30" ends the line with "充值金额：30元".
                text = "通过 支付宝 充值金额：".concat(item.getRmb().concat("元"));
                viewHolder.iv.setImageResource(R.drawable.zf1);
                break;
            case 2:
                text = "通过 短信 充值金额：".concat(item.getRmb().concat("元"));
                viewHolder.iv.setImageResource(R.drawable.zf2);
                break;
            case 3:
                text = "通过 提现换币 充值金额：".concat(item.getRmb().concat("元"));
                viewHolder.iv.setImageResource(R.drawable.zf4);
                break;
            case 4:
                text = "通过 易宝 充值金额：".concat(item.getRmb().concat("元"));
                viewHolder.iv.setImageResource(R.drawable.zf5);
                break;
            case 5:
                text = "通过 话付通 充值金额：".concat(item.getRmb().concat("元"));
                viewHolder.iv.setImageResource(R.drawable.zf6);
                break;
            case 7:
                text = "通过 微信支付 充值金额：".concat(item.getRmb().concat("元"));
                viewHolder.iv.setImageResource(R.drawable.zf7);
                break;
            case 8:
                text = "通过 QQ支付 充值金额：".concat(item.getRmb().concat("元"));
                viewHolder.iv.setImageResource(R.drawable.zf8);
                break;
        }
        viewHolder.title.setText(text);
        item.getStatusX().equals("1");
        // getMoney is shown with a plus sign and the coin unit, e.g. 3000 becomes "+3000书币".
        viewHolder.bi.setText("+"+item.getMoney()+"书币");
        // rtime holds seconds, and multiplying by 1000 gives the milliseconds the formatter
        // expects; a non-numeric value throws NumberFormatException.
        long timestamp = Long.parseLong(item.getRtime()) * 1000;
        viewHolder.time.setText(TimeUtils.getDateTimeFromMillisecond(timestamp));

        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        TextView title;
        TextView bi;
        TextView time;
    }
}
