/*
 * Fills a grid of hot-search entries, each with a rank number and a book title. The rank badge
 * gets a rounded background whose color depends on the row's position, with distinct colors for
 * the first three and one shared color for the rest. Rows are recycled through a ViewHolder stored
 * in the view tag.
 */
package com.cyvator.zhuishu.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.entity.HotSearchEntity;

import java.util.List;

/**
 * ArrayAdapter over HotSearchEntity.ResultBean items in rank order.
 */
public class SearchHotGvAdapter extends ArrayAdapter<HotSearchEntity.ResultBean> {


    public SearchHotGvAdapter(@NonNull Context context, List<HotSearchEntity.ResultBean> listBeen) {
        super(context, 0, listBeen);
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
            // Inflating with a null root means the layout params declared on the item's root
            // element are not applied.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_search_layout,null);
            holder = new ViewHolder();
            holder.num = (TextView)convertView.findViewById(R.id.num);
            holder.titel = (TextView)convertView.findViewById(R.id.book_title);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        HotSearchEntity.ResultBean resultBean = getItem(position);
        // Concatenating with "" makes a String, so setText does not read the number as a resource
        // id; position 0 shows "1".
        holder.num.setText(""+(position+1));
        holder.titel.setText(resultBean.getTitle());
        // A new drawable per bind gives each badge its own instance, so changing one badge's color
        // leaves the others alone.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(5f);
        // Positions 0, 1 and 2 get rank_1, rank_2 and rank_3; every later position, for example 5,
        // gets rank_4.
        switch (position){
            case 0:
                gd.setColor(ContextCompat.getColor(getContext(),R.color.rank_1));
                break;
            case 1:
                gd.setColor(ContextCompat.getColor(getContext(),R.color.rank_2));
                break;
            case 2:
                gd.setColor(ContextCompat.getColor(getContext(),R.color.rank_3));
                break;
            default:
                gd.setColor(ContextCompat.getColor(getContext(),R.color.rank_4));
        }
        // Replaces whatever background a recycled badge had with the one just built.
        holder.num.setBackgroundDrawable(gd);
        return convertView;
    }

    class ViewHolder{
        TextView num;
        TextView titel;
    }
}
