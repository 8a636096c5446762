/*
 * Binds a list of activity entries to list rows, showing each entry's picture through
 * ImageByGlide.setRoundImage, its title and its intro. Rows are inflated once and then recycled: a
 * ViewHolder kept as the view's tag lets later binds skip the findViewById lookups.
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
import com.cyvator.zhuishu.entity.ActivityEntity;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;

import java.util.List;

public class ActivityLvAdapter extends ArrayAdapter<ActivityEntity.ResultBean.ActivityListBean> {
    public ActivityLvAdapter(@NonNull Context context, int resource, List<ActivityEntity.ResultBean.ActivityListBean> listBeans) {
        super(context, resource, listBeans);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder lViewHolder = null;
        if (convertView == null) {
            // Inflated with attachToRoot false because the list adds the returned view to its
            // parent itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_activity_layout, parent, false);
            lViewHolder = new ViewHolder();

            lViewHolder.v = convertView.findViewById(R.id.view);
            lViewHolder.iv = (ImageView) convertView.findViewById(R.id.activity_iv);
            lViewHolder.tv_1 = (TextView) convertView.findViewById(R.id.activity_name);
            lViewHolder.tv_2 = (TextView) convertView.findViewById(R.id.activity_intro);
            convertView.setTag(lViewHolder);
        } else {
            // A recycled row still carries the holder set when it was created, so this cast holds
            // for every row this adapter inflates.
            lViewHolder = (ViewHolder) convertView.getTag();
        }

        final ActivityEntity.ResultBean.ActivityListBean listBean = getItem(position);
        // Every bind rewrites the picture, title and intro, so a recycled row keeps nothing from
        // the item it showed before.
        ImageByGlide.setRoundImage(getContext(), listBean.getPic(), lViewHolder.iv, 5);
        lViewHolder.tv_1.setText(listBean.getTitle());
        lViewHolder.tv_2.setText(listBean.getIntro());

        return convertView;
    }

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        ImageView iv;
        TextView tv_1;
        TextView tv_2;
        View v;
    }
}
