/*
 * Shows one chapter purchase record per ListView row: the chapter title, the purchase time and the
 * coins spent. Child views are cached in a holder stored in the row's tag.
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
import com.cyvator.zhuishu.entity.BuyChapterEntity;
import com.cyvator.zhuishu.utils.TimeUtils;

import java.util.List;

public class BuyChapterLvAdapter extends ArrayAdapter<BuyChapterEntity.ResultBean> {

    public BuyChapterLvAdapter(@NonNull Context context, List<BuyChapterEntity.ResultBean> resultBeans) {
        // Resource 0 is passed because getView inflates item_buy_chapter_layout itself rather than
        // relying on ArrayAdapter's default view.
        super(context, 0, resultBeans);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (null==convertView){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_buy_chapter_layout,null);
            holder = new ViewHolder();
            holder.time= (TextView) convertView.findViewById(R.id.time);
            holder.title = (TextView) convertView.findViewById(R.id.chapter_name);
            holder.bi = (TextView) convertView.findViewById(R.id.bi);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        BuyChapterEntity.ResultBean lResultBean = getItem(position);
        holder.title.setText(lResultBean.getTitle());
        // ctime is a string of seconds, converted to milliseconds before formatting; e.g.
        // "1500000000" gives 1500000000000. A non-numeric value makes Long.valueOf throw
        // NumberFormatException.
        holder.time.setText(TimeUtils.getDateTimeFromMillisecond(Long.valueOf(Long.valueOf(lResultBean.getCtime())*1000)));
        // The amount is shown as a deduction; e.g. money 5 reads "-5书币".
        holder.bi.setText("-"+lResultBean.getMoney()+"书币");
        return convertView;
    }

    class ViewHolder{
        TextView title;
        TextView time;
        TextView bi;

    }
}
