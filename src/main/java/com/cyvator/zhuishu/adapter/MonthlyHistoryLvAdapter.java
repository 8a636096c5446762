/*
 * Lists monthly-plan purchase records. Each row shows when the plan was opened, its start and end
 * times, and the months bought with the coins spent. Rows are recycled through a ViewHolder held
 * in the view's tag. ctime and vtime are treated as seconds and multiplied by 1000 before
 * TimeUtils formats them.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.entity.MonthlyHistoryEntity;
import com.cyvator.zhuishu.utils.TimeUtils;

import java.util.List;

public class MonthlyHistoryLvAdapter extends ArrayAdapter<MonthlyHistoryEntity.ResultBean> {

    public MonthlyHistoryLvAdapter(@NonNull Context context, List<MonthlyHistoryEntity.ResultBean> listMonthlyHistory) {
        // Resource id 0 is passed because getView inflates its own layout and never uses the base
        // adapter's view creation.
        super(context, 0, listMonthlyHistory);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_monthly_history_layout, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.right = (TextView) convertView.findViewById(R.id.right_tv);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        MonthlyHistoryEntity.ResultBean item = getItem(position);
        // For example, a ctime of "2" becomes 2000 milliseconds before formatting. A non-numeric
        // ctime throws NumberFormatException during binding.
        holder.title.setText(TimeUtils.getDateTimeFromMillisecond(Long.parseLong(item.getCtime()) * 1000) + "开通");

        // Start comes from ctime and end from vtime, on two lines separated by a newline.
        holder.time.setText("起：" + TimeUtils.getDateTimeFromMillisecond(Long.valueOf(item.getCtime()) * 1000)
                + "\n止：" + TimeUtils.getDateTimeFromMillisecond(Long.valueOf(item.getVtime()) * 1000));
        // num and money are concatenated as returned: the months on the first line and the coin
        // amount, prefixed with a minus sign, on the second.
        holder.right.setText(item.getNum() + "个月\n-" + item.getMoney() + "书币");


        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView time;
        TextView right;

    }
}
