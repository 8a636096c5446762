/*
 * Lists reward history rows, each with a 1-based index, a sentence built from the recipient, book
 * title and rose count, and the formatted time. getView inflates a row once, caches its three
 * TextViews in a ViewHolder held in the view tag, and only rebinds on reuse.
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
import com.cyvator.zhuishu.entity.RewardOutEntity;
import com.cyvator.zhuishu.utils.TimeUtils;

import java.util.List;

/**
 * ArrayAdapter over RewardOutEntity.ResultBean records; a mode value can be set from outside
 * through setType.
 */
public class RewardHistoryLvAdapter extends ArrayAdapter<RewardOutEntity.ResultBean>{


    /**
     * Mode value, 1 until setType changes it.
     */
    private int type = 1 ;

    public RewardHistoryLvAdapter(@NonNull Context context, List<RewardOutEntity.ResultBean> listBeen) {
        super(context, 0, listBeen);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            // Inflating with a null root means the layout params declared on the row's root
            // element are not applied.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_reward_history_layout,null);
            holder = new ViewHolder();
            // The title id is resolved from skin.support.R, while time and num use the app's R.
            holder.title = (TextView) convertView.findViewById(skin.support.R.id.title);
            holder.time = (TextView)convertView.findViewById(R.id.time);
            holder.num = (TextView)convertView.findViewById(R.id.num);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        RewardOutEntity.ResultBean resultBean = getItem(position);
        // Shows a 1-based index, so position 0 reads "1"; String.valueOf matters because
        // setText(int) would treat the number as a string resource id.
        holder.num.setText(String.valueOf(position+1));
        StringBuilder titleTxt = new StringBuilder();
        // Builds "打赏" + contact + the book title in 《》 + a space + money + "朵玫瑰" and an escaped
        // surrogate-pair character.
        titleTxt.append("打赏").append(resultBean.getContact()).append("《").append(resultBean.getBtitle()).append("》 ").append(resultBean.getMoney()).append("朵玫瑰\uD83C\uDF39");
        holder.title.setText(titleTxt);
        // ctime is in seconds and is scaled by 1000, so "1500000000" becomes 1500000000000 ms;
        // parseLong throws on a null or non-numeric value.
        holder.time.setText(TimeUtils.getDateTimeFromMillisecond(Long.valueOf(Long.parseLong(resultBean.getCtime())*1000)));
        return convertView;
    }

    class ViewHolder{
        TextView num;
        TextView title;
        TextView time;
    }
}
