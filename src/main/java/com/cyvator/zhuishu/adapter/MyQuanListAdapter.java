/*
 * Binds a list of coupon entries into ticket-style rows whose look depends on a type string fixed
 * at construction. getView inflates a row only when no recycled view is offered, caches its six
 * views in a ViewHolder kept as the view's tag, and then fills them from getItem(position). Each
 * row shows the face value enlarged above its label, issue and expiry dates converted from
 * seconds, and the remaining balance. The type then picks the background and, for "2" and "3",
 * greys out all five text views, while only type "1" colours the balance.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.entity.MyQuanEntity;
import com.cyvator.zhuishu.utils.DpiUtils;
import com.cyvator.zhuishu.utils.TimeUtils;

import java.util.List;

public class MyQuanListAdapter extends ArrayAdapter<MyQuanEntity.ResultBean> {

    /**
     * Row style selector compared against "1", "2" and "3" in getView; any other value keeps the
     * inflated layout's default background and colours. It must not be null, because getView calls
     * equals on it.
     */
    String type;

    public MyQuanListAdapter(@NonNull Context context, String type, List<MyQuanEntity.ResultBean> resultBeans) {
        // Resource 0 is passed because getView inflates item_my_quan_layout itself instead of
        // using ArrayAdapter's default view creation.
        super(context, 0, resultBeans);
        this.type = type;
    }


    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available, so the views are looked up once
        // here and reached through the tag on later binds of the same view.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_my_quan_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.vRoot = convertView.findViewById(R.id.rootView);
            viewHolder.tvQuanNum = convertView.findViewById(R.id.quan_num);
            viewHolder.tvType = convertView.findViewById(R.id.type);
            viewHolder.tvStart = convertView.findViewById(R.id.start_date);
            viewHolder.tvEnd = convertView.findViewById(R.id.end_date);
            viewHolder.tvYue = convertView.findViewById(R.id.can_user);

            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        MyQuanEntity.ResultBean item = getItem(position);

        SpannableString s = new SpannableString(item.getDam() + "\n" + "书券");
        // 放大券面额数字
        AbsoluteSizeSpan ss2 = new AbsoluteSizeSpan(DpiUtils.dipTopx(24));
        // The size span covers only the face value characters: getDam() "50" gives the range 0 to
        // 2 of "50\n书券", so the label on the second line keeps the default size.
        s.setSpan(ss2, 0, item.getDam().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tvQuanNum.setText(s);

        viewHolder.tvType.setText(item.getAcname());
        // ctime holds seconds, and multiplying by 1000 gives the milliseconds the formatter takes,
        // e.g. 1500000000 becomes 1500000000000; a non-numeric value throws NumberFormatException.
        viewHolder.tvStart.setText("发放日期：" + TimeUtils.getDateTimeFromMillisecond(Long.valueOf(Long.parseLong(item.getCtime()) * 1000)));
        // vtime is converted the same way as ctime, from seconds to milliseconds.
        viewHolder.tvEnd.setText("有效期至：" + TimeUtils.getDateTimeFromMillisecond(Long.valueOf(Long.valueOf(item.getVtime()) * 1000)));
        String str = "可用余额：" + item.getBam() + "书券";
        SpannableString s1 = new SpannableString(str);
        if (type.equals("1")) {
            ForegroundColorSpan ss = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorAccent));
            // Offset 5 is the length of the "可用余额：" prefix, so the accent colour covers the amount
            // and its unit but not the prefix.
            s1.setSpan(ss, 5, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        viewHolder.tvYue.setText(s1);
        // Types "2" and "3" differ only in their background drawable; both set every text view to
        // the same grey.
        switch (type) {
            case "1":
                viewHolder.vRoot.setBackgroundResource(R.drawable.dou_ticket_bg);
                break;
            case "2":
                viewHolder.vRoot.setBackgroundResource(R.drawable.dou_ticket_used);
                viewHolder.tvQuanNum.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_400));
                viewHolder.tvType.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_400));
                viewHolder.tvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_400));
                viewHolder.tvEnd.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_400));
                viewHolder.tvYue.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_400));
                break;
            case "3":
                viewHolder.vRoot.setBackgroundResource(R.drawable.dou_ticket_timeout);
                viewHolder.tvQuanNum.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_400));
                viewHolder.tvType.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_400));
                viewHolder.tvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_400));
                viewHolder.tvEnd.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_400));
                viewHolder.tvYue.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_400));
                break;
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvQuanNum;
        TextView tvType;
        TextView tvStart;
        TextView tvEnd;
        TextView tvYue;
        View vRoot;
    }
}
