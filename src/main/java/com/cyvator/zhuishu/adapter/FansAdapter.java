/*
 * Binds each fan level to a reusable row whose views are kept in a ViewHolder tag. The badge
 * drawable, level name and threshold text come straight from the FansBean, with no formatting.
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
import com.cyvator.zhuishu.bean.FansBean;

import java.util.List;

/**
 * Fan level table: badge, level name and the fan value it takes.
 */
public class FansAdapter extends ArrayAdapter<FansBean> {

    public FansAdapter(@NonNull Context context, @NonNull List<FansBean> list) {
        // Resource 0 is passed because getView inflates its own layout.
        super(context, 0, list);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_fans_rule_layout, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.fans_level_iv);
            holder.name = (TextView) convertView.findViewById(R.id.fans_level_name);
            holder.value = (TextView) convertView.findViewById(R.id.fans_level_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FansBean bean = getItem(position);
        holder.icon.setImageResource(bean.getIconRes());
        holder.name.setText(bean.getName());
        // The threshold is a String, so setText shows it as written; an int passed here would be
        // read as a string resource id.
        holder.value.setText(bean.getThreshold());
        return convertView;
    }

    /**
     * Holds the three views of one row so recycling skips findViewById.
     */
    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView value;
    }
}
